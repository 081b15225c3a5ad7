/*
 * Forwards a click to the owning layout's listener. For kind 0, a ButtonsView gets a ButtonAction
 * chosen by index; otherwise, a ProductsView gets the product at index. Nothing happens if the
 * listener is null.
 */
package app.listeners

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import laa.code.base.common.ui.views.ButtonsView
import laa.code.base.common.ui.views.ProductsView

class ViewClickListener(
  private val layout: ConstraintLayout,
  private val index: Int,
  private val kind: Int,
) : View.OnClickListener {

  final override fun onClick(v: View) {
    val index = index
    val layout = layout
    when (kind) {
      0 -> {
        val view1 = layout as ButtonsView
        // Only 0 and 2 are named, so index 1 or any other value maps to RANDOM.
        val action = when (index) {
          0 -> ButtonAction.NEW
          2 -> ButtonAction.FAVORITE
          else -> ButtonAction.RANDOM
        }
        view1.onButtonClickListener?.invoke(view1, action)
      }
      else -> {
        val view = layout as ProductsView
        view.onProductClickListener?.invoke(view, view.products[index])
      }
    }
  }
}
