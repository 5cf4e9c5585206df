package com.cylara.identity.android

import androidx.test.espresso.IdlingResource
import com.cylara.identity.validator.EmailValidationState
import java.util.concurrent.atomic.AtomicInteger

/** Class to track the idle status for tests. */
internal object IdentityIdlingResource : IdlingResource {

    /**
     * Counts outstanding work; the resource is idle only when this is exactly zero, so every
     * increment needs exactly one matching decrement.
     */
    private val idleCount = AtomicInteger()

    /**
     * Written by the test framework's thread and read from whichever thread calls decrement, hence
     * volatile.
     */
    @Volatile
    private var resourceCallback: IdlingResource.ResourceCallback? = null

    override fun getName(): String {
        return IdentityIdlingResource::class.java.simpleName
    }

    /** Check whether the IdentityIdlingResource is idle. */
    override fun isIdleNow(): Boolean {
        return isIdle(idleCount.get())
    }

    override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) {
        resourceCallback = callback
    }

    /** Increment the count of idle states. */
    internal fun increment() {
        idleCount.getAndIncrement()
    }

    // Use Lists to increment/decrement so that back to back emails which have the same validation state does not
    // decrement multiple times with the increment.
    private val zeroBounceDecrementSet: MutableSet<String> = mutableSetOf()
    /**
     * An email may appear here more than once; each entry stands for one pending increment and is
     * removed one at a time.
     */
    private val zeroBounceIncrementList: MutableList<String> = mutableListOf()

    /**
     * Increment the count of idle states for [email].
     * @param email The email to add to the list of increments for.
     */
    fun incrementForZeroBounce(email: String) {
        // Add the increment for the zero bounce call if the decrement call does not already exist
        if (!zeroBounceDecrementSet.contains(email)) {
            zeroBounceIncrementList.add(email)
            // Runs only when no early result for this email is waiting, so a result that arrived
            // first cancels this increment instead of leaving it unmatched.
            increment()
        }
        // Clears every early result, not just this email's, so a stale one cannot swallow a later
        // increment.
        zeroBounceDecrementSet.clear()
    }

    /**
     * Decrement the count of idle states for [email] with any [state], except a Loading state.
     * Ignores a Loading state as another outcome is guaranteed to follow.
     * @param email The email to add or remove from the list of decrements or removed from the list of increments.
     * @param state The state sent as part of the result of the zero bounce validation.
     */
    internal fun decrementForZeroBounce(email: String, state: EmailValidationState) {
        // Loading is always followed up by another state, can ignore
        if (state is EmailValidationState.Loading) {
            // Returning here leaves the count raised until the final state for this email arrives.
            return
        }
        // Removing a previous increment for this [email] since any state decrements successfully
        if (zeroBounceIncrementList.contains(email)) {
            zeroBounceIncrementList.remove(email)
            decrement()
        } else {
            // The result came before its increment; recording it lets incrementForZeroBounce skip
            // that increment.
            zeroBounceDecrementSet.add(email)
        }
    }

    /** Decrement the count of idle states. */
    internal fun decrement() {
        val counter = idleCount.decrementAndGet()
        // Only the step that reaches zero notifies; decrementing past zero gives a negative count
        // that is never reported as idle.
        if (isIdle(counter)) {
            resourceCallback?.onTransitionToIdle()
        }
    }

    private fun isIdle(count: Int): Boolean {
        return count == 0
    }
}
