/*
 * Drives the settings and products screens of MainActivity at a 360x720dp phone size, checking
 * that each settings row, product row and tutorial-list link either starts the expected intent or
 * swaps in the expected fragment. Each test starts through launch(), reaches screens through the
 * toolbar menu or by tapping visible text, and reads started intents back from the activity's
 * shadow one at a time. The last test checks that screen creators return the very fragment they
 * were given and write its arguments.
 */
package app

import android.content.Intent
import androidx.fragment.app.FragmentFactory
import app.home.MainActivity
import app.home.ProductsFragment
import app.home.SettingsFragment
import app.home.TutorialListFragment
import app.model.AppLink
import app.screens.R
import app.screens.ScreenActionHandler
import app.screens.TutorialsScreenCreator
import app.ui.recycler.HeaderItem
import laa.code.base.common.ui.recyclers.BaseAdapter
import laa.code.base.common.ui.recyclers.DividerItem
import laa.code.base.common.ui.recyclers.FeaturedProductItem
import laa.code.base.common.ui.recyclers.ProductItem
import laa.code.base.common.ui.recyclers.ProductLinkItem
import laa.code.base.common.ui.recyclers.SettingItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class ProductsSettingsTest {

    /**
     * nextStartedActivity pops the oldest started intent not yet read, so each call consumes one,
     * and each assertion reads it right after the tap that started it.
     */
    private fun MainActivity.started() = shadowOf(this).nextStartedActivity

    /**
     * Precondition: the tutorial list is on screen, or the cast throws. settle() lets the fragment
     * transaction run before the new screen is read.
     */
    private fun MainActivity.settings(): SettingsFragment {
        (screen() as TutorialListFragment).toolbar!!.menu.performIdentifierAction(R.id.menu_settings, 0)
        settle()
        return screen() as SettingsFragment
    }

    /**
     * Store page URI expected for a package; for example, store("app.screens") is what the Rate
     * row must open.
     */
    private fun store(packageName: String) = "market://details?id=$packageName"

    @Test
    fun settingsRowsDoTheirJobs() {
        val activity = launch().get()
        val settings = activity.settings()
        val items = (settings.settingsRecycler.recyclerView!!.adapter as BaseAdapter).items
        // Non-setting items map to 0, so the expected list reads as three groups of rows split by
        // two dividers, in adapter order.
        assertEquals(listOf(R.id.nav_item_main, R.id.nav_item_portfolio, 0, R.id.nav_item_share, R.id.nav_item_rate, 0,
            R.id.nav_item_version, R.id.nav_item_privacy), items.map { (it as? SettingItem)?.itemId ?: 0 })
        // Identity checks that those two zeros are the DividerItem object itself and not some
        // other item type.
        assertTrue(items[2] === DividerItem && items[5] === DividerItem)
        activity.tap("Portfolio")
        assertEquals("https://app.example/", activity.started().dataString)
        activity.tap("Privacy policy")
        assertEquals("https://app.example/privacy-policy/", activity.started().dataString)
        activity.tap("Rate the app")
        assertEquals(store("app.screens"), activity.started().dataString)
        // Share wraps an ACTION_SEND intent in a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        activity.tap("Share the app")
        val share = activity.started()
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(Intent.ACTION_SEND, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        // The version row shows "5.4", and tapping it toasts that same text.
        activity.tap("5.4")
        assertEquals("5.4", ShadowToast.getTextOfLatestToast())
        activity.tap("Our apps")
        assertTrue(activity.screen() is ProductsFragment)
        (activity.screen() as ProductsFragment).toolbar!!.navigate()
        assertTrue(activity.screen() is SettingsFragment)
        // The settings fragment captured earlier is again the one on screen after returning from
        // products, so its toolbar is still live.
        settings.toolbar!!.navigate()
        assertTrue(activity.screen() is TutorialListFragment)
    }

    @Test
    fun productsListInGroupOrderAndOpenStorePages() {
        val activity = launch().get()
        activity.settings()
        activity.tap("Our apps")
        val products = activity.screen() as ProductsFragment
        // Featured rows get a "*" prefix and headers resolve their string resource; any other item
        // type fails the ProductItem cast and the test.
        val rows = (products.productsRecycler.recyclerView!!.adapter as BaseAdapter).items.map {
            when (it) {
                is FeaturedProductItem -> "*" + it.product.name
                is HeaderItem -> activity.getString(it.resId)
                else -> (it as ProductItem).product.name
            }
        }
        // "Drawing ideas" appears twice: once as the featured product and once inside the
        // Tutorials group.
        assertEquals(listOf("*Drawing ideas", "Drawing apps", "Sketch pad", "Calligraphy", "Tutorials", "Drawing ideas",
            "Anime drawing lessons", "Coloring apps", "Coloring book", "Mandala coloring", "Games", "Pixel puzzle"), rows)
        activity.tap("Sketch pad")
        assertEquals(Intent.ACTION_VIEW, activity.started().action)
        // "Featured app" is a label on the featured row; tap() climbs to its clickable ancestor,
        // which opens the featured product's store page.
        activity.tap("Featured app")
        assertEquals(store("udenity.drawing.ideas"), activity.started().dataString)
    }

    @Test
    fun linksInTheTutorialListOpenStorePagesOrProducts() {
        val activity = launch().get()
        activity.tap("Pixel art editor")
        assertEquals(store("udenity.draw.pixelyzee"), activity.started().dataString)
        val list = activity.screen() as TutorialListFragment
        // The item is built on the spot, so the listener must read the package from the item it is
        // handed, not from the loaded list.
        list.itemClickListener.onItemClick(list.requireView(), FeaturedProductItem(AppLink(9, "app.example.x"), 0), 0)
        assertEquals(store("app.example.x"), activity.started().dataString)
        // settle() is needed here because the products screen arrives by fragment transaction,
        // whereas started intents are recorded at once.
        list.itemClickListener.onItemClick(list.requireView(), ProductLinkItem(null, 0), 0)
        settle()
        assertTrue(activity.screen() is ProductsFragment)
    }

    @Test
    fun screenCreatorsGiveTheirFragments() {
        val list = TutorialListFragment()
        // createScreen ignores the FragmentFactory, returns the same instance, and stores the type
        // and package under fragment_type and package_name.
        assertSame(list, TutorialsScreenCreator(list, "fragment_type_new", "app.example").createScreen(FragmentFactory()))
        assertEquals("fragment_type_new", list.requireArguments().getString("fragment_type"))
        assertEquals("app.example", list.requireArguments().getString("package_name"))
        val products = ProductsFragment()
        // Both kinds, 0 for products and 1 for settings, hand back the fragment they were built
        // with.
        assertSame(products, ScreenActionHandler(products, 0).createScreen(FragmentFactory()))
        val settings = SettingsFragment()
        assertSame(settings, ScreenActionHandler(settings, 1).createScreen(FragmentFactory()))
    }
}
