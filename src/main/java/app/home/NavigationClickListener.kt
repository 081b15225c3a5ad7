/*
 * Handles taps on the toolbar navigation button that CategoriesLoader installs, either opening the
 * start drawer or replacing the screen with a new ProductsFragment.
 */
package app.home

import android.view.View
import androidx.core.view.GravityCompat
import app.screens.ScreenActionHandler

// kind 0 opens the categories drawer, any other kind opens the products screen
class NavigationClickListener(
    private val fragment: TutorialListFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val drawer = fragment.drawerLayout!!
                drawer.openDrawer(GravityCompat.START)
            }
            else -> {
                // Without an attached activity the tap does nothing.
                val activity = fragment.baseActivity()
                if (activity != null) {
                    activity.showFragment(ScreenActionHandler(ProductsFragment(), 0))
                }
            }
        }
    }
}
