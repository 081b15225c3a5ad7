package app.ui.recycler

import android.view.View
import app.model.Category
import app.model.Tutorial
import app.ui.state.BannerState
import app.ui.state.PromoState

/**
 * Marker for every row BaseAdapter can show; the adapter picks the view by the item's class.
 */
interface ListItem

interface ItemClickListener {
    fun onItemClick(view: View, item: ListItem, position: Int)
}

class TutorialItem(val tutorial: Tutorial) : ListItem

/**
 * isSelected is mutable; BaseAdapter tints selected rows.
 */
class CategoryItem(val category: Category, var isSelected: Boolean) : ListItem

class HeaderItem(val resId: Int) : ListItem

/** The rating promo row. */
class PromoItem : ListItem {
    var state = PromoState.NONE
}

/** The ad banner row. */
class BannerItem : ListItem {
    var state = BannerState.NONE
}

/** The horizontal row of featured tutorials. */
class TutorialsRow(val tutorials: List<Tutorial>) : ListItem
