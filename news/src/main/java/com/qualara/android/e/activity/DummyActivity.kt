/*
 * Shows a confirmation dialog whose title and message come from intent extras, and closes the
 * activity when OK is pressed. The activity sets no layout of its own, so the dialog is all it
 * displays.
 */
package com.qualara.android.e.activity

import android.content.Intent
import android.os.Bundle

class DummyActivity : ENewsActivity() {

    companion object {

        fun startDummyActivity(activity: ENewsActivity, title: String, message: String) {

            Intent(activity, DummyActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("ErrorTitle", title)
                putExtra("ErrorMessage", message)
                activity.startActivity(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // A missing extra becomes an empty string, so the dialog still opens.
        askForConfirmation(
            title = intent.getStringExtra("ErrorTitle") ?: "",
            message = intent.getStringExtra("ErrorMessage") ?: "",
            onOkClick = {
                finish()
            }
        )
    }
}
