/*
 * Tests opening tutorials from the list: counting each opening, the premium dialog that appears
 * when a rewarded ad is loaded, stepping through a tutorial, favoriting, and restoring state
 * across recreation. AdNetwork keeps loaded and rewarded in a singleton object, so premiumDialog
 * sets loaded before tapping Pixel dog, and noAds clears both flags after each test.
 * showRewardedAd reports a reward only when both flags are true.
 */
package app

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.home.MainActivity
import app.home.TutorialFragment
import app.home.TutorialListFragment
import app.screens.R
import app.ui.recycler.TutorialItem
import com.ironsource.mediationsdk.AdNetwork
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class TutorialOpeningTest {

    @After
    fun noAds() {
        // AdNetwork is a singleton, so its flags would otherwise carry over into the next test run
        // in the same process.
        AdNetwork.loaded = false
        AdNetwork.rewarded = false
    }

    private fun MainActivity.premiumDialog(): AlertDialog {
        // With an ad loaded, tapping the premium Pixel dog shows a dialog instead of opening the
        // tutorial.
        AdNetwork.loaded = true
        tap("Pixel dog")
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun AlertDialog.press(button: Int) {
        getButton(button).performClick()
        settle()
    }

    @Test
    fun tapCountsAndOpensFreeAndAdlessPremiumTutorials() {
        val activity = launch().get()
        activity.tap("Cupcake")
        // Each opening adds one to content_opening_count.
        assertEquals(1, prefs().getInt("content_opening_count", 0))
        assertTrue(activity.screen() is TutorialFragment)
        assertTrue(activity.shown().containsAll(listOf("Cupcake", "Step 1 of 3")))
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        // With no ad loaded, the premium tutorial opens directly and the count reaches 2.
        activity.tap("Pixel dog")
        assertEquals(2, prefs().getInt("content_opening_count", 0))
        assertTrue(activity.shown().contains("Pixel dog"))
    }

    @Test
    fun premiumDialogCancelOpensNothing() {
        val activity = launch().get()
        val dialog = activity.premiumDialog()
        assertEquals("This tutorial is premium. Watch an ad to open it?", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.press(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(dialog.isShowing)
        assertTrue(activity.screen() is TutorialListFragment)
    }

    @Test
    fun rewardedAdOpensTheTutorialAndCountsTheSessionDown() {
        val activity = launch().get()
        AdNetwork.rewarded = true
        // Both flags are true, so the reward counts as earned: the tutorial opens and
        // session_count goes from absent to -1.
        activity.premiumDialog().press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(-1, prefs().getInt("session_count", 0))
        assertTrue(activity.screen() is TutorialFragment)
    }

    @Test
    fun refusedAdShowsAToastOnly() {
        val activity = launch().get()
        // rewarded stays false, so only the toast appears, and session_count is never written;
        // reading the raw map tells absent apart from 0.
        activity.premiumDialog().press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Watch the whole ad to open this tutorial", ShadowToast.getTextOfLatestToast())
        assertNull(prefs().all["session_count"])
        assertTrue(activity.screen() is TutorialListFragment)
    }

    @Test
    fun stepsReverseAndFavorites() {
        val activity = launch().get()
        activity.tap("Cupcake")
        // After three Next taps the counter reads "Step 3 of 3".
        repeat(3) { activity.tap("Next") }
        assertTrue(activity.shown().contains("Step 3 of 3"))
        repeat(3) { activity.tap("Back") }
        activity.tap("Reverse")
        assertTrue(activity.shown().contains("Step 3 of 3"))
        // Favoriting relabels the button to "Unfavorite" and persists, so the Favorites list then
        // shows only Cupcake.
        activity.tap("Favorite")
        assertTrue(activity.shown().contains("Unfavorite"))
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        (activity.screen() as TutorialListFragment).toolbar!!.menu.performIdentifierAction(R.id.menu_favorites, 0)
        settle()
        assertEquals(listOf("Cupcake"), (activity.screen() as TutorialListFragment).items().map { (it as TutorialItem).tutorial.title })
    }

    @Test
    fun stateSurvivesRecreate() {
        val controller = launch()
        controller.get().tap("Cupcake")
        repeat(2) { controller.get().tap("Next") }
        controller.get().tap("Reverse")
        // After two Next taps, Reverse and a tap on the picture, the recreated screen shows step 1
        // of 3 and no Next button, matching the state before recreation.
        controller.get().findViewById<View>(R.id.picture).performClick()
        controller.recreate()
        settle()
        val shown = controller.get().shown()
        assertTrue(shown.contains("Step 1 of 3"))
        assertFalse(shown.contains("Next"))
    }
}
