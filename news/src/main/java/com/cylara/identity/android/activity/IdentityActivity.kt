/*
 * Hosts the whole identity navigation flow in one activity. onCreate checks that the SDK is ready,
 * applies a theme, builds the nav graph with a start screen chosen from the launch arguments, and
 * slides the root view in. setupUI creates MainCoordinator, which lets hosted fragments call back
 * into close and updateToolbar. Fragment attach and back-stack listeners keep pageName in step
 * with the visible IdentityFragment. The activity result is rewritten on each authentication-state
 * emission and on close. Deep links from startActivity or onNewIntent navigate inside the graph,
 * and activity results and new intents are forwarded through the whole fragment tree.
 */
package com.cylara.identity.android.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import android.view.animation.DecelerateInterpolator
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coil.Coil
import coil.request.ImageRequest
import com.cylara.identity.IdentityScope
import com.cylara.identity.SharedIdentitySDK
import com.cylara.identity.analytics.EventService
import com.cylara.identity.android.IdentityIdlingResource
import com.cylara.identity.android.IdentitySDK
import com.cylara.identity.android.R
import com.cylara.identity.android.auth.cross.CrossAppDataSource
import com.cylara.identity.android.databinding.IdentityActivityBinding
import com.cylara.identity.android.ext.asNavDeepLink
import com.cylara.identity.android.ext.popAuthBackstack
import com.cylara.identity.android.ext.popUpToRootNavOptions
import com.cylara.identity.android.ext.requestAccessibilityFocus
import com.cylara.identity.android.ext.setAccessibilityRole
import com.cylara.identity.android.ext.setIdentityArgs
import com.cylara.identity.android.ext.ViewRole
import com.cylara.identity.android.fragments.IdentityFragment
import com.cylara.identity.android.fragments.ToolbarVisibilityAndActionHandler
import com.cylara.identity.android.helpers.MainCoordinator
import com.cylara.identity.android.integration.CloseOrigin
import com.cylara.identity.android.integration.IdentityContract
import com.cylara.identity.android.integration.IdentityResult
import com.cylara.identity.android.utils.ChromeCustomTabsNavigator
import com.cylara.identity.android.viewmodel.SmartLockState
import com.cylara.identity.android.viewmodel.SmartLockViewModel
import com.cylara.identity.config.IdentityFontFamily
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.AuthenticationState
import com.cylara.identity.deeplink.DeeplinkParser
import com.cylara.identity.model.IdentityFlow
import com.cylara.identity.mparticle.params.OpenType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.PageName.UNKNOWN
import com.cylara.identity.mparticle.params.SignOutType
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.scope.Scope

/**
 * An activity that hosts the management of the identity flow.
 *
 * Implements [IdentityScope] which marks this activity that
 * it is responsible for setting up and closing the DI [Scope].
 *
 * This [AppCompatActivity] will act as a mediator between the different destinations
 * of the identity [androidx.navigation.NavHost] through its [mainCoordinator],
 * which uses different [AppCompatActivity] utils for different UI
 * needs like starting new [android.app.Activity] or updating the toolbar.
 */

class IdentityActivity : AppCompatActivity(R.layout.identity_activity), IdentityScope {

    companion object {
        /**
         * Log tag used by the destination-change listener and by the exception logging in
         * onNewIntent.
         */
        private const val TAG = "IdentityActivity"
    }

    /**
     * Scoped to this activity, so it can be shared with the hosted fragments.
     */
    private val smartLockViewModel by viewModels<SmartLockViewModel>()

    /**
     * Resolved through Koin; getStartDestinationId reads its feature flags and
     * preloadRemoteValueProps reads its value-prop config.
     */
    private val remoteConfigDataSource by inject<RemoteConfigDataSource>()

    /**
     * Bind the layout resource to a view binding object.
     */
    private val binding by viewBinding(IdentityActivityBinding::bind, R.id.root)

