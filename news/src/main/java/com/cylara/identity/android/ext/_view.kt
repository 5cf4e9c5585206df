/*
 * Extension helpers on View for an identity UI: popup menus, showing and clearing field errors
 * with analytics logging, hiding the soft keyboard, and mapping validation states to error
 * strings. The showError overloads that take a SimpleEventDispatcherViewModel read its pageName
 * and pass it on as the AnalyticsDispatcher to the PageName-based overloads. Those overloads log
 * through logError and then call displayErrorMessage. displayErrorMessage writes into a TextView
 * or a CompositeViewWithError and announces the text for accessibility. clearError reverses what
 * displayErrorMessage shows, so both must handle the same view types.
 */
package com.cylara.identity.android.ext

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu
import android.widget.TextView
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.android.R
import com.cylara.identity.android.view.CompositeViewWithError
import com.cylara.identity.android.view.FormDropdownInputView
import com.cylara.identity.mparticle.params.ErrorSystem
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.responses.IdmServerErrorType
import com.cylara.identity.state.IdmError
import com.cylara.identity.validator.EmailValidationState
import com.cylara.identity.validator.GenderValidationState
import com.cylara.identity.validator.NameValidationState
import com.cylara.identity.validator.PasswordValidationState
import com.cylara.identity.validator.TelephoneNumberValidationState
import com.cylara.identity.validator.ValidationState
import com.cylara.identity.validator.ZipCodeValidationState
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel

fun View.enable(enabled: Boolean) {
    isEnabled = enabled
}

private fun buildPopupMenu(context: Context, anchor: View): PopupMenu {
    // The popup is wrapped in the platform Material Light theme, so it is styled by that theme
    // rather than by the host activity's theme.
    val wrapper = ContextThemeWrapper(context, android.R.style.Theme_Material_Light)
    return PopupMenu(wrapper, anchor)
}

fun View.navigateToBrowserTab(uri: Uri) {
    // This view must sit inside a Fragment's view hierarchy, because findFragment throws when no
    // fragment is found.
    findFragment<Fragment>().navigateToBrowserTab(uri)
}

fun View.showPopUpMenu(
    @MenuRes menu: Int,
    onDismiss: () -> Unit,
    onItemSelected: (MenuItem) -> Unit
) {
    buildPopupMenu(context, this).apply {
        // The menu parameter shadows the popup's own menu, so this.menu is needed to inflate into
        // the popup rather than into the resource id.
        menuInflater.inflate(menu, this.menu)
        setOnDismissListener { onDismiss() }
        setOnMenuItemClickListener {
            onItemSelected(it)
            // Returning true marks the click as handled.
            true
        }
    }.show()
}

fun View.showPopUpMenu(
    content: List<DynamicMenuItem>,
    onDismiss: () -> Unit,
    onItemSelected: (String) -> Unit
) {
    buildPopupMenu(context, this).apply {
        // Each item's id and order are set to its list index, and its title is the entry's second
        // component, so the items appear in list order.
        content.forEachIndexed { index, (_, label) ->
            menu.add(Menu.NONE, index, index, label)
        }
        setOnDismissListener { onDismiss() }
        setOnMenuItemClickListener {
            // The clicked item's id is used as an index back into content. For example, with two
            // entries, tapping the second gives itemId 1 and passes content[1].value.
            onItemSelected(content[it.itemId].value)
            true
        }
    }.show()
}

/**
 * Displays an error message.
 *
 * If the current view is a [TextView], it uses this object directly.
 * If the view is a [CompositeViewWithError], it accesses the nested error view directly.
 * Otherwise an error is logged.
 */
private fun View.displayErrorMessage(errorMessage: String) {
    when (this) {
        is TextView -> {
            text = errorMessage
            visibility = View.VISIBLE
        }

        is CompositeViewWithError -> {
            this.errorMessage = errorMessage
            this.isErrorVisible = true
        }

        else -> {
            // On an unsupported view nothing is shown, yet the accessibility announcement below
            // still runs with the message.
            Log.e(
                "ErrorLogger",
                "Trying to display error on a non-supporting type (${this::class.java.simpleName})"
            )
        }
    }

    // Force announcement of error for TalkBack (and other a11y services) users
    announceForAccessibility(errorMessage)
}

