/*
 * Routes clicks on a rating view's two buttons by kind and the view's current state index. From
 * index 0, both buttons move the view and dialog together to state 2 or 3. From indices 1 and 2
 * they report an action to the view's listener, which may be null. Other indices do nothing.
 */
package app.listeners

import android.view.View
import laa.code.base.common.ui.views.RatingView
import util.EnumIndex

class RatingClickListener(
  private val ratingView: RatingView,
  private val dialog: RatingLayout,
  private val kind: Int,
) : View.OnClickListener {

  final override fun onClick(v: View) {
    val dialog = dialog
    val view1 = ratingView
    when (kind) {
      0 -> {
        when (EnumIndex.indexOf(view1.state)) {
          0 -> {
            view1.state = 2
            dialog.setState(2)
          }
          1 -> {
            view1.onActionListener?.invoke(view1, RatingAction.RATE)
          }
          2 -> {
            view1.onActionListener?.invoke(view1, RatingAction.FEEDBACK)
          }
        }
      }
      else -> {
        when (EnumIndex.indexOf(view1.state)) {
          0 -> {
            view1.state = 3
            dialog.setState(3)
          }
          1, 2 -> {
            view1.onActionListener?.invoke(view1, RatingAction.NONE)
          }
        }
      }
    }
  }
}
