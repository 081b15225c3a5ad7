/*
 * Requests content access; the selector-0 callback then opens the given tutorial or shows a toast.
 */
package app.home

import app.ui.recycler.ListItem
import laa.code.base.common.BaseActivity

class PostActionLambda(
    val activity: BaseActivity,
    val tutorial: ListItem
) : () -> Unit {

    override fun invoke() {
        activity.contentAccess().request(ActionCallback(activity, 0, tutorial))
    }

}
