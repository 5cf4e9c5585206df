/*
 * Read-only agreement fields, implemented by the serializable Agreement class.
 */
package com.cylara.identity.network.responses

interface AgreementModel {
  val _id: String
  val acceptDate: Long
  val expireDate: Long?
  val agreementType: String
  val brandSource: String
}
