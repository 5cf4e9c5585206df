/*
 * Shows a single onboarding page built from the OnBoard object that newInstance stores in the
 * fragment arguments. onCreate reads that object back, and onViewCreated binds it to the image,
 * title, description and two buttons. Each view's visibility depends on whether its matching field
 * is null. Both buttons hand navigation to the hosting OnboardingActivity, so this fragment only
 * works inside that activity.
 */
package com.qualara.android.e.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.qualara.android.e.R
import com.qualara.android.e.activity.LandingPage
import com.qualara.android.e.activity.OnboardingActivity
import com.qualara.android.e.databinding.FragmentOnBoardingBinding
import com.qualara.android.e.extensions.FragmentViewBindingProperty
import com.qualara.android.e.extensions.animateAlpha
import com.qualara.android.e.extensions.goneIf
import com.qualara.android.e.model.OnBoard

class OnBoardingFragment : ENewsFragment(R.layout.fragment_on_boarding) {

    companion object {
        private const val ARGS_ON_BOARD_ITEM = "ARGS_ON_BOARD_ITEM"

        /**
         * newInstance is the only place the argument key is written, so it must be used to build
         * the fragment for onCreate to find the page data.
         */
        fun newInstance(
            onBoard: OnBoard
        ) = OnBoardingFragment()
            .apply {
                arguments = bundleOf(ARGS_ON_BOARD_ITEM to onBoard)
            }
    }

    private val binding by FragmentViewBindingProperty(this, FragmentOnBoardingBinding::bind)
    private lateinit var onBoard: OnBoard

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing, the cast of a null value to OnBoard throws here, before the
        // lateinit field can be read unset in onViewCreated.
        onBoard = arguments?.get(ARGS_ON_BOARD_ITEM) as OnBoard
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.animateAlpha()
        with(binding) {
            onBoardingImage.goneIf(onBoard.image == null)
            onBoardingTitle.goneIf(onBoard.title == null)
            onBoardingDescription.goneIf(onBoard.description == null)
            onBoardingSubmit.goneIf(onBoard.submit == null)
            onBoardingSkip.goneIf(onBoard.skip == null)

            // The image is the only field that needs an explicit null check, since
            // setImageResource takes a non-null resource id while the text setters accept null.
            onBoard.image?.let { drawableId ->
                onBoardingImage.setImageResource(drawableId)
            }
            onBoardingTitle.text = onBoard.title
            onBoardingDescription.text = onBoard.description
            onBoardingSubmit.text = onBoard.submit
            onBoardingSkip.text = onBoard.skip

            // Submit falls back to LandingPage.HOME when the page names no landing page, while
            // skip calls startNextPage with no argument.
            onBoardingSubmit.setOnClickListener {
                (activity as OnboardingActivity).startNextPage(
                    onBoard.landingPage ?: LandingPage.HOME
                )
            }
            onBoardingSkip.setOnClickListener { (activity as OnboardingActivity).startNextPage() }
        }
    }
}