/**
 * Displays an error received from a Google API call.
 */
fun View.showGoogleError(
    pageName: PageName,
    eventDispatcher: AnalyticsDispatcher,
    throwable: Throwable,
    errorType: ErrorType,
) {
    // Only network errors and timeouts count as connection failures. An ApiException with TIMEOUT
    // shows the failed-to-connect text, while any other status code, or any throwable that is not
    // an ApiException, shows the unknown-error text.
    val retriableErrorCodes = setOf(
        CommonStatusCodes.NETWORK_ERROR,
        CommonStatusCodes.TIMEOUT,
    )

    val idmError = if (
        throwable is ApiException && retriableErrorCodes.contains(throwable.statusCode)
    ) {
        resources.getString(R.string.identity_error_failed_to_connect)
    } else {
        resources.getString(R.string.identity_error_unknown)
    }

    // Analytics receives the throwable's localized message, or an empty string when it is null,
    // not the text shown to the user, and the error is tagged as GOOGLE with no zero-bounce
    // status.
    eventDispatcher.logError(
        pageName,
        throwable.localizedMessage.orEmpty(),
        errorType,
        ErrorSystem.GOOGLE,
        null
    )
    displayErrorMessage(idmError)
}

/**
 * Maps the [IdmError] to a message and delegates to showError(String).
 */
fun View.showError(
    eventDispatcher: SimpleEventDispatcherViewModel,
    error: IdmError,
    errorType: ErrorType,
    errorSystem: ErrorSystem = ErrorSystem.IDM,
) {
    // The two object cases are matched by equality, and a ServerError takes its text from its
    // server error type. Any other IdmError falls back to the unknown-error text.
    val message = when (error) {
        IdmError.NetworkError -> context.getString(R.string.identity_error_failed_to_connect)
        IdmError.UnknownError -> context.getString(R.string.identity_error_unknown)
        is IdmError.ServerError -> error.serverErrorType.getErrorText(resources)
        else -> context.getString(R.string.identity_error_unknown)
    }
    // This resolves to the String overload, so the mapped message is both logged and displayed.
    showError(eventDispatcher, message, errorType, errorSystem)
}

fun View.showError(
    eventDispatcher: SimpleEventDispatcherViewModel,
    throwable: Throwable,
    errorType: ErrorType,
) {
    // The page name is read from the view model, which is also passed on as the analytics
    // dispatcher.
    showError(eventDispatcher.pageName, eventDispatcher, throwable, errorType)
}

fun View.showError(
    pageName: PageName,
    eventDispatcher: AnalyticsDispatcher,
    throwable: Throwable,
    errorType: ErrorType,
) {
    // The displayed text is always the generic unknown error, whatever the throwable says, while
    // the throwable's own message goes to analytics with the IDM system.
    val idmError = resources.getString(R.string.identity_error_unknown)

    eventDispatcher.logError(
        pageName,
        throwable.localizedMessage.orEmpty(),
        errorType,
        ErrorSystem.IDM,
        null
    )
    displayErrorMessage(idmError)
}

fun View.showError(
    eventDispatcher: SimpleEventDispatcherViewModel,
    errorMessage: String,
    errorType: ErrorType,
    errorSystem: ErrorSystem = ErrorSystem.IDM,
) =
    showError(eventDispatcher.pageName, eventDispatcher, errorMessage, errorType, errorSystem)

/**
 * The resource id is resolved to text before forwarding, so analytics logs the same localized
 * string that is displayed.
 */
fun View.showError(
    eventDispatcher: SimpleEventDispatcherViewModel,
    @StringRes errorMessage: Int,
    errorType: ErrorType,
    errorSystem: ErrorSystem = ErrorSystem.IDM,
) = showError(
    eventDispatcher.pageName,
    eventDispatcher,
    context.getString(errorMessage),
    errorType,
    errorSystem
)

