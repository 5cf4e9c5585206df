package com.cylara.identity.android.delegates

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgs
import com.cylara.identity.android.ext.asNavDeepLink
import com.cylara.identity.deeplink.DeeplinkParser

/**
 * Try to parse args from the bundle of this Fragment using the provided parsing function.
 * If parsing fails, parse args from a Deeplink string.
 *
 * @param parser Function which parses the bundle and returns an instance of Args.
 * @return Lazily evaluated Args NavArg.
 */
internal inline fun <reified Args : NavArgs> Fragment.deeplinkArgs(
    crossinline parser: (Bundle) -> Args
): Lazy<Args> = lazy {
    // Bundle parsing comes first; the deeplink is tried only when that throws, including for null
    // arguments.
    runCatching {
        parser(arguments ?: throw IllegalStateException("Fragment $this has null arguments"))
    }.getOrElse {
        // The deeplink is read from the hosting activity's intent data, so a detached fragment has
        // none.
        val deeplink = DeeplinkParser.parse(activity?.intent?.dataString)
            .asNavDeepLink()
            ?.second
        // If no deeplink bundle can be built, the original parsing failure is rethrown, not a
        // deeplink error.
        deeplink?.let {
            parser(it)
        } ?: throw it
    }
}
