/*
 * Builds the tutorial list screen by replacing the given fragment's arguments with a fresh bundle
 * holding fragment_type and package_name, the keys TutorialsFragment.onCreate reads, and returns
 * that same instance. packageName may be null.
 */
package app.screens

import android.os.Bundle
import androidx.fragment.app.FragmentFactory as F
import app.home.TutorialListFragment
import router.ScreenCreator

class TutorialsScreenCreator(
  private val screen: TutorialListFragment,
  private val fragmentType: String,
  private val packageName: String?,
) : ScreenCreator {

  final override fun createScreen(f: F): Any {
    val instance = screen
    val bundle = Bundle()
    bundle.putString("fragment_type", fragmentType)
    bundle.putString("package_name", packageName)
    instance.arguments = bundle
    return instance
  }
}
