/*
 * Shows the tutorial list as the first screen only on a fresh start, because after recreation the
 * fragment manager restores the current screen itself.
 */
package app.home

import android.os.Bundle
import app.screens.TutorialsScreenCreator
import laa.code.base.common.BaseActivity

class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) showFragment(TutorialsScreenCreator(TutorialListFragment(), "fragment_type_default", null))
    }
}
