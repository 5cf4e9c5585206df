/*
 * Exposes the generated binding's bind call as a function object that maps a fragment's root view
 * to its binding.
 */
package com.qualara.android.e.fragment

import android.view.View
import com.qualara.android.e.databinding.FragmentHomeVideosDetailBinding

internal object HomeVideosDetailFragmentBindingFunction : (View) -> FragmentHomeVideosDetailBinding {
    override fun invoke(view: View): FragmentHomeVideosDetailBinding {
        return FragmentHomeVideosDetailBinding.bind(view)
    }
}
