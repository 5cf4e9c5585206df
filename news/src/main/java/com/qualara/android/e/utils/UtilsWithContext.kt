/*
 * A singleton of helpers built around an application context stored by init, which must run before
 * any member that reads context. It fetches the public IP on a background thread and lays out
 * tag-style TextViews that carry overflowing words onto new lines. It also builds Taboola units
 * themed to the current night mode, checks connectivity and metering, and opens the network error
 * screen. Shared state is the stored context, the last fetched IP and the retry callback kept for
 * the error screen.
 */
package com.qualara.android.e.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Context.CONNECTIVITY_SERVICE
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.qualara.android.e.R
import com.qualara.android.e.activity.NetworkErrorActivity
import com.qualara.android.e.extensions.ellipsizedText
import com.qualara.android.e.misc.taboola.PlacementInfo
import com.taboola.android.TBLClassicUnit
import com.taboola.android.Taboola
import com.taboola.android.listeners.TBLClassicListener

import java.net.URL
import java.util.Scanner

@SuppressLint("SetTextI18n")
object UtilsWithContext {

    /**
     * Filled asynchronously by getLocalIpAddress. It stays null until a request succeeds, and
     * readers are not notified when it changes.
     */
    var currentIP: String? = null
    
    /**
     * Reads the whole ipify response on a new thread and stores it in currentIP. The "\\A"
     * delimiter makes Scanner return the entire stream as one token. Failures are only printed.
     */
    fun getLocalIpAddress() {
        Thread {
            try {
                val url = URL("https://api.ipify.org")
                val connection = url.openConnection()
                connection.setRequestProperty("User-Agent", "Mozilla/5.0")

                val inputStream = connection.getInputStream()
                val scanner = Scanner(inputStream, "UTF-8").useDelimiter("\\A")
                currentIP = scanner.next()

                inputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }
    

    @SuppressLint("SetTextI18n")
    fun addText(totalLines: Int, textToAdd: String, rootLayout: LinearLayout?, isExtraPadding : Boolean = false) {
        try {
            if (!textToAdd.trim().isEmpty()) {
                val view = TextView(context)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(0, with(Calculations) { 2.px }, 0, 0)
                view.layoutParams = params
                view.height =with(Calculations) { 34.px }
                view.gravity = Gravity.CENTER_VERTICAL
                view.setBackgroundColor(ContextCompat.getColor(context,R.color.top_four_text_bg))
                view.setTextColor(ContextCompat.getColor(context,R.color.white))
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP,20f)
                view.setTypeface(ResourcesCompat.getFont(context,R.font.lato_bold))
                view.setTypeface(view.typeface, Typeface.ITALIC)
                view.setPadding(
                    if (isExtraPadding) with(Calculations) { 15.px } else with(Calculations) { 5.px },
                    0,
                    with(Calculations) { 10.px },
                    0
                )
                view.text = " $textToAdd "
                view.ellipsize = TextUtils.TruncateAt.END;
                view.maxLines = 1
                rootLayout?.addView(view)
                
                // A null layout counts as full, so no further lines are added.
                val totalChldCount = rootLayout?.childCount ?: Int.MAX_VALUE

                if (totalChldCount >= totalLines)
                    return
                
                // Cut the line at the last whole word and carry the rest over to a new line
                view.post {
                    // Run through post so the view has been laid out before its shown text is
                    // read.
                    var text = view.ellipsizedText.trim()

                    if (text != textToAdd) {
                        try {
                            // Takes two characters more than were shown and cuts back to the last
                            // space, so the line ends on a whole word. If the shown text trims to
                            // "breaking ne" (11 chars), the first 13 characters "breaking news"
                            // become "breaking".
                            text = textToAdd.substring(0, text.length + 2)
                            text = text.substring(0, text.lastIndexOf(" "))
                        } catch (e: Exception) {
                            // If the original is too short for the +2 cut, the shown text is cut
                            // at its own last space instead. Without a space, the text is kept as
                            // it is.
                            try {
                                text = text.substring(0, text.lastIndexOf(" "))
                            } catch (e: Exception) {
                            }
                        } finally {
                            view.text = " ${text.trim()} "
                            // The remainder is everything after the first occurrence of the kept
                            // text, and it is passed to the next recursive call.
                            val remainingText = textToAdd.substringAfter(text).trim()
                            addText(totalLines, remainingText, rootLayout, isExtraPadding)
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
    
    /**
     * Builds a classic unit for the page URL from the placement's page type, name and mode. Its
     * listener only logs receive results, and the current night mode is passed as a "darkMode"
     * extra of "true" or "false".
     */
    fun getTaboolaUnit(pageUrl: String, properties: PlacementInfo.Properties) : TBLClassicUnit {
        val classicPage = Taboola.getClassicPage(
            pageUrl,
            properties.pageType
        )

        return classicPage.build(
            context,
            properties.placementName,
            properties.mode,
            1,
            object : TBLClassicListener() {
                override fun onAdReceiveSuccess() {
                    super.onAdReceiveSuccess()
                    println("Taboola | onAdReceiveSuccess")
                }

                override fun onAdReceiveFail(error: String?) {
                    super.onAdReceiveFail(error)
                    println("Taboola | onAdReceiveFail: $error")
                }
            })
        .setUnitExtraProperties(hashMapOf("darkMode" to if(isDarkMode()) "true" else "false"))
    }


    /**
     * Set by init. Any member that reads it before init runs throws
     * UninitializedPropertyAccessException.
     */
    @SuppressLint("StaticFieldLeak")
    lateinit var context: Context

    fun init(context: Context) {
        UtilsWithContext.context = context
    }


    fun isDarkMode() : Boolean {

        // Masks uiMode down to its night bits. A missing configuration gives null, which counts as
        // not dark.
        val currentNightMode =
            this.context.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)

        return currentNightMode == Configuration.UI_MODE_NIGHT_YES
    }
    
    
    /**
     * True only when the active network reports Wi-Fi, cellular, Ethernet, Bluetooth or VPN
     * transport. No active network, or no capabilities, gives false.
     */
    fun isNetworkAvailable() : Boolean {
        val connectivityManager = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

        return capabilities?.let {
            it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || // Wi-Fi
            it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || // Mobile Data
            it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || // Ethernet
            it.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) || // Bluetooth (PAN)
            it.hasTransport(NetworkCapabilities.TRANSPORT_VPN) // VPN (may tunnel traffic)
        } ?: false

    }

    fun isOnlyMobileData() : Boolean {
        // Reports whether the active network is metered, which is the test used here for mobile
        // data.
        return (context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).isActiveNetworkMetered
    }

    /**
     * Holds the retry action from the latest showNetworkErrorActivity call; each call replaces it.
     * Defaults to doing nothing.
     */
    var onRetryClick : () -> Unit = {}

    fun showNetworkErrorActivity(isNetwork: Boolean, isMobileDataError : Boolean = false, onRetryClick : () -> Unit = {}) {
        // Stored before launching so the callback is in place by the time the error screen opens.
        this.onRetryClick = onRetryClick
        NetworkErrorActivity.launchActivity(context, isNetwork, isMobileDataError)
    }

    fun getAndroidId() : String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID);
    }

    fun getUserAgent() : String  {
        // Creates a throwaway WebView on every call just to read its default user agent, and
        // creating a WebView needs the main thread.
        return WebView(context).settings.userAgentString
    }
    
}
