package udenity.draw.tutorials.pixelart

import android.app.Application
import android.content.SharedPreferences

class App : Application() {

    /**
     * Lazy, so the preferences file is opened on first use.
     */
    val prefs: SharedPreferences by lazy { getSharedPreferences("app", MODE_PRIVATE) }

    override fun onCreate() {
        super.onCreate()
        // The rating promo waits for at least one counted launch.
        prefs.edit().putInt("rating_launch_count", prefs.getInt("rating_launch_count", 0) + 1).apply()
    }
}
