package com.cylara.identity.network.api

/**
 * URL endpoints for the Identity service.
 */
internal object IdentityEndpoints {
    /** Service health check ("status/"). */
    const val HEALTH = "status/"

    /** Profile of the current user. */
    const val PROFILE = "api/profile"

    /** Resets the user password. */
    const val RESET_PASSWORD = "api/password/reset"

    /** Manage VPPA consent. */
    const val VPPA_CONSENT = "api/vppa/consent"

    /**
     * Paths are relative with no leading slash; INIT and FINALIZE each serve both registration and
     * authentication, so one pair covers both flows.
     */
    object Passkey {
        /** Initiate passkey registration and authentication. */
        const val INIT = "api/webauthn/initiate"

        /** Registered passkey devices. */
        const val DEVICES = "api/webauthn/devices"

        /** Finalize passkey registration and authentication. */
        const val FINALIZE = "api/webauthn/finalize"
    }

    /**
     * Session paths mix "sessions" and "session" segments; each constant must match the server
     * route exactly, so do not normalize them.
     */
    object Session {
        /** Extend the current session. */
        const val EXTEND_SESSION = "api/sessions/extend"

        /** Logout of the current user. */
        const val LOGOUT = "api/sessions/logout"

        /** Validate the current session. */
        const val VALIDATE = "api/session/validate"

        /** Revoke OAuth2 tokens. */
        const val OAUTH_REVOKE = "api/oauth2/token/revoke"

        /** Login with an email and password. */
        const val EMAIL = "api/profile/email/session"

        /** Login with Apple ID. */
        const val APPLE = "api/profile/apple/session"

        /** Login with Facebook Login. */
        const val FACEBOOK = "api/profile/facebook/session"

        /** Login with Google Sign-In. */
        const val GOOGLE = "api/profile/google/session"
    }

    /**
     * Each registration path mirrors its login counterpart in Session, ending in "register"
     * instead of "session".
     */
    object Registration {
        /** Register with an email address and a password. */
        const val EMAIL = "api/profile/email/register"

        /** Register with Apple ID. */
        const val APPLE = "api/profile/apple/register"

        /** Register with Facebook Login. */
        const val FACEBOOK = "api/profile/facebook/register"

        /** Register with Google Sign-In. */
        const val GOOGLE = "api/profile/google/register"
    }

    object Admin {
        /** Perform administrative tasks on a profile. */
        const val PROFILE = "api/admin/profile"
    }

    /**
     * CHANGE_PASSWORD_OTP sits under the password path, not the otp path, though it belongs to the
     * one-time code flow.
     */
    object OneTimeCode {
        /** Initiate sending a one-time code. */
        const val INIT = "api/otp/init"

        /** Validate an OTP. */
        const val VALIDATE = "api/otp/validate"

        /** Change password with a one-time code. */
        const val CHANGE_PASSWORD_OTP = "api/password/otp"
    }
}
