/*
 * Creates a screen object, which BaseActivity.showFragment casts to Fragment.
 */
package router

import androidx.fragment.app.FragmentFactory

interface ScreenCreator {
    fun createScreen(f: FragmentFactory): Any
}
