/*
 * Checks the tutorial list screen: its default rows and launch counting, drawer category filtering
 * that survives recreation, the New, Favorites and Settings menu entries, and the conditions that
 * bring up the promo. Each test launches MainActivity, reads the list's adapter items through
 * items(), and writes prefs directly wherever a state must be prepared.
 */
package app

import android.graphics.Canvas
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.home.SettingsFragment
import app.home.TutorialListFragment
import app.screens.R
import app.ui.recycler.CategoryItem
import app.ui.recycler.PromoItem
import app.ui.recycler.TutorialItem
import kotlinx.coroutines.runBlocking
import laa.code.base.common.ui.recyclers.BaseAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class TutorialListTest {

    /**
     * Keeps only tutorial rows, so headers, banners and links do not disturb title comparisons.
     */
    private fun TutorialListFragment.titles() = items().filterIsInstance<TutorialItem>().map { it.tutorial.title }

    @Test
    fun startsOnTheDefaultListAndCountsTheLaunch() {
        val activity = launch().get()
        val list = activity.screen() as TutorialListFragment
        // The default list is a tutorials row, a header, a banner, seven tutorials, then a header
        // and a product link.
        assertEquals("TutorialsRow HeaderItem BannerItem" + " TutorialItem".repeat(7) + " HeaderItem ProductLinkItem",
            list.items().joinToString(" ") { it.javaClass.simpleName })
        assertTrue(activity.shown().containsAll(listOf("Drawing Tutorials", "Owl", "Tutorials", "Mushroom", "Try also", "Pixel art editor")))
        // The first launch counts as launch number 1.
        assertEquals(1, prefs().getInt("rating_launch_count", 0))
    }

    @Test
    fun drawerCategoryFiltersTheListAndSurvivesRecreate() {
        val controller = launch()
        val list = controller.get().screen() as TutorialListFragment
        // A lambda rather than a value, so each call rereads the adapter and sees the current
        // selection.
        val categories = { (list.categoriesRecycler.recyclerView!!.adapter as BaseAdapter).items.map { it as CategoryItem } }
        // Id -1 comes first and is the one selected at start.
        assertEquals(listOf(-1, 0, 1, 2), categories().map { it.category.id })
        assertEquals(listOf(true, false, false, false), categories().map { it.isSelected })
        list.toolbar!!.navigate()
        // The drawer slides as it is drawn
        repeat(10) { controller.get().window.decorView.draw(Canvas()); settle() }
        assertTrue(list.drawerLayout!!.isDrawerOpen(GravityCompat.START))
        controller.get().tap("Food")
        // "Food" is the third entry, id 1, and selecting it narrows the list to two tutorials.
        assertEquals(listOf(false, false, true, false), categories().map { it.isSelected })
        assertEquals(listOf("Cupcake", "Pizza slice"), list.titles())
        // Recreate rebuilds the activity; the restored fragment keeps categoryId 1 and reloads the
        // same filtered titles after settle().
        controller.recreate()
        settle()
        val again = controller.get().screen() as TutorialListFragment
        assertEquals(1, again.categoryId)
        assertEquals(listOf("Cupcake", "Pizza slice"), again.titles())
    }

    @Test
    fun menuOpensNewFavoritesAndSettings() {
        val activity = launch().get()
        // Runs a menu action on whichever list is current, lets the transaction settle, and
        // returns the screen that results.
        fun menu(id: Int) = (activity.screen() as TutorialListFragment).run {
            toolbar!!.menu.performIdentifierAction(id, 0)
            settle()
            activity.screen()
        }
        val newList = menu(R.id.menu_new) as TutorialListFragment
        assertEquals("New", newList.toolbar!!.title)
        assertEquals(listOf("Pixel cat", "Cupcake", "Mushroom"), newList.titles())
        // Equal sizes mean the New list holds tutorial rows only, with no headers, banner or
        // links; it also locks the drawer closed and hides the header image.
        assertEquals(newList.titles().size, newList.items().size)
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, newList.drawerLayout!!.getDrawerLockMode(GravityCompat.START))
        assertEquals(View.INVISIBLE, newList.headerImage!!.visibility)
        newList.toolbar!!.navigate()
        // Favorites are stored as a set of id strings; here id "3" yields the single row Owl.
        prefs().edit().putStringSet("favorites", setOf("3")).commit()
        val favorites = menu(R.id.menu_favorites) as TutorialListFragment
        assertEquals("Favorites", favorites.toolbar!!.title)
        assertEquals(listOf("Owl"), favorites.titles())
        assertEquals(1, favorites.items().size)
        favorites.toolbar!!.navigate()
        assertTrue(menu(R.id.menu_settings) is SettingsFragment)
    }

    @Test
    fun promoNeedsALaunchTenOpeningsAndNoRating() {
        val activity = launch().get()
        val list = activity.screen() as TutorialListFragment
        // Writes all three prefs at once and then reloads, so every case starts from a known
        // state.
        fun promo(launches: Int, openings: Int, rated: Boolean) = runBlocking {
            prefs().edit().putInt("rating_launch_count", launches).putInt("content_opening_count", openings)
                .putBoolean("rating_completed", rated).commit()
            list.loadTutorials(activity).first() is PromoItem
        }
        // Each later case changes one input from this passing one: no launches, nine openings, or
        // already rated. Any one of them alone removes the promo.
        assertTrue(promo(1, 10, false))
        assertFalse(promo(0, 10, false))
        assertFalse(promo(1, 9, false))
        assertFalse(promo(1, 10, true))
    }
}
