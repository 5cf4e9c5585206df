/*
 * Callable action that shows a PlayerFragment for one session item in that item's container. On
 * invoke it skips items without a source URL, marks the item started, and puts the post-video
 * action and finish listener on PlayerFragment's companion. It then gives the root view the item's
 * container id, creates the fragment, starts an Assurance session with the URL, and adds or
 * replaces the fragment under its class-name tag in one transaction.
 */
package com.qualara.android.e.fragment

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.findFragment
import com.adobe.marketing.mobile.Assurance
import com.qualara.android.e.extensions.performNavigationChange
import com.qualara.android.e.listeners.PlayerFinishListener
import com.qualara.android.e.model.CurrentVideoDetail
import com.qualara.android.e.model.PlayerSessionModel

internal class PlayVideoAction(
    private val currentItem: PlayerSessionModel,
    private val postVideoAction: (()->Unit)?,
    private val companion: PlayerFragment.Companion,
    private val rootOfContainer: View?,
    private val resetPiP:Boolean,
    private val currentVideoDetail: CurrentVideoDetail,
    private val manager: FragmentManager,
    private val playerFinishListener: PlayerFinishListener?
): ()->Unit {

    override fun invoke() {
        // An item with a null or empty URL leaves all state untouched, including playerStarted.
        if(currentItem.videoSrcUrl.isNullOrEmpty()) return
        currentItem.playerStarted = true

        // A null action is stored as NoAction, so after this the companion field holds something
        // callable.
        postVideoAction?.let {
            companion.postVideoAction = it
        } ?: run { companion.postVideoAction = NoAction }

        val id = currentItem.containerId
        rootOfContainer?.id = id
        // When resetPiP is true, a missing container or any lookup exception ends the call before
        // a fragment is created; otherwise these checks change nothing.
        try {
            val container = rootOfContainer?.findFragment<ENewsFragment>()?.requireActivity()?.findViewById<View>(id)
            if(container == null && resetPiP) return
        } catch (e:Exception) {
            if(resetPiP) return
        }

        PlayerFragment.currentPlayerFragment = PlayerFragment.newInstance(currentItem, currentVideoDetail)
        Assurance.startSession(currentItem.videoSrcUrl)
        val tag = PlayerFragment::class.simpleName
        // Check if Fragment with same Tag previously added to activity

        manager.performNavigationChange()

        val ft = manager.beginTransaction()

        // If a fragment with this tag is already present it is replaced; otherwise a new one is
        // added.
        if (manager.findFragmentByTag(tag) != null) {
            ft.replace(
                id, PlayerFragment.currentPlayerFragment!!, tag
            ) ?: run {
                ft.add(
                    id, PlayerFragment.currentPlayerFragment!!, tag
                )
            }
        } else {
            ft.add(
                id, PlayerFragment.currentPlayerFragment!!, tag
            )
        }
        // The commit still runs after the activity has saved its state, at the risk of the change
        // being lost on restore.
        ft.commitAllowingStateLoss()

        companion.playerFinishListener = playerFinishListener
    }
}
