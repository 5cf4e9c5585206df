/*
 * Gives a fragment a delegate that builds its view binding on first read.
 */
package com.qualara.android.e.extensions

import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun <T: ViewBinding>Fragment.viewBinding(viewBinder: (View) -> T) = FragmentViewBindingProperty(this, viewBinder)
