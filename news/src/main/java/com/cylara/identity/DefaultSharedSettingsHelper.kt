/*
 * Keeps session and identity state in two key-value stores: an encrypted one for the token and
 * profile, and an unencrypted one for flags, the user UUID, timestamps, completion statuses,
 * opt-ins and an install key. Construction fixes the first-visit date and device id and makes sure
 * an install key exists. Every encrypted read first runs the install-key check, which empties the
 * encrypted store when its key differs from the unencrypted one. Writing the token also updates
 * the authenticated flag and timestamp. Writing the profile records the user UUID that keys the
 * opt-ins, and most failures are logged and become null or a no-op.
 */
package com.cylara.identity

import co.touchlab.kermit.Logger
import com.cylara.identity.datetime.Clock
import com.cylara.identity.ext.toProfile
import com.cylara.identity.model.FlowCompletionStatus
import com.cylara.identity.network.parser.decodeFromString
import com.cylara.identity.network.parser.encodeToString
import com.cylara.identity.network.responses.Profile
import com.cylara.identity.network.responses.ProfileModel
import com.russhwolf.settings.Settings
import com.russhwolf.settings.set
import java.util.UUID
import kotlinx.datetime.Instant

open class DefaultSharedSettingsHelper(
    private val log: Logger,
    private val encryptedSettings: Settings,
    private val unEncryptedSettings: Settings
): SharedSettingsHelper {
    /**
     * True only when no first-visit date was stored before this instance was built; it stays fixed
     * even though init then writes the date.
     */
    final override val firstVisit: Boolean
    final override val firstVisitDate: Instant
    final override val deviceId: String

    /**
     * Parses the text that setToken writes from Clock.now(), and is null when that key is absent.
     */
    override val authenticationDatetime: Instant? get() =
        unEncryptedSettings.getStringOrNull(AUTHENTICATION_DATE_TIME)?.let { Instant.parse(it) }

    override val isAuthenticated: Boolean get() =
        unEncryptedSettings.getBooleanOrNull(IS_AUTHENTICATED_NAME) ?: false

    override var token: String?
        get() = try {
        // Runs the install-key check first, so if the encrypted store was just reset this returns
        // null.
        getEncryptedValue<String>(TOKEN)
    } catch (e: Exception) {
        log.e(e) { "Getting token" }
        null
    }
        set(value) = setToken(value)

    override val userUuid: String? get() = try {
        // Written by setProfile into the unencrypted store, so opt-in lookups never need an
        // encrypted read.
        unEncryptedSettings.getStringOrNull(USER_UUID).also {
            log.d { "Getting user UUID: $it" }
        }
    } catch (e: Exception) {
        log.e(e) { "Getting user UUID" }
        null
    }

    /**
     * The JvmName keeps this function from clashing on the JVM with the setToken accessor the
     * token property generates; the same applies to the other renamed helpers.
     */
    @JvmName("storeToken")
    private fun setToken(value: String?) {
        try {
            encryptedSettings[TOKEN] = value
            // The flag follows whether a token is present, so setting null marks the session as
            // unauthenticated.
            unEncryptedSettings.putBoolean(IS_AUTHENTICATED_NAME, value != null)
            // A timestamp is stored only for a non-null token.
            unEncryptedSettings[AUTHENTICATION_DATE_TIME] = value?.let { Clock.now().toString() }
        } catch (e: Exception) {
            log.e(e) { "Setting token" }
        }
    }

    override var profile: ProfileModel?
        get() = getProfile()
        set(value) = setProfile(value)

    @JvmName("readProfile")
    private fun getProfile(): ProfileModel? = try {
        // Any decode failure is caught below and returns null.
        getEncryptedValue<String>(PROFILE_NAME).also { log.d { "Getting profile: $it" } }?.let { profile ->
            profile.decodeFromString<Profile>()
        }
    } catch (e: Exception) {
        log.e(e) { "Getting profile" }
        null
    }

    @JvmName("storeProfile")
    private fun setProfile(value: ProfileModel?) {
        try {
            // Converted with toProfile before encoding, so the stored form is a Profile, which is
            // the type getProfile decodes.
            val profile = value?.toProfile()?.encodeToString()
            log.d { "Setting profile $profile" }
            // Writing null (from clearUserInfo) also passes a null UUID, which makes the opt-in
            // property read empty and ignore writes.
            unEncryptedSettings[USER_UUID] = value?._id
            encryptedSettings[PROFILE_NAME] = profile
        } catch (e: Exception) {
            log.e(e) { "Setting profile" }
        }
    }

    /**
     * Stored as the enum constant's name and read back through FlowCompletionStatus.valueOf.
     */
    override var signUpCompletionStatus: FlowCompletionStatus
        get() =
        FlowCompletionStatus.valueOf(unEncryptedSettings.getStringOrNull(SIGN_UP_COMPLETION_STATUS))
        set(value) {
        unEncryptedSettings[SIGN_UP_COMPLETION_STATUS] = value.name
    }

    override var completeProfileCompletionStatus: FlowCompletionStatus
        get() {
        return FlowCompletionStatus.valueOf(
            unEncryptedSettings.getStringOrNull(COMPLETE_PROFILE_COMPLETION_STATUS),
        )
    }
        set(value) {
        unEncryptedSettings[COMPLETE_PROFILE_COMPLETION_STATUS] = value.name
    }

    override var optIns: List<String>?
        get() = getOptIns()
        set(value) = setOptIns(value ?: emptyList())

    @JvmName("readOptIns")
    private fun getOptIns(): List<String> {
        val userUuid = this.userUuid
        // With no saved profile there is no UUID to key by, so the read returns empty.
        if (userUuid == null) {
            return emptyList()
        }
        return getOptIns(userUuid)
    }

    @JvmName("storeOptIns")
    private fun setOptIns(value: List<String>) {
        val userUuid = this.userUuid
        // Without a UUID the value is dropped rather than stored.
        if (userUuid == null) {
            return
        }
        saveUserOptIns(userUuid, value)
    }

    /**
     * Only the token, auth flag, timestamp, profile and user UUID are affected; opt-ins under
     * "optins:<id>" remain and reappear once a profile with the same id is saved.
     */
    override fun clearUserInfo() {
        setToken(null)
        setProfile(null)
    }

    override fun saveUserOptIns(userId: String, value: List<String>) {
        val savedOptins = getOptIns(userId)
        // Saved opt-ins are appended to, never replaced, and a value already saved is not
        // repeated: saved [a] plus [a, b] stores [a, b].
        val newOptins = (savedOptins + value).distinct()
        // An empty merge means nothing is saved and nothing is given, so no empty list is written.
        if (newOptins.isEmpty()) {
            return
        }
        unEncryptedSettings["optins:$userId"] = newOptins.encodeToString()
    }

    private fun getOptIns(userId: String): List<String> {
        val optins = unEncryptedSettings.getStringOrNull("optins:$userId")
        if (optins == null) {
            return emptyList()
        }
        // A null result from the decoder is treated the same as a missing key.
        return optins.decodeFromString<ArrayList<String>>() ?: emptyList()
    }

    /**
     * Reified T lets the branch test the type at run time; an unsupported T throws inside the try,
     * is logged, and yields null.
     */
    private inline fun <reified T : Any> getEncryptedValue(name: String): T? {
        checkKeychainIntegrity()
        return try {
            when (T::class) {
                Int::class -> encryptedSettings.getIntOrNull(name)
                Long::class -> encryptedSettings.getLongOrNull(name)
                String::class -> encryptedSettings.getStringOrNull(name)
                Float::class -> encryptedSettings.getFloatOrNull(name)
                Double::class -> encryptedSettings.getDoubleOrNull(name)
                Boolean::class -> encryptedSettings.getBooleanOrNull(name)
                else -> throw IllegalArgumentException("Invalid type!")
            } as T?
        } catch (exception: Exception) {
            log.e(exception) { "Get encrypted value with key = $name" }
            null
        }
    }

    /**
     * Clears the encrypted settings when their install key no longer matches the unencrypted one,
     * then copies the current install key back into them
     */
    private fun checkKeychainIntegrity() {
        try {
            if (isDataStale()) {
                log.d { "Keychain data is stale. Resetting it." }
                // The install key is written back right after clearing so that the next check
                // finds a match and does not wipe the store again.
                encryptedSettings.clear()
                encryptedSettings[INSTALL_KEY] = unEncryptedSettings.getStringOrNull(INSTALL_KEY)
                log.d { "Successfully resetted keychain." }
            }
        } catch (exception: Exception) {
            log.e(exception) { "Reset Keychain" }
        }
    }

    /**
     * Checks keychain for stale data
     */
    private fun isDataStale() = try {
        val encryptedInstallKey = encryptedSettings.getStringOrNull(INSTALL_KEY)
        val unEncryptedInstallKey = unEncryptedSettings.getStringOrNull(INSTALL_KEY)
        // A missing encrypted key counts as stale: with encrypted "k1" and unencrypted "k2", or
        // with no encrypted key at all, the store is cleared; on a read error the result is false
        // and nothing is cleared.
        encryptedInstallKey == null || encryptedInstallKey != unEncryptedInstallKey
    } catch (exception: Exception) {
        log.e(exception) { "Getting isDataStale" }
        false
    }

    /**
     * IS_AUTHENTICATED_NAME and INSTALL_KEY are public; the other key names stay private to this
     * class.
     */
    companion object {
        private const val TOKEN = "TOKEN"
        const val IS_AUTHENTICATED_NAME = "IS_AUTHENTICATED"
        private const val PROFILE_NAME = "PROFILE"
        private const val USER_UUID = "USER_UUID"
        const val INSTALL_KEY = "INSTALL_KEY"
        private const val SIGN_UP_COMPLETION_STATUS = "SIGN_UP_COMPLETION_STATUS"
        private const val COMPLETE_PROFILE_COMPLETION_STATUS = "COMPLETE_PROFILE_COMPLETION_STATUS"
        private const val FIRST_VISIT = "FIRST_VISIT_DATE"
        private const val AUTHENTICATION_DATE_TIME = "AUTHENTICATION_DATE_TIME"
        private const val DEVICE_ID = "DEVICE_ID_DATE"
    }

    init {
        val firstVisitValue = unEncryptedSettings.getStringOrNull(FIRST_VISIT)
        val deviceIdValue = unEncryptedSettings.getStringOrNull(DEVICE_ID)
        if (firstVisitValue == null) {
            firstVisit = true
            firstVisitDate = Clock.now()
        } else {
            firstVisit = false
            firstVisitDate = Instant.parse(firstVisitValue)
        }

        if (deviceIdValue == null) {
            val uuid = UUID.randomUUID().toString()
            deviceId = uuid
            unEncryptedSettings[DEVICE_ID] = uuid
        } else {
            deviceId = deviceIdValue
        }

        // This is rewritten on every construction, but with the same value once it exists, so it
        // only changes on the first run.
        unEncryptedSettings[FIRST_VISIT] = firstVisitDate.toString()
        // A new key is made only when the unencrypted store lacks one; if that store loses its key
        // while the encrypted store keeps the old one, the next encrypted read clears the
        // encrypted data.
        if (!unEncryptedSettings.hasKey(INSTALL_KEY)) {
            unEncryptedSettings[INSTALL_KEY] = UUID.randomUUID().toString()
        }
    }
}
