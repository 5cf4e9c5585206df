/*
 * Parcelable launch arguments for the identity flow. Every field has a default, and the
 * languageCode default is read from IdentitySDK at construction time.
 */
package com.cylara.identity.android.integration

import android.os.Parcelable
import com.cylara.identity.android.IdentitySDK
import com.cylara.identity.model.IdentityFlow
import com.cylara.identity.mparticle.params.OpenType
import kotlinx.parcelize.Parcelize

@Parcelize
data class IdentityArgs(
    val flow: IdentityFlow = IdentityFlow.LOGIN,
    val registrationReferrer: String = "NBC Login",
    val openType: OpenType = OpenType.Launch,
    val languageCode: String = IdentitySDK.languageCode,
    val referringPage: String = "None",
): Parcelable
