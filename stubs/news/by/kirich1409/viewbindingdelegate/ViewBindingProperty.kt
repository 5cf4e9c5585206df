// Stand-in for the ViewBindingPropertyDelegate library (by.kirich1409.viewbindingdelegate), whose
// AAR no registry serves: property delegates that bind a view binding once and keep it, for
// fragments until their view is recreated.
package by.kirich1409.viewbindingdelegate

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

interface ViewBindingProperty<in R : Any, out T : ViewBinding> : ReadOnlyProperty<R, T> {
    fun clear()
}

open class LazyViewBindingProperty<in R : Any, out T : ViewBinding>(
    private val viewBinder: (R) -> T
) : ViewBindingProperty<R, T> {
    private var binding: T? = null

    override fun getValue(thisRef: R, property: KProperty<*>): T =
        binding ?: viewBinder(thisRef).also { binding = it }

    override fun clear() {
        binding = null
    }
}

/** Binds again when the fragment's view is not the one the binding was made from. */
class FragmentViewBindingProperty<in F : Fragment, out T : ViewBinding>(
    private val viewBinder: (F) -> T
) : ViewBindingProperty<F, T> {
    private var binding: T? = null
    private var view: View? = null

    override fun getValue(thisRef: F, property: KProperty<*>): T {
        val current = thisRef.view
        // A binding is reused only while the fragment still has the same view. The library clears
        // it when the view's lifecycle is destroyed, but here the old binding and view stay
        // referenced until the next access.
        binding?.let { if (current != null && current === view) return it }
        return viewBinder(thisRef).also { binding = it; view = current }
    }

    override fun clear() {
        binding = null
        view = null
    }
}

fun <F : Fragment, T : ViewBinding> Fragment.viewBinding(vbFactory: (View) -> T): ViewBindingProperty<F, T> =
    FragmentViewBindingProperty { fragment: F -> vbFactory(fragment.requireView()) }

inline fun <reified T : ViewBinding> Fragment.viewBinding(): ViewBindingProperty<Fragment, T> =
    viewBinding { view: View -> T::class.java.getMethod("bind", View::class.java).invoke(null, view) as T }

fun <T : ViewBinding> Fragment.viewBindingFragment(viewBinder: (Fragment) -> T): ViewBindingProperty<Fragment, T> =
    FragmentViewBindingProperty(viewBinder)

inline fun <reified T : ViewBinding> Fragment.viewBindingFragment(): ViewBindingProperty<Fragment, T> =
    viewBinding<T>()

fun <A : ComponentActivity, T : ViewBinding> ComponentActivity.viewBinding(
    vbFactory: (View) -> T,
    @IdRes viewBindingRootId: Int
): ViewBindingProperty<A, T> = LazyViewBindingProperty { activity: A ->
    vbFactory(activity.findViewById(viewBindingRootId))
}

fun <V : ViewGroup, T : ViewBinding> ViewGroup.viewBinding(vbFactory: (V) -> T): ViewBindingProperty<V, T> =
    LazyViewBindingProperty(vbFactory)
