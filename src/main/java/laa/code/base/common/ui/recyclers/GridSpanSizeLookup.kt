package laa.code.base.common.ui.recyclers

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.TutorialItem

/** Tutorial and product cards take one cell; every other row spans the whole grid. */
class GridSpanSizeLookup(
    private val recyclerView: RecyclerView,
    private val spanCount: Int,
    val kind: Int,
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        // The adapter must be a BaseAdapter, and position indexes its items.
        val item = (recyclerView.adapter as BaseAdapter).items[position]
        // With 3 spans, a card takes 1 cell and a header takes all 3.
        return if (item is TutorialItem || item is ProductItem) 1 else spanCount
    }
}
