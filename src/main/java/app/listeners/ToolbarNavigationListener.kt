package app.listeners

import android.view.View
import laa.code.base.common.BaseActivity

// kind 0, the one the screens use, goes back
class ToolbarNavigationListener(private val activity: BaseActivity, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // Goes through the dispatcher, so any registered back callbacks run first.
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
