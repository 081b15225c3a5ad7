/*
 * Covers the in-list rating promo's two-question flow and three custom views. promoShown seeds ten
 * openings before launch so the list opens with the promo, and each answer path is judged by the
 * intent it starts, the prefs it writes and whether a reload still puts a PromoItem first. The
 * view tests build ButtonsView, ProductsView and RatingView on the application context and click
 * or query their children directly.
 */
package app

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import app.home.MainActivity
import app.home.TutorialListFragment
import app.listeners.ButtonAction
import app.listeners.DeviceType
import app.listeners.ProviderLambda
import app.model.AppLink
import app.ui.recycler.PromoItem
import kotlinx.coroutines.runBlocking
import laa.code.base.common.ui.views.ButtonsView
import laa.code.base.common.ui.views.ProductsView
import laa.code.base.common.ui.views.RatingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class PromoControlsTest {

    /**
     * A getter, so each use reads the application of the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /** The app started with ten openings counted, so the promo shows. */
    private fun promoShown(): MainActivity {
        // commit() writes synchronously, so the count is in place before launch reads it. launch
        // itself brings rating_launch_count to 1, which with ten openings meets the promo's
        // conditions.
        prefs().edit().putInt("content_opening_count", 10).commit()
        return launch().get().also { assertTrue(it.shown().contains("Do you enjoy drawing with us?")) }
    }

    /**
     * runBlocking runs the load to completion on this thread; inside it, this is the coroutine
     * scope, so this@promoLoaded names the activity.
     */
    private fun MainActivity.promoLoaded() =
        runBlocking { (screen() as TutorialListFragment).loadTutorials(this@promoLoaded).first() is PromoItem }

    @Test
    fun yesAndYesRatesInTheStore() {
        val activity = promoShown()
        activity.tap("Yes")
        assertTrue(activity.shown().contains("Would you rate us in the store?"))
        activity.tap("Yes")
        // A second Yes opens the store page of the app's own package and marks the rating
        // completed, so the promo stops loading.
        assertEquals("market://details?id=app.screens", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(prefs().getBoolean("rating_completed", false))
        assertFalse(activity.promoLoaded())
    }

    @Test
    fun noAndYesSendsFeedback() {
        val activity = promoShown()
        activity.tap("No")
        assertTrue(activity.shown().contains("Would you tell us what to improve?"))
        activity.tap("Yes")
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The feedback mail is wrapped in a chooser and addressed to exactly one recipient.
        assertEquals("feedback@apps.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertTrue(prefs().getBoolean("rating_completed", false))
    }

    @Test
    fun noOnTheSecondQuestionResetsTheReminder() {
        val activity = promoShown()
        activity.tap("Yes")
        activity.tap("No")
        // The default of -1 tells a key reset to 0 apart from one that is missing; after the
        // reset, the promo no longer loads.
        assertEquals(0, prefs().getInt("rating_launch_count", -1))
        assertEquals(0, prefs().getInt("content_opening_count", -1))
        assertFalse(activity.promoLoaded())
    }

    @Test
    fun buttonsReportTheirActions() {
        val view = ButtonsView(context)
        val actions = ArrayList<ButtonAction>()
        view.onButtonClickListener = { _, action -> actions.add(action) }
        // The buttons are the children of the view's first child row, read in layout order.
        val row = view.getChildAt(0) as ViewGroup
        val buttons = (0 until row.childCount).map { row.getChildAt(it) as TextView }
        buttons.forEach { it.performClick() }
        assertEquals(listOf("New", "Random", "Favorite"), buttons.map { it.text.toString() })
        // The labels and the reported actions line up one to one, in the same order.
        assertEquals(listOf(ButtonAction.NEW, ButtonAction.RANDOM, ButtonAction.FAVORITE), actions)
    }

    @Test
    fun productTapReportsThatProduct() {
        val view = ProductsView(context)
        view.products = listOf(AppLink(1, "app.example.a", "A"), AppLink(2, "app.example.b", "B"))
        var tapped: AppLink? = null
        view.onProductClickListener = { _, product -> tapped = product }
        (view.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        assertEquals("app.example.b", tapped!!.packageName)
    }

    @Test
    fun deviceTypeFollowsSmallestWidthAndOrientation() {
        // Qualifiers are set before the RatingView is built, so the value ProviderLambda returns
        // for kind 0 reflects that configuration.
        fun type(qualifiers: String): Any {
            RuntimeEnvironment.setQualifiers(qualifiers)
            return ProviderLambda(RatingView(context), 0)()
        }
        // The smallest widths are 360, 360, 640 and 800dp: the first two are phones split by
        // orientation, while 640dp landscape and 800dp portrait give the two tablet types.
        assertEquals(DeviceType.PHONE_PORTRAIT, type("w360dp-h720dp-port"))
        assertEquals(DeviceType.PHONE_LANDSCAPE, type("w720dp-h360dp-land"))
        assertEquals(DeviceType.TABLET_7_LANDSCAPE, type("w960dp-h640dp-land"))
        assertEquals(DeviceType.TABLET_10_PORTRAIT, type("w800dp-h1280dp-port"))
    }
}
