/*
 * Binds the loaded categories to the drawer list, then sets the toolbar navigation to open that
 * drawer when any categories exist, or else to show the products screen.
 */
package app.home

import androidx.drawerlayout.widget.DrawerLayout

class CategoriesLoader(private val fragment: TutorialListFragment) {

    suspend fun load() {
        // With no attached activity, nothing is loaded, bound or changed.
        val activity = fragment.baseActivity() ?: return

        val categories = fragment.loadCategories(activity)

        // The third argument is the scroll-to-top flag, as in TutorialsLoader, so this list keeps
        // its position.
        fragment.categoriesRecycler.bindItems(
            categories, fragment.categoryClickListener, false
        )

        fragment.toolbar!!.run {
            if (categories.size > 0) {
                setNavigationIcon(2131230907)
                setNavigationOnClickListener(NavigationClickListener(fragment, 0))
            } else {
                // Without categories the drawer stays closed and navigation leads to the products
                setNavigationIcon(2131230923)
                setNavigationOnClickListener(NavigationClickListener(fragment, 1))

                fragment.drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        }
    }
}
