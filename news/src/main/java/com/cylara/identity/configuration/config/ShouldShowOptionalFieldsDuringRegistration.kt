package com.cylara.identity.configuration.config

/*
       If this is false, isRequired fields in RegistrationField switch will be respected as is.
       If this is true, the following logic will be applied to RegistrationField switch:
       - If isRequired is true it will be respected.
       - If isRequired is false it means it is optional, and isHidden will be true. It will be hidden to the user.
       */
internal object ShouldShowOptionalFieldsDuringRegistration : BooleanRemoteConfig {
    override val key: String
        get() = "shouldShowOptionalFieldsDuringRegistration"
    /**
     * Defaults to false, so isRequired on each field is respected as is.
     */
    override val defaultValue: Boolean
        get() = false
}
