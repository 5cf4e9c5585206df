package com.qualara.android.e.fragment

import android.os.Bundle
import android.view.View
import com.qualara.android.e.R
import com.qualara.android.e.databinding.FragmentHomeStreamBinding
import com.qualara.android.e.extensions.FragmentViewBindingProperty
import com.qualara.android.e.extensions.launchInExternalBrowser

/**
 * The stream page that the settings row opens: where the show streams; a tap opens it.
 */
class HomeStreamFragment : ENewsFragment(R.layout.fragment_home_stream) {

    private val binding by FragmentViewBindingProperty(this, FragmentHomeStreamBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap anywhere on the page opens the stream URI from resources in the external browser.
        binding.root.setOnClickListener { it.context.launchInExternalBrowser(getString(R.string.stream_uri)) }
    }
}