    /**
     * The [CrossAppDataSource] provided by the [IdentitySDK].
     */
    private val crossAppDataSource: CrossAppDataSource
        get() = IdentitySDK.crossAppDataSource

    /**
     * Parsed from the launching intent on first access, which is configureSdk in onCreate, before
     * super.onCreate runs.
     */
    private val args by lazy { IdentityContract.getArgs(intent) }

    /**
     * Assigned in setupUI only after a start destination is resolved; state save and restore
     * delegate to it, so it must be set by then.
     */
    internal lateinit var mainCoordinator: MainCoordinator

    /**
     * Also assigned in setupUI; startActivity, onNewIntent and handleDeeplink all navigate through
     * it.
     */
    private lateinit var navController: NavController
    /**
     * Page of the last IdentityFragment seen by the fragment listeners. It is handed to new
     * fragments and to logout and shouldLogoutUserOnClose, with UNKNOWN used while it is null.
     */
    private var pageName: PageName? = null
    /**
     * Origin remembered by updateResult so later calls can omit it. For example,
     * close(CLOSE_BUTTON) stores CLOSE_BUTTON, and the dialog's logout result then reuses it.
     */
    private var closedBy: CloseOrigin = CloseOrigin.AUTOMATIC

    /**
     * Delegates to the coordinator after the platform restores its own state; pairs with
     * onSaveInstanceState below.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        mainCoordinator.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        mainCoordinator.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A non-null error type means the SDK is not ready. super.onCreate must still run, as
        // Android requires it, and then the activity finishes with an error result and no UI is
        // built.
        IdentitySDK.checkRemoteConfigAndLaunchDarklyInitiated()?.let {
            super.onCreate(savedInstanceState)
            finishWithError(it)
            return
        }

        configureSdk()

        // Applied before super.onCreate so views inflated during creation use the font-specific
        // theme; the when is exhaustive over IdentityFontFamily.
        setTheme(
            when (IdentitySDK.fontFamily) {
                IdentityFontFamily.SOURCE_SANS -> R.style.IdentityTheme_SourceSans
                IdentityFontFamily.ROBOTO_CONDENSED -> R.style.IdentityTheme_Roboto
            }
        )

        /*
        Force the activity to use the light theme instead of system default theme.
         */
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO

        // Called only after the theme and night mode are fixed, so restored fragments pick them
        // up.
        super.onCreate(savedInstanceState)

        setupUI()
        setupListeners()
        setupAnalytics()

        // Runs on every creation, including recreation after a configuration change.
        animateIn()

