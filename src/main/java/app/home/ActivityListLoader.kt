/*
 * Supplies the tutorial list items by delegating to the fragment's loadTutorials with the given
 * activity.
 */
package app.home

import laa.code.base.common.BaseActivity
import app.ui.recycler.ListItem

class ActivityListLoader(
    private val fragment: TutorialListFragment,
    private val activity: BaseActivity
) {

    suspend fun load(): List<ListItem> {
        return fragment.loadTutorials(activity)
    }
}
