/*
 * Shared base giving passkey screens one layout and typed binding.
 */
package com.cylara.identity.android.fragments

import by.kirich1409.viewbindingdelegate.viewBinding
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFragmentBasePasskeyBinding

/**
 * Base fragment for passkey screens
 */
abstract class BasePasskeyFragment : IdentityFragment(R.layout.identity_fragment_base_passkey) {
    /**
     * The delegate binds from the fragment's view, so access it only while that view exists.
     */
    protected val binding: IdentityFragmentBasePasskeyBinding by viewBinding()
}
