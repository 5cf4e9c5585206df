/*
 * Launches IdentityActivity through the activity-result API and reads back its result.
 * createIntent stores IdentityArgs under IDENTITY_ARGS, and the activity recovers them with
 * getArgs. The activity returns its IdentityResult through makeResultIntent, and parseResult reads
 * it back under the private IDENTITY_RESULT key.
 */
package com.cylara.identity.android.integration

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import com.cylara.identity.android.activity.IdentityActivity
import com.cylara.identity.mparticle.params.OpenType

/**
 * Contract that launches [IdentityActivity] from its host activity and parses its [IdentityResult].
 */
class IdentityContract: ActivityResultContract<IdentityArgs, IdentityResult>() {

    override fun createIntent(context: Context, input: IdentityArgs): Intent {
        return makeIntentWithoutResult(context, input)
    }

    /**
     * resultCode is ignored. A null intent, or an intent missing the extra, yields
     * Unauthenticated.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): IdentityResult {
         return intent?.let {
            val unsafeExtra: IdentityResult? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra(IDENTITY_RESULT, IdentityResult::class.java)
            } else {
                @Suppress("DEPRECATION") it.getParcelableExtra(IDENTITY_RESULT)
            }
            unsafeExtra
        } ?: IdentityResult.Unauthenticated
    }

    companion object {

        const val IDENTITY_ARGS = "IDENTITY_ARGS"

        /**
         * Private, so results are written and read only through makeResultIntent and parseResult.
         */
        private const val IDENTITY_RESULT = "IDENTITY_RESULT"

        /**
         * Precedence is explicit extra args first, then deep-link data, then plain defaults. An
         * intent that has both the extra and a data URI uses the extra.
         */
        internal fun getArgs(intent: Intent?): IdentityArgs {
            return getDefaultArgs(intent)
                ?: getDeeplinkArgs(intent)
                ?: IdentityArgs()
        }

        internal fun makeResultIntent(result: IdentityResult): Intent {
            return Intent().apply {
                putExtra(
                    IDENTITY_RESULT,
                    result
                )
            }
        }

        internal fun makeIntentWithoutResult(context: Context, input: IdentityArgs): Intent {
            return Intent(context, IdentityActivity::class.java).apply {
                putExtra(IDENTITY_ARGS, input)
            }
        }

        private fun getDeeplinkArgs(intent: Intent?): IdentityArgs? {
            return intent?.let {
                // Any intent with a data URI counts as a deep link. The full URI string becomes
                // referringPage, and the other fields keep their defaults.
                if (it.data != null) {
                    IdentityArgs(
                        registrationReferrer = "Deeplink",
                        openType = OpenType.DeepLink,
                        referringPage = it.dataString ?: "None"
                    )
                } else {
                    null
                }
            }
        }

        private fun getDefaultArgs(intent: Intent?): IdentityArgs? {
            return intent?.let {
                // Uses the typed extra lookup on API 33 and above, and the deprecated untyped one
                // below it. A missing extra returns null, which lets getArgs fall through.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableExtra(IDENTITY_ARGS, IdentityArgs::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelableExtra(IDENTITY_ARGS)
                }
            }
        }
    }
}
