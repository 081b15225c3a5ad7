/*
 * Builds and shows a tutorial list in one of three modes picked by fragmentType: favorites, new,
 * or the default category view. onViewCreated sets up the toolbar for the current mode, configures
 * the recyclers and starts CategoriesLoader (default mode only) and TutorialsLoader in the view's
 * lifecycle scope. loadCategories and loadTutorials turn repository data into recycler items, and
 * both read the inherited categoryId. loadCategories also rewrites the repository's shared
 * categories list as a side effect.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.screens.TutorialsFragment
import app.base.MenuClickAdapter
import app.menu.MenuHandler
import app.model.AppLink
import app.model.Category
import app.listeners.ToolbarNavigationListener
import app.ui.recycler.BannerItem
import app.ui.recycler.CategoryItem
import app.ui.recycler.HeaderItem
import laa.code.base.common.ui.recyclers.ProductLinkItem as LinkItem
import app.ui.recycler.ListItem
import app.ui.recycler.PromoItem
import laa.code.base.common.ui.recyclers.GridSpanSizeLookup as SpanLookup
import app.ui.recycler.TutorialItem
import app.ui.recycler.TutorialsRow
import app.ui.state.BannerState
import app.ui.state.PromoState
import android.content.SharedPreferences
import kotlinx.coroutines.launch
import laa.code.base.common.BaseActivity
import udenity.draw.tutorials.pixelart.App

class TutorialListFragment : TutorialsFragment() {

    /**
     * Normal Members
     */
    val menuItemClickListener = MenuHandler(this, 2)
    /**
     * Both listeners are instances of one class, told apart only by the selector passed as the
     * second argument.
     */
    val categoryClickListener = TutorialListClickListener(this, 0)
    val itemClickListener = TutorialListClickListener(this, 1)

    /**
     * Functions
     */
    suspend fun loadCategories(activity: BaseActivity): ArrayList<CategoryItem> {
        val items = ArrayList<CategoryItem>()

        // Cache categories
        val environment = activity.repository()
        // This is the repository's own list, so it is cleared before refilling; repeated calls
        // therefore never leave duplicate categories.
        val list = environment.categories
        list.clear()
        val array = (environment.context as App).resources.obtainTypedArray(2130903040)
        val len = array.length()
        for (n in 0..(len - 1)) {
            // Each id is the array index minus one, so a three-entry array yields ids -1, 0 and 1.
            list.add(Category(n - 1, array.getResourceId(n, 0)))
        }
        // Recycling must follow the last getResourceId read, because the TypedArray can't be used
        // once it has been recycled.
        array.recycle()

        // Compile list
        for (category in list)
            // Only the category whose id equals categoryId is marked; for example, categoryId -1
            // marks the first array entry.
            items.add(CategoryItem(category, category.id == categoryId))
        return items
    }

    suspend fun loadTutorials(activity: BaseActivity): ArrayList<ListItem> {
        val items = ArrayList<ListItem>()

        // Promo item
        if (fragmentType == "fragment_type_default") {
            val preferences = activity.preferences().prefs
            // The promo needs at least one rating launch, at least ten content openings and no
            // completed rating; an opening count of 9 leaves it out.
            if (preferences.getInt("rating_launch_count", 0) >= 1 &&
                preferences.getInt("content_opening_count", 0) >= 10 &&
                !preferences.getBoolean("rating_completed", false))
                items.add(PromoItem().also { it.state = PromoState.NONE })

            // Tutorials row
            val environment = activity.repository()
            // In default mode the featured row, a header and a banner come before the tutorial
            // items.
            items.add(TutorialsRow(environment.loadFeatured()))
            items.add(HeaderItem(2131951701))
            items.add(BannerItem().also { it.state = BannerState.NONE })
        }

        // Tutorials
        val tutorials =
            when (fragmentType) {
                "fragment_type_favorite" -> activity.repository().loadFavorites()
                "fragment_type_new" -> activity.repository().loadNew()
                else -> activity.repository().loadByCategory(categoryId)
            }
        // Any fragmentType other than favorite or new, including the default, loads tutorials by
        // categoryId.
        for (item in tutorials)
            items.add(TutorialItem(item))

        // Link header
        if (fragmentType == "fragment_type_default") {
            // The link header and link item are appended after all tutorials, and only in default
            // mode.
            items.add(HeaderItem(2131951847))

            // Link to another app
            val link = AppLink(-1, "udenity.draw.pixelyzee")
            items.add(LinkItem(link, 2131951646))
        }

        return items
    }

    /**
     * Lifecycle
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Activity
        val activity = baseActivity() ?: return

        // Action Bar
        val toolbar = this.toolbar!!
        // The favorite and new modes differ only in their title: each gets back navigation, a
        // drawer locked closed and a hidden header image.
        if (fragmentType == "fragment_type_favorite") {
            toolbar.setTitle(2131951711)
            toolbar.setNavigationIcon(2131230897)
            toolbar.setNavigationOnClickListener(ToolbarNavigationListener(activity, 0))
            drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            headerImage!!.visibility = View.INVISIBLE
        } else if (fragmentType == "fragment_type_new") {
            toolbar.setTitle(2131951825)
            toolbar.setNavigationIcon(2131230897)
            toolbar.setNavigationOnClickListener(ToolbarNavigationListener(activity, 0))
            drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            headerImage!!.visibility = View.INVISIBLE
        } else {
            // Menu clicks are passed through MenuClickAdapter to the shared menuItemClickListener.
            toolbar.inflateMenu(2131689472)
            toolbar.setOnMenuItemClickListener(MenuClickAdapter(menuItemClickListener, 6))
        }

        // Categories
        if (fragmentType == "fragment_type_default") {
            val list = categoriesRecycler
            val recycler = list.recyclerView!!
            recycler.setHasFixedSize(true)
            // A null animator turns off the item change animations on this list.
            recycler.itemAnimator = null
            recycler.layoutManager = LinearLayoutManager(recycler.context, RecyclerView.VERTICAL, false)
            // Using the view lifecycle scope cancels the load once the fragment's view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch { CategoriesLoader(this@TutorialListFragment).load() }
        }

        // Tutorials
        val list = tutorialsRecycler
        val recycler = list.recyclerView!!
        recycler.setHasFixedSize(true)
        val span = recycler.resources.getInteger(2131427336)
        val manager = GridLayoutManager(recycler.context, span)
        // The lookup receives the same span count as the grid, so the two stay consistent.
        manager.spanSizeLookup = SpanLookup(recycler, span, 1)
        recycler.layoutManager = manager
        viewLifecycleOwner.lifecycleScope.launch { TutorialsLoader(this@TutorialListFragment, false).load() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        // attachToRoot is false, so the fragment machinery attaches the returned view to the
        // container later.
        return inflater.inflate(2131558458, container, false)
    }

}
