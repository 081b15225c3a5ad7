package app.base

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar

/** Hands a toolbar's menu item on to its handler. */
class MenuClickAdapter(private val handler: (MenuItem) -> Boolean, val kind: Int) : Toolbar.OnMenuItemClickListener {

    /**
     * Returns the handler's answer, so true marks the click as consumed.
     */
    override fun onMenuItemClick(item: MenuItem) = handler(item)
}
