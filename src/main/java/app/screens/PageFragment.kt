package app.screens

/** A list screen with a toolbar, as the settings screen, listing products. */
abstract class PageFragment : SettingsFragment() {

    /**
     * The same recycler as settingsRecycler, under a second name.
     */
    val productsRecycler get() = settingsRecycler
}
