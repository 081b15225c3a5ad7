package app.ui.recycler

import androidx.recyclerview.widget.RecyclerView
import laa.code.base.common.ui.recyclers.BaseAdapter

/** Binds a list's items to its RecyclerView until the view is released. */
class RecyclerController(var recyclerView: RecyclerView?, val kind: Int) {

    fun bindItems(items: List<ListItem>, listener: ItemClickListener, scrollToTop: Boolean) {
        // Does nothing after release.
        val recyclerView = recyclerView ?: return
        // A new adapter on every call, so the whole list is rebound.
        recyclerView.adapter = BaseAdapter(items, listener)
        if (scrollToTop) recyclerView.scrollToPosition(0)
    }

    fun release() {
        recyclerView?.adapter = null
        // No reference to the view is kept once it is released.
        recyclerView = null
    }
}
