/*
 * Base for the app's activities. It gives screens lazily built tutorial and product repositories,
 * the app's preferences, session counting, ads and rewarded content access. It also replaces the
 * content view with the fragment a ScreenCreator builds. Store links use the market scheme, both
 * for opening a package's page and for the share text.
 */
package laa.code.base.common

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.screens.ScreenActionHandler
import com.ironsource.mediationsdk.AdNetwork
import router.ScreenCreator
import udenity.draw.tutorials.pixelart.App

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Built on first use and then kept for the activity's lifetime. It needs the application to be
     * App, or the cast throws.
     */
    private val repository by lazy { TutorialRepository(application as App) }

    private val productRepository by lazy { ProductRepository(application) }

    /**
     * Built eagerly with the activity, so AdNetwork.init runs once for every activity instance.
     */
    private val monetization = Monetization()

    fun repository() = repository

    fun productRepository() = productRepository

    fun preferences() = application as App

    /**
     * Each call returns a new Session. It keeps no state itself, because the count lives in
     * preferences.
     */
    fun session() = Session()

    fun monetization() = monetization

    fun contentAccess() = ContentAccess()

    /** Shows the screen's fragment; every screen after the first goes on the back stack. */
    fun showFragment(screen: ScreenCreator) {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
            .replace(android.R.id.content, screen.createScreen(manager.fragmentFactory) as Fragment)
        // Checked before commit, so the first screen, shown into an empty container, is not added
        // to the back stack, while every later screen is.
        if (manager.findFragmentById(android.R.id.content) != null) transaction.addToBackStack(null)
        transaction.commit()
    }

    fun openStorePage(packageName: String) = openUri(Uri.parse(storePage(packageName)))

    private fun storePage(packageName: String) = "market://details?id=$packageName"

    fun openUri(uri: Uri) = startActivity(Intent(Intent.ACTION_VIEW, uri))

    fun shareApp() {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, storePage(packageName))
        startActivity(Intent.createChooser(intent, null))
    }

    inner class Session {
        fun update(delta: Int) {
            val prefs = preferences().prefs
            // Reads, adds and writes back session_count. A delta of -1 on a stored 3 writes 2, and
            // a missing key starts from 0.
            prefs.edit().putInt("session_count", prefs.getInt("session_count", 0) + delta).apply()
        }
    }

    inner class Monetization {
        val ads = AdNetwork.also { it.init(ScreenActionHandler(this@BaseActivity, 2)) }
    }

    inner class ContentAccess {
        fun request(callback: (Any?) -> Unit) = AdNetwork.showRewardedAd { callback(it) }
    }
}
