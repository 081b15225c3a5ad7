/*
 * Renders every list item type of the app in one adapter. A view type number is picked per item
 * class, and a matching view is then built in code or inflated from item_row. Binding wires up the
 * rating view, nests another BaseAdapter for the featured row, leaves banners and dividers alone,
 * or fills the shared row layout. All taps, including rating answers turned into setting category
 * items, reach the single ItemClickListener together with the item and its position.
 */
package laa.code.base.common.ui.recyclers

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.RatingAction
import app.screens.R
import app.ui.recycler.BannerItem
import app.ui.recycler.CategoryItem
import app.ui.recycler.HeaderItem
import app.ui.recycler.ItemClickListener
import app.ui.recycler.ListItem
import app.ui.recycler.PromoItem
import app.ui.recycler.TutorialItem
import app.ui.recycler.TutorialsRow
import com.ironsource.mediationsdk.AdNetwork
import laa.code.base.common.ui.views.RatingView

/** Shows every item type of the app's lists; a tap on a row goes to the list's listener. */
class BaseAdapter(val items: List<ListItem>, private val listener: ItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size

    /**
     * Type 0 covers every item drawn with item_row, and bindRow tells those apart by class.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is PromoItem -> 1
        is BannerItem -> 2
        is TutorialsRow -> 3
        // DividerItem is an object, so it matches by equality rather than by an is check.
        DividerItem -> 4
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view = when (viewType) {
            1 -> RatingView(context)
            // The ad SDK builds the banner view itself.
            2 -> AdNetwork.createBanner(context)
            3 -> RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            }
            4 -> View(context).apply { minimumHeight = 2; setBackgroundColor(Color.LTGRAY) }
            else -> LayoutInflater.from(context).inflate(R.layout.item_row, parent, false)
        }
        // Cards of the horizontal featured row take their own width
        val horizontal = (parent as RecyclerView).layoutManager!!.canScrollHorizontally()
        // The cast and the !! make any parent that is not a RecyclerView with a layout manager
        // throw. Rows of vertical lists fill the width.
        view.layoutParams = RecyclerView.LayoutParams(if (horizontal) WRAP_CONTENT else MATCH_PARENT, WRAP_CONTENT)
        // An anonymous holder is enough, because binding finds its views from itemView on every
        // bind.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // Each featured-row bind replaces the nested adapter with a fresh one over that row's
        // tutorials, and the fresh adapter shares this adapter's listener.
        when (val item = items[position]) {
            is PromoItem -> (view as RatingView).onActionListener = { ratingView, action ->
                val type = when (action) {
                    // Rating answers are mapped to setting category types: RATE to REQUEST_RATE,
                    // FEEDBACK to FEEDBACK and NONE to VERSION. They are then reported with the
                    // promo row's position.
                    RatingAction.RATE -> SettingCategoryItemType.REQUEST_RATE
                    RatingAction.FEEDBACK -> SettingCategoryItemType.FEEDBACK
                    RatingAction.NONE -> SettingCategoryItemType.VERSION
                }
                listener.onItemClick(ratingView, SettingCategoryItem(type), position)
            }
            is TutorialsRow -> (view as RecyclerView).adapter = BaseAdapter(item.tutorials.map(::TutorialItem), listener)
            is BannerItem, DividerItem -> Unit
            else -> bindRow(view, item, position)
        }
    }

    /**
     * Reduces a row item to an icon resource, with 0 meaning none, a title and an optional
     * subtitle, then applies them to item_row. Any other item type throws
     * IllegalArgumentException.
     */
    private fun bindRow(view: View, item: ListItem, position: Int) {
        val res = view.resources
        // For example, a premium tutorial gets the placeholder icon with the premium label as
        // subtitle, while a category shows only its name, with both the icon and the subtitle
        // hidden.
        val (icon, title, subtitle) = when (item) {
            is TutorialItem -> Triple(R.drawable.placeholder, item.tutorial.title,
                if (item.tutorial.isPremium()) res.getString(R.string.premium) else null)
            is CategoryItem -> Triple(0, res.getString(item.category.resId), null)
            is HeaderItem -> Triple(0, res.getString(item.resId), null)
            is ProductItem -> Triple(R.drawable.ic_products, item.product.name, item.product.packageName)
            is FeaturedProductItem -> Triple(R.drawable.ic_products, res.getString(item.labelRes), item.product.name)
            is ProductLinkItem -> Triple(R.drawable.ic_products, res.getString(item.labelRes), item.product?.name)
            is SettingItem -> Triple(item.iconRes, res.getString(item.labelRes), item.labelTwoRes)
            else -> throw IllegalArgumentException("No row for $item")
        }
        view.findViewById<ImageView>(R.id.icon).run {
            // With icon 0 the old drawable of a recycled row is kept, but the view is hidden on
            // the next line.
            if (icon != 0) setImageResource(icon)
            visibility = if (icon == 0) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.title).run {
            text = title
            // The typeface is set on every bind so that a recycled header's bold does not carry
            // over to a plain row.
            setTypeface(null, if (item is HeaderItem) Typeface.BOLD else Typeface.NORMAL)
        }
        view.findViewById<TextView>(R.id.subtitle).run {
            text = subtitle
            visibility = if (subtitle == null) View.GONE else View.VISIBLE
        }
        // Only a SettingItem can be disabled, and every other row is enabled.
        view.isEnabled = item !is SettingItem || item.isEnabled
        view.isSelected = item is CategoryItem && item.isSelected
        // Selected categories get a tinted background, and all other rows are reset to
        // transparent, because views are recycled.
        view.setBackgroundColor(if (view.isSelected) 0xFFC5CAE9.toInt() else Color.TRANSPARENT)
        // Headers are labels only
        view.setOnClickListener(if (item is HeaderItem) null else View.OnClickListener { listener.onItemClick(it, item, position) })
    }
}