        preloadRemoteValueProps()
    }

    private fun configureSdk() {
        IdentitySDK.languageCode = args.languageCode
    }

    /**
     * Starts the root one screen height below its place and slides it to zero over 400 ms. On a
     * 2400-pixel-high display, translationY starts at 2400f. IdentityIdlingResource is incremented
     * at the start and decremented at the end of the animation.
     */
    private fun animateIn() {
        binding.root.run {
            translationY = resources.displayMetrics.heightPixels.toFloat()

            animate()
                .setStartDelay(0L)
                .translationY(0f)
                .setInterpolator(DecelerateInterpolator())
                .setDuration(400L)
                .withStartAction { IdentityIdlingResource.increment() }
                .withEndAction { IdentityIdlingResource.decrement() }
                .start()
        }
    }

    /**
     * Mirror of animateIn. finish runs in the end action, so the activity only closes once the
     * slide completes. overridePendingTransition(0, 0) suppresses the window's default exit
     * transition.
     */
    fun animateOut() {
        binding.root.run {
            val screenHeight = resources.displayMetrics.heightPixels.toFloat()

            this.animate()
                .translationY(screenHeight)
                .setInterpolator(DecelerateInterpolator())
                .setDuration(400L)
                .withStartAction { IdentityIdlingResource.increment() }
                .withEndAction {
                    finish()
                    overridePendingTransition(0, 0)
                    IdentityIdlingResource.decrement()
                }
        }
    }

    /**
     * The result is written before any dialog, so it is already set if the user dismisses the
     * dialog. Only CLOSE_BUTTON and BACK_BUTTON can trigger the dialog, and only when the shared
     * SDK asks for logout on the current page; other origins animate out at once.
     */
    fun close(closedBy: CloseOrigin) {
        updateResult(closedBy = closedBy)
        val shouldShowDropOutDialog = closedBy == CloseOrigin.CLOSE_BUTTON || closedBy == CloseOrigin.BACK_BUTTON
        if (shouldShowDropOutDialog && SharedIdentitySDK.shouldLogoutUserOnClose(pageName ?: UNKNOWN)) {
            showDropOutDialog()
        } else {
            animateOut()
        }
    }

    /**
     * The negative button only dismisses, leaving the flow open. The positive button logs out,
     * writes an Unauthenticated result, then slides out. Its text is recoloured through getButton
     * after show, because the buttons exist only once the dialog is shown.
     */
    private fun showDropOutDialog() {
        val context: Context = this@IdentityActivity
        AlertDialog.Builder(context)
            .setTitle(R.string.identity_dropout_dialog_title)
            .setMessage(R.string.identity_dropout_dialog_description)
            .setPositiveButton(R.string.identity_dropout_dialog_positive_button) { _, _ ->
                lifecycleScope.launch {
                    // The idling counter is held across the suspending logout call.
                    IdentityIdlingResource.increment()
                    IdentitySDK.logout(pageName ?: UNKNOWN, signOutType = SignOutType.MissingRequiredFields)
                    IdentityIdlingResource.decrement()
                    // Passes Unauthenticated explicitly instead of reading the state flow;
                    // closedBy keeps the origin stored by close.
                    updateResult(authenticationState = AuthenticationState.Unauthenticated)
                    animateOut()
                }
            }
            .setNegativeButton(R.string.identity_dropout_dialog_negative_button) { _, _ -> }
            .show().getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(ContextCompat.getColor(context, R.color.identityColorError))
    }

    @SuppressLint("RestrictedApi")
    private fun setupUI() {
        // Null means getStartDestinationId has already finished the activity with an error, so no
        // view or navigation is set up.
        val startDestinationId = getStartDestinationId() ?: return

        setContentView(binding.root)

        supportActionBar?.hide()

        // The cast assumes the layout holds a NavHostFragment at nav_host_fragment; anything else
        // throws here.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController

        mainCoordinator = MainCoordinator(this, navController, ::close)

        val chromeCustomTabsNavigator = ChromeCustomTabsNavigator(this)
        // Registered before the graph is inflated so graph destinations using this navigator can
        // be resolved.
        navController.navigatorProvider.addNavigator(chromeCustomTabsNavigator)

        val navGraph = navController.navInflater.inflate(R.xml.identity_navigation)
        // The start destination is replaced before the graph is assigned, so the first fragment
        // created is the chosen screen.
        navGraph.setStartDestination(startDestinationId)
        navController.graph = navGraph

        navController.addOnDestinationChangedListener { controller, destination, args ->
            binding.backButton.visibility = if (controller.currentBackStack.value.size <= 2) View.GONE else View.VISIBLE
            Log.d(TAG, "navController: ${destination.id} ${controller.currentDestination} ${args?.keySet()}")
        }

        /*
         * This is a hack to set the pageName of the host fragment.
         */
        navHostFragment.childFragmentManager.addOnBackStackChangedListener {
            val fragment = navHostFragment.childFragmentManager.fragments.firstOrNull()
            if (fragment is IdentityFragment) {
                // Skips fragments whose page already matches, so setIdentityArgs is not re-applied
                // on every back-stack change.
                if (fragment.pageName != pageName) {
                    // This fragment is the IdentityFragment that is visible
                    fragment.setIdentityArgs(args, pageName)
                    pageName = fragment.pageName
                }
            }
        }

        // Fires for every child fragment, not just IdentityFragment; non-identity fragments set
        // pageName to UNKNOWN.
        navHostFragment.childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            // This is the latest IdentityFragment that is created. After this fragment's onCreate(),
            // this fragment will be visible (after animation)
            fragment.setIdentityArgs(args, pageName)
            pageName = (fragment as? IdentityFragment)?.pageName ?: UNKNOWN
        }

        binding.closeButton.setAccessibilityRole(ViewRole.Button)
        binding.backButton.setAccessibilityRole(ViewRole.Button)
    }

    /**
     * For a DeepLink open type, takeUnless yields null and the else branch runs. The same happens
     * for any unlisted flow. The else branch parses the intent data and falls back to
     * createProfileOptionsFragment when no destination matches.
     */
    private fun getStartDestinationId(): Int? =
        // A deep link's args carry the default flow; the link itself picks the start screen.
        when (args.flow.takeUnless { args.openType == OpenType.DeepLink }) {
            // Gated by remote config. When disabled, the activity finishes with an error and no
            // destination is returned. When enabled, an unauthenticated user makes
            // checkIsAuthenticated throw.
            IdentityFlow.MANAGE_PROFILE -> {
                if (!remoteConfigDataSource.isManageProfileEnabled) {
                    finishWithError(IdentityResult.Error.ErrorType.ManageProfileDisabled)
                    null
                } else {
                    checkIsAuthenticated()
                    R.id.manageProfileFragment
                }
            }
            IdentityFlow.COMPLETE_PROFILE -> {
                checkIsAuthenticated()
                R.id.completeProfileFragment
            }
            IdentityFlow.CREATE_PROFILE_EMAIL_ONLY -> {
                if (!remoteConfigDataSource.isEmailOnlyRegistrationEnabled) {
                    finishWithError(IdentityResult.Error.ErrorType.CreateProfileEmailOnlyDisabled)
                    null
                } else {
                    R.id.createProfileEmailOnlyFragment
                }
            }
            IdentityFlow.LOGIN -> {
                // Priority: the cross-app loading screen when another app is installed and
                // suggestion is on, then the passwordless fork when OTC is enabled, then password
                // login.
                if (crossAppDataSource.hasCrossAppsInstalled && SharedIdentitySDK.shouldSuggestCrossApp) {
                    R.id.loadingFragment
                } else if (remoteConfigDataSource.isOTCAuthenticationFlowEnabled) {
                    R.id.loginPasswordlessForkFragment
                } else {
                    R.id.loginFragment
                }
            }
            IdentityFlow.CREATE_PROFILE -> if (crossAppDataSource.hasCrossAppsInstalled && SharedIdentitySDK.shouldSuggestCrossApp) {
                R.id.loadingFragment
            } else {
                R.id.createProfileOptionsFragment
            }
            else -> (DeeplinkParser.parse(intent?.dataString).asNavDeepLink()?.first ?: R.id.createProfileOptionsFragment)
        }

    /**
     * Called by fragments through the coordinator each time a screen changes. It replaces the
     * previous click listeners, so the buttons always act for the latest handler.
     */
    internal fun updateToolbar(toolbarVisibilityAndActionHandler: ToolbarVisibilityAndActionHandler) {
        binding.run {
            toolbar.visibility = if (toolbarVisibilityAndActionHandler.getToolbarVisible()) View.VISIBLE else View.GONE
            backButton.setOnClickListener { toolbarVisibilityAndActionHandler.onToolbarBackPressed() }
            closeButton.setOnClickListener { toolbarVisibilityAndActionHandler.onToolbarClosePressed() }
            icon.visibility = if (toolbarVisibilityAndActionHandler.getShowIcon()) View.VISIBLE else View.GONE

            // A null title resource clears any title left by the previous screen.
            toolbarVisibilityAndActionHandler.toolbarTitleResId?.let {
                title.text = resources.getString(it)
            } ?: run {
                title.text = null
            }
            if (toolbarVisibilityAndActionHandler.getCloseButtonIsVisible()) {
                closeButton.visibility = View.VISIBLE
                // Accessibility focus goes to close only when back is hidden, i.e. on the flow's
                // first screen.
                if (backButton.visibility == View.GONE) {
                    closeButton.requestAccessibilityFocus()
                }
            } else {
                // INVISIBLE rather than GONE keeps the close button's space in the toolbar layout.
                closeButton.visibility = View.INVISIBLE
            }

            if (toolbarVisibilityAndActionHandler.getUseBlackNavigationButtons()) {
                backButton.setColorFilter(Color.BLACK)
                closeButton.setColorFilter(Color.BLACK)
            } else {
                backButton.clearColorFilter()
                closeButton.clearColorFilter()
            }
        }
    }

    private fun setupListeners() {
        // Collection pauses whenever the activity is not resumed. Each emission rewrites the
        // result with AUTOMATIC, which also overwrites the stored closedBy.
        lifecycleScope.launchWhenResumed {
            IdentitySDK.authenticationState
                .collect {
                    updateResult(closedBy = CloseOrigin.AUTOMATIC)
                }
        }

        lifecycleScope.launchWhenCreated {
            smartLockViewModel.smartLockState.collect { state ->
                when (state) {
                    is SmartLockState.ResolveAction -> {
                        // The resolution result comes back through onActivityResult, which
                        // forwards it to smartLockViewModel.
                        state.action.startResolutionForResult(this@IdentityActivity, state.code)
                    }

                    is SmartLockState.AccountSaved -> {
                        Toast.makeText(this@IdentityActivity, R.string.identity_smart_lock_account_saved, Toast.LENGTH_SHORT)
                            .show()
                    }

                    // do nothing
                    else -> Unit
                }
            }
        }
    }

    private fun setupAnalytics() {
        EventService.set(
            openType = args.openType,
            registrationReferrer = args.registrationReferrer,
            referringPage = args.referringPage
        )
    }

    /**
     * Enqueues each value-prop icon with Coil's image loader, so images are already requested
     * before those screens show them.
     */
    private fun preloadRemoteValueProps() {
        val valuePropsConfig = remoteConfigDataSource.valuePropsConfig()
        if (valuePropsConfig.isNotEmpty()) {
            for (config in valuePropsConfig) {
                val request = ImageRequest.Builder(baseContext).data(config.icon.src).build()
                Coil.imageLoader(this).enqueue(request)
            }
        }
    }

    /**
     * The view model sees the result first, then every added fragment in the tree, then the
     * superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        smartLockViewModel.onActivityResult(requestCode, resultCode, data)
        sendResultRecursively(supportFragmentManager, requestCode, resultCode, data)

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Depth-first walk: each added fragment gets the result, then its child fragments do; unadded
     * fragments and their children are skipped.
     */
    private fun sendResultRecursively(
        fragmentManager: FragmentManager,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        fragmentManager.fragments.forEach { fragment ->
            if (fragment.isAdded) {
                fragment.onActivityResult(requestCode, resultCode, data)
                sendResultRecursively(fragment.childFragmentManager, requestCode, resultCode, data)
            }
        }
    }

    /**
     * Same walk as sendResultRecursively. Only IdentityFragment instances receive the intent, and
     * only when it is non-null, but recursion continues through every added fragment.
     */
    private fun sendNewIntentRecursively(fragmentManager: FragmentManager, data: Intent?) {
        fragmentManager.fragments.forEach { fragment ->
            if (fragment.isAdded) {
                if (fragment is IdentityFragment && data != null) {
                    fragment.onNewIntent(data)
                }
                sendNewIntentRecursively(fragmentManager = fragment.childFragmentManager, data = data)
            }
        }
    }

    /**
     * Any intent the nav graph recognises as a deep link navigates inside this activity instead of
     * launching another one.
     */
    override fun startActivity(intent: Intent) {
        if (!navController.handleDeepLink(intent)) {
            super.startActivity(intent)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // A link the parser maps to a destination is handled there, and fragments are not told
        // about the intent.
        if (handleDeeplink(intent)) {
            return
        }

        // Here, we handle deeplinks from other apps

        sendNewIntentRecursively(supportFragmentManager, intent)

        try {
            // An intent without data, or with data the graph has no deep link for, stops after the
            // fragments are notified.
            val uri = intent?.data ?: return

            if (!navController.graph.hasDeepLink(uri)) {
                return
            }

            // popAuthBackstack runs on the back stack before the new destination is pushed.
            navController.popAuthBackstack()

            val options = NavOptions.Builder()
                .setPopEnterAnim(android.R.anim.fade_in)
                .setPopExitAnim(R.anim.identity_slide_out_to_bottom)
                .setExitAnim(android.R.anim.fade_out)
                .build()

            navController.navigate(uri, options)
        } catch (e: Exception) {
            Log.e(TAG, "onNewIntent: $e")
        }
    }

    /**
     * Back is hidden only when the stack is at its first screen, so there a back press goes
     * through close and may show the drop-out dialog.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // if the back button is hidden, a back press closes the flow
        // otherwise, handle the backPress as it is handled by default behaviour
        if (binding.backButton.visibility == View.GONE) {
            close(CloseOrigin.BACK_BUTTON)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Both arguments default to current values: the stored origin and the SDK's present state. For
     * example, Authenticated with CLOSE_BUTTON yields RESULT_OK and an Authenticated result
     * carrying CLOSE_BUTTON.
     */
    private fun updateResult(
        closedBy: CloseOrigin = this.closedBy,
        authenticationState: AuthenticationState = IdentitySDK.authenticationState.value
    ) {
        if (closedBy != this.closedBy) {
            this.closedBy = closedBy
        }
        authenticationState.asResult(closedBy).let { (result, resultCode) ->
            setResult(resultCode, IdentityContract.makeResultIntent(result))
        }
    }

    /**
     * Used both before and after super.onCreate; it sets a cancelled result carrying the error
     * type, then finishes.
     */
    private fun finishWithError(errorType: IdentityResult.Error.ErrorType) {
        setResult(RESULT_CANCELED, IdentityContract.makeResultIntent(IdentityResult.Error(errorType = errorType)))
        finish()
    }

    /**
     * Only Authenticated carries profile fields and the close origin; every other state maps to
     * Unauthenticated with RESULT_CANCELED.
     */
    private fun AuthenticationState.asResult(
        closedBy: CloseOrigin = CloseOrigin.AUTOMATIC
    ): Pair<IdentityResult, Int> {
        return when (this) {
            is AuthenticationState.Authenticated -> {
                IdentityResult.Authenticated(
                    this.profile.userName,
                    this.profile.givenName,
                    this.profile.sn,
                    this.profile.mail,
                    closedBy
                ) to RESULT_OK
            }
            else -> IdentityResult.Unauthenticated to RESULT_CANCELED
        }
    }

    /**
     * check throws IllegalStateException, which propagates out of onCreate through setupUI.
     */
    private fun checkIsAuthenticated() {
        check(IdentitySDK.isAuthenticated) { "User is not authenticated" }
    }

    /**
     * Returns true after navigating, with popUpToRootNavOptions and fades, when the parsed link
     * maps to a destination. Otherwise it returns false so onNewIntent continues.
     */
    private fun handleDeeplink(intent: Intent?): Boolean {
        DeeplinkParser.parse(intent?.dataString).asNavDeepLink()?.let { (destination, arguments) ->
            val options = navController.popUpToRootNavOptions {
                setEnterAnim(android.R.anim.fade_in)
                setExitAnim(android.R.anim.fade_out)
                setPopEnterAnim(android.R.anim.fade_in)
                setPopExitAnim(android.R.anim.fade_out)
            }

            navController.navigate(destination, arguments, options)

            return true
        }

        return false
    }
}
