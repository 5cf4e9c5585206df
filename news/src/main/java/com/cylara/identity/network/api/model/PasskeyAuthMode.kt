package com.cylara.identity.network.api.model

/** Describes how to generate the challenge to register / login the user using Passkey. */
enum class PasskeyAuthMode(val serialName: String) {
    /**
     * serialName is the wire value; the enum name is never sent.
     */
    AUTHENTICATION(serialName = "authentication"),
    REGISTRATION(serialName = "registration")
}
