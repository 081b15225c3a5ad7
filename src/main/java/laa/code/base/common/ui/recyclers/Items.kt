/*
 * Row items for the product and settings lists, which BaseAdapter draws. Also hub entry and
 * setting category items, which the shown code only passes to click listeners.
 */
package laa.code.base.common.ui.recyclers

import app.model.AppLink
import app.ui.recycler.ListItem

class ProductItem(val product: AppLink) : ListItem

class FeaturedProductItem(val product: AppLink, val labelRes: Int) : ListItem

/** A link to one product, or to the products screen when product is null. */
class ProductLinkItem(val product: AppLink?, val labelRes: Int) : ListItem

class SettingItem(
    val iconRes: Int,
    val labelRes: Int,
    val labelTwoRes: String? = null,
    val isEnabled: Boolean = true,
    val itemId: Int = 0,
) : ListItem

/**
 * One shared instance, drawn by BaseAdapter as a divider line.
 */
object DividerItem : ListItem

enum class HubEntryItemType { NEW, FAVORITES }

class HubEntryItem(val type: HubEntryItemType) : ListItem

enum class SettingCategoryItemType { REQUEST_RATE, FEEDBACK, VERSION }

class SettingCategoryItem(val type: SettingCategoryItemType) : ListItem
