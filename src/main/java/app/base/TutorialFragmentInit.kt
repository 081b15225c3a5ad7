/*
 * Puts the tutorial into the given fragment's arguments under the key "tutorial" and returns that
 * same fragment as the screen, without using the fragment factory.
 */
package app.base

import android.os.Bundle
import androidx.fragment.app.FragmentFactory
import app.home.TutorialFragment
import app.model.Tutorial
import router.ScreenCreator

class TutorialFragmentInit(private val fragment: TutorialFragment, private val tutorial: Tutorial) : ScreenCreator {

    override fun createScreen(f: FragmentFactory): Any {
        fragment.arguments = Bundle().apply { putSerializable("tutorial", tutorial) }
        return fragment
    }
}
