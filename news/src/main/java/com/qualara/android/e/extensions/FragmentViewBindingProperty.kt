/*
 * Lazily binds a fragment's current view on first read and caches the result until the view
 * lifecycle ends. getValue builds the binding and registers this object as an observer of the view
 * lifecycle, and onStateChanged clears the cache on ON_DESTROY, so a recreated view gets a fresh
 * binding.
 */
package com.qualara.android.e.extensions

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBindingProperty<T: ViewBinding>(
    private val fragment: Fragment,
    private val viewBinder: (View) -> T
): ReadOnlyProperty<Fragment, T>, LifecycleEventObserver {

    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        var binding = binding
        if (binding != null) return binding
        // requireView throws if the fragment has no view yet or any longer.
        binding = viewBinder(thisRef.requireView())
        val lifecycle = fragment.viewLifecycleOwner.lifecycle
        // A view lifecycle that is already destroyed sends no further events, so the binding is not cached.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return binding
        this.binding = binding
        lifecycle.addObserver(this)
        return binding
    }


    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Dropping the reference frees the old view hierarchy; the next read binds the new
            // view.
            binding = null
        }
    }
}
