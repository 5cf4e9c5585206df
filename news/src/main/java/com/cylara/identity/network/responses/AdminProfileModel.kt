/*
 * Extends ProfileModel with a country and a list of agreement records.
 */
package com.cylara.identity.network.responses

interface AdminProfileModel : ProfileModel {
  val country: String
  val agreementHistory: List<AgreementModel>
}
