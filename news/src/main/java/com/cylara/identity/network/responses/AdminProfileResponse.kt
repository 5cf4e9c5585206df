/*
 * A server response whose profile is typed as AdminProfileModel and may be null.
 */
package com.cylara.identity.network.responses

interface AdminProfileResponse : ServerResponse {
  val profile: AdminProfileModel?
}
