/*
 * Reloads the tutorial list by fetching items on the IO dispatcher through ActivityListLoader,
 * then binds them and scrolls to the top when requested.
 */
package app.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TutorialsLoader(
    private val fragment: TutorialListFragment,
    private val scrollToTop: Boolean
) {

    suspend fun load() {
        val activity = fragment.baseActivity() ?: return

        val tutorials = withContext(Dispatchers.IO) { ActivityListLoader(fragment, activity).load() }

        fragment.tutorialsRecycler.bindItems(tutorials, fragment.itemClickListener, scrollToTop)
    }
}
