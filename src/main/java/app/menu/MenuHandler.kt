/*
 * Handles the tutorial list's toolbar items. New and Favorites become hub entry items passed to
 * the list fragment's item click listener, as if a row had been tapped. Settings opens the
 * settings screen through the host activity.
 */
package app.menu

import android.view.MenuItem
import app.home.SettingsFragment
import app.home.TutorialListFragment
import app.screens.R
import app.screens.ScreenActionHandler
import laa.code.base.common.ui.recyclers.HubEntryItem
import laa.code.base.common.ui.recyclers.HubEntryItemType

/** The tutorial list's toolbar menu: New and Favorites through the list's listener, and Settings. */
class MenuHandler(private val fragment: TutorialListFragment, val kind: Int) : (MenuItem) -> Boolean {

    override fun invoke(item: MenuItem): Boolean {
        when (item.itemId) {
            // Passes -1 as the position because no list row was tapped.
            R.id.menu_new -> fragment.itemClickListener.onItemClick(fragment.requireView(), HubEntryItem(HubEntryItemType.NEW), -1)
            R.id.menu_favorites -> fragment.itemClickListener.onItemClick(fragment.requireView(), HubEntryItem(HubEntryItemType.FAVORITES), -1)
            R.id.menu_settings -> fragment.baseActivity()?.showFragment(ScreenActionHandler(SettingsFragment(), 1))
            else -> return false
        }
        // Handled ids return true. Unknown ids return false, so the toolbar can treat them as
        // unhandled.
        return true
    }
}
