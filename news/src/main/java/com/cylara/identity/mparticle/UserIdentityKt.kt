/*
 * Maps a ProfileModel to a UserIdentity, with _id becoming customerId and mail becoming email.
 */
@file:JvmName("UserIdentityKt")

package com.cylara.identity.mparticle

import com.cylara.identity.network.responses.ProfileModel

internal val ProfileModel.asUserIdentity: UserIdentity
    get() = UserIdentity(customerId = _id, email = mail)
