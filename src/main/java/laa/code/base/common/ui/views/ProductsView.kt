/*
 * Shows product names in one vertical column. Assigning products rebuilds the column, giving each
 * name a TextView with a ViewClickListener that carries this view, the product's index in the new
 * list and kind 1.
 */
package laa.code.base.common.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.listeners.ViewClickListener
import app.model.AppLink

/** One tappable name a product. */
class ProductsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    var onProductClickListener: ((ProductsView, AppLink) -> Unit)? = null

    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    var products: List<AppLink> = emptyList()
        set(value) {
            field = value
            // Cleared first, so assigning again replaces the rows rather than appending to them.
            // An empty list leaves the column blank.
            column.removeAllViews()
            value.forEachIndexed { i, product ->
                column.addView(TextView(context).apply {
                    text = product.name
                    setPadding(16, 16, 16, 16)
                    // The index points into the list just assigned. It goes stale only if products
                    // is replaced without rebuilding, which the setter never does.
                    setOnClickListener(ViewClickListener(this@ProductsView, i, 1))
                })
            }
        }

    init {
        addView(column)
    }
}
