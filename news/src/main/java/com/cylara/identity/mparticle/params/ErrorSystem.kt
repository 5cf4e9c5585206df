package com.cylara.identity.mparticle.params

/**
 * Options for values of event parameters ErrorSystem[1,2]
 * @param errorSystemEventName User-friendly name of value
 */
enum class ErrorSystem(
    val errorSystemEventName: String,
) {
    /**
     * The sent value is the display name, which does not always match the constant name, for
     * example IDM sends "ForgeRock".
     */
    APPLE       ("Apple"),
    /**
     * Sends "Zerobounce" despite the constant name, so match reports on the value, not the name.
     */
    BRITE_VERIFY("Zerobounce"),
    FACEBOOK    ("Facebook"),
    GOOGLE      ("Google"),
    IDM         ("ForgeRock"),
    PASSKEY     ("Passkey"),
    OTHER       ("Other"),
    SDK         ("SDK"),
}