/**
 * Most of the String and IdmError paths end here: the error is logged first, then displayed.
 */
fun View.showError(
    pageName: PageName,
    eventDispatcher: AnalyticsDispatcher,
    errorMessage: String,
    errorType: ErrorType,
    errorSystem: ErrorSystem = ErrorSystem.IDM,
) {
    // Analytics
    eventDispatcher.logError(pageName, errorMessage, errorType, errorSystem, null)

    // Display error message.
    displayErrorMessage(errorMessage)
}

fun View.showError(
    eventDispatcher: SimpleEventDispatcherViewModel,
    serverError: IdmServerErrorType?,
    errorType: ErrorType,
) = showError(eventDispatcher.pageName, eventDispatcher, serverError, errorType)

fun View.showError(
    pageName: PageName,
    eventDispatcher: AnalyticsDispatcher,
    serverError: IdmServerErrorType?,
    errorType: ErrorType,
) {
    // getErrorText accepts a null receiver, so the text is computed before the null check, even
    // though it is only used when an error exists.
    val errorMessage = serverError.getErrorText(resources)

    // Analytics
    if (serverError != null) {
        val zeroBounceStatus: String?
        val errorSystem: ErrorSystem

        // Only an InvalidEmail that carries a zeroBounceStatus is attributed to BRITE_VERIFY with
        // that status. Every other server error is logged as IDM with a null status.
        if (serverError is IdmServerErrorType.InvalidEmail && serverError.zeroBounceStatus != null) {
            zeroBounceStatus = serverError.zeroBounceStatus
            errorSystem = ErrorSystem.BRITE_VERIFY
        } else {
            zeroBounceStatus = null
            errorSystem = ErrorSystem.IDM
        }

        eventDispatcher.logError(pageName, errorMessage, errorType, errorSystem, zeroBounceStatus)

        // Display error message.
        displayErrorMessage(errorMessage)
    } else {
        // A null server error means there is no error, so the field is cleared and nothing is
        // logged.
        clearError()
    }
}

/**
 * Clears the errorView.
 *
 * If the current view is a [TextView], it uses this object directly.
 * If the view is a [CompositeViewWithError], it accesses the nested error view directly.
 * Otherwise an error is logged.
 */
fun View.clearError() {
    // A TextView is hidden with GONE and its text is removed. A composite view only hides its
    // error, leaving its errorMessage value as it was.
    when (this) {
        is TextView -> {
            visibility = View.GONE
            text = null
        }

        is CompositeViewWithError -> isErrorVisible = false
        else -> {
            Log.e(
                "ErrorLogger",
                "Trying to clear error on a non-supporting type (${this::class.java.simpleName})"
            )
        }
    }
}

fun View.hideSoftInput() {
    // When the service is not an InputMethodManager, the method returns quietly without hiding
    // anything.
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE)
            as? InputMethodManager ?: return
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

@StringRes
fun View.getErrorMessageFor(validation: ValidationState): Int = when {
    validation is NameValidationState.ContainsSpecialCharacters -> {
        R.string.identity_error_cannot_contain_invalid_characters
    }

    validation is TelephoneNumberValidationState.ContainsInvalidCharacters -> {
        R.string.identity_error_telephone_number_invalid_characters
    }

    validation is TelephoneNumberValidationState.OverTenCharacters -> {
        R.string.identity_error_telephone_number_must_be_ten_characters
    }

    validation is ZipCodeValidationState -> R.string.identity_error_invalid_zipcode
    validation is GenderValidationState -> R.string.identity_error_fill_gender
    validation is PasswordValidationState -> R.string.identity_error_invalid_pw
    validation is EmailValidationState -> R.string.identity_error_invalid_email
    this is FormDropdownInputView -> R.string.identity_error_invalid_selection
    id == R.id.city -> R.string.identity_error_invalid_city
    else -> R.string.identity_error_invalid_field
}
