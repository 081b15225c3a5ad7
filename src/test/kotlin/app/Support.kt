package app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import java.time.Duration
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.home.MainActivity
import app.home.TutorialListFragment
import laa.code.base.common.ui.recyclers.BaseAdapter
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import udenity.draw.tutorials.pixelart.App

/** Lets the lists' IO loads finish and runs what they post to the main thread. */
fun settle() = repeat(10) {
    // The sleep gives IO threads real time to finish. idleFor then advances the paused main looper
    // by 50 ms and runs what has come due, about 200 ms of real time in all.
    Thread.sleep(20)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
}

fun launch(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup().also { settle() }

/** The fragment on screen. */
fun MainActivity.screen(): Fragment = supportFragmentManager.findFragmentById(android.R.id.content)!!

fun MainActivity.shown() = texts(window.decorView)

/** Taps the shown view with this text, or the clickable row that holds it. */
fun MainActivity.tap(text: String) {
    var view = find(window.decorView, text) ?: throw AssertionError("$text is not shown: ${shown()}")
    // If no ancestor has a listener, the climb reaches the decor view's non-View parent and throws
    // ClassCastException.
    while (!view.hasOnClickListeners()) view = view.parent as View
    view.performClick()
    settle()
}

/** The texts of the shown views under root, in layout order. */
fun texts(root: View): List<String> = when {
    // isShown is false when the view or any ancestor is hidden, so a hidden subtree gives no
    // texts.
    !root.isShown -> emptyList()
    root is TextView -> listOf(root.text.toString())
    root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
    else -> emptyList()
}

private fun find(root: View, text: String): View? = when {
    !root.isShown -> null
    // The text must match exactly. The first match in layout order wins.
    root is TextView -> root.takeIf { it.text.toString() == text }
    root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
    else -> null
}

/** Taps the toolbar's navigation button. */
fun Toolbar.navigate() {
    (0 until childCount).map(::getChildAt).first { it is ImageButton }.performClick()
    settle()
}

fun TutorialListFragment.items() = (tutorialsRecycler.recyclerView!!.adapter as BaseAdapter).items

fun prefs() = (RuntimeEnvironment.getApplication() as App).prefs
