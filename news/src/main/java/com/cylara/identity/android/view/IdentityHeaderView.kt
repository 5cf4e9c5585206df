/*
 * Shows a screen header whose title and optional subtitle come from XML attributes. When attached,
 * it asks the enclosing IdentityFragment's pageName whether the page allows a header image. If so,
 * context flags decide whether the image and divider are shown and whether a background image is
 * loaded. These choices set the subtitle's top margin, the height of the bottom spacer and the
 * text colors. Outside edit mode, the view must sit inside an IdentityFragment when it attaches.
 */
package com.cylara.identity.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.findFragment
import coil.load
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityHeaderViewBinding
import com.cylara.identity.android.ext.ViewRole
import com.cylara.identity.android.ext.getDrawable
import com.cylara.identity.android.ext.shouldShowHeaderBackground
import com.cylara.identity.android.ext.shouldShowHeaderImage
import com.cylara.identity.android.ext.setAccessibilityRole
import com.cylara.identity.android.fragments.IdentityFragment
import com.cylara.identity.ext.showHeaderImage

class IdentityHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val binding = IdentityHeaderViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.title.setAccessibilityRole(ViewRole.Heading)

        // Passing 0 for both default style arguments means the constructor's defStyleAttr plays no
        // part in these values.
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.IdentityHeaderView,
            0, 0
        )

        // A missing title attribute leaves the title empty rather than null.
        binding.title.text = a.getString(R.styleable.IdentityHeaderView_title) ?: ""
        if (a.hasValue(R.styleable.IdentityHeaderView_titleContentDescription)) {
            binding.title.contentDescription =
                a.getString(R.styleable.IdentityHeaderView_titleContentDescription)
        }
        if (a.hasValue(R.styleable.IdentityHeaderView_subtitle)) {
            binding.subtitle.text = a.getString(R.styleable.IdentityHeaderView_subtitle)
            binding.subtitle.visibility = View.VISIBLE
        } else {
            binding.subtitle.visibility = View.GONE
        }
        if (a.hasValue(R.styleable.IdentityHeaderView_subtitleContentDescription)) {
            binding.subtitle.contentDescription =
                a.getString(R.styleable.IdentityHeaderView_subtitleContentDescription)
        }

        // All values are copied out before recycling, because the TypedArray must not be read
        // after this call.
        a.recycle()
    }

    val title: TextView get() = binding.title

    val subtitle: TextView get() = binding.subtitle

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Layout previews have no hosting fragment, and findFragment would throw there, so the
        // attach logic is skipped.
        if (isInEditMode) {
            return
        }
        val showImage = findFragment<IdentityFragment>().pageName.showHeaderImage
        // The image needs two things: the page allows it, and context.shouldShowHeaderImage is
        // true.
        val displayHeaderImage: Boolean = if (showImage) {
            context.shouldShowHeaderImage
        } else {
            false
        }
        // The background is gated by the same page flag but a different context flag, so the
        // background can appear without the header image.
        val displayHeaderBackground: Boolean =
            if (findFragment<IdentityFragment>().pageName.showHeaderImage) {
                context.shouldShowHeaderBackground
            } else {
                false
            }
        binding.let {
            val layoutParams = it.subtitle.layoutParams as ConstraintLayout.LayoutParams
            val marginTop =
                if (displayHeaderImage) {
                    R.dimen.identity_header_subtitle_margin_top_with_header_image
                } else {
                    R.dimen.identity_header_subtitle_margin_top_default
                }
            layoutParams.topMargin = resources.getDimensionPixelSize(marginTop)
            // Reassigning the params object is what makes the view apply the new margin; editing
            // it in place alone would not request a new layout.
            it.subtitle.layoutParams = layoutParams
            it.headerImage.visibility = if (displayHeaderImage) View.VISIBLE else View.GONE
            it.divider.visibility = if (displayHeaderImage) View.VISIBLE else View.GONE
            if (displayHeaderImage) {
                // The drawable is looked up by resource name, and Coil loads it into the image
                // view.
                it.headerImage.load(context.getDrawable("identity_header_image"))
            }
            val bottomSpaceLayoutParams = it.headerBottomSpace.layoutParams as ConstraintLayout.LayoutParams
            bottomSpaceLayoutParams.height = resources.getDimensionPixelSize(
                if (displayHeaderBackground) R.dimen.identity_header_bottom_padding_with_background_image
                else R.dimen.identity_header_bottom_padding_default
            )
            it.headerBottomSpace.layoutParams = bottomSpaceLayoutParams
            // Text colors only change when the background is shown; otherwise the title and
            // subtitle keep their existing colors.
            if (displayHeaderBackground) {
                it.background.load(
                    context.getDrawable("identity_header_background")
                )
                it.title.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.identityHeaderWithBackgroundTitleTextColor
                    )
                )
                it.subtitle.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.identityHeaderWithBackgroundSubtitleTextColor
                    )
                )

            }
        }
    }
}
