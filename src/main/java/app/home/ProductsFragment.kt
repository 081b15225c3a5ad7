/*
 * Shows a grid of products. After the base view is set up, it installs the toolbar navigation
 * listener and configures the grid, then loads items off the main thread and binds them.
 * loadProducts builds the list as one optional featured entry followed by four headed groups read
 * from the product repository. Clicks on the list go to a ScreenActionHandler of kind 4.
 */
package app.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.screens.PageFragment as BaseProductsFragment
import app.screens.ScreenActionHandler as FragmentItemClickListener
import app.listeners.ToolbarNavigationListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import laa.code.base.common.BaseActivity
import laa.code.base.common.ui.recyclers.FeaturedProductItem
import laa.code.base.common.ui.recyclers.GridSpanSizeLookup
import app.ui.recycler.HeaderItem
import app.ui.recycler.ListItem
import laa.code.base.common.ui.recyclers.ProductItem

class ProductsFragment : BaseProductsFragment() {

    val itemClickListener = FragmentItemClickListener(this, 4)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no activity, neither the toolbar nor the list is set up.
        val activity = baseActivity() ?: return

        toolbar!!.setNavigationOnClickListener(ToolbarNavigationListener(activity, 0))

        productsRecycler.recyclerView!!.run {
            setHasFixedSize(true)
            // The span count comes from an integer resource, so it can differ per device
            // configuration, and the same count is passed to the span lookup.
            val spanCount = resources.getInteger(2131427333)
            layoutManager = GridLayoutManager(context, spanCount).apply {
                spanSizeLookup = GridSpanSizeLookup(this@run, spanCount, 0)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Checked again inside the coroutine, since the activity may detach before it runs.
            val activity = baseActivity() ?: return@launch
            // Repository reads run on the IO dispatcher, and binding resumes on the main thread of
            // lifecycleScope.
            val products = withContext(Dispatchers.IO) { activity.loadProducts() }

            productsRecycler.bindItems(products, itemClickListener, false)
        }
    }

    // Featured product first, then one header and section per product group
    suspend fun BaseActivity.loadProducts(): List<ListItem> {
        val items = ArrayList<ListItem>()

        // A missing featured product is skipped, so the list then starts with the first header.
        productRepository().getProduct("udenity.drawing.ideas")?.let { product ->
            items.add(FeaturedProductItem(product, 2131951700))
        }

        items.add(HeaderItem(2131951846))

        productRepository().getProducts(2)
            .forEach { product ->
                items.add(ProductItem(product))
            }

        items.add(HeaderItem(2131951701))

        productRepository().getProducts(1)
            .forEach { product ->
                items.add(ProductItem(product))
            }

        items.add(HeaderItem(2131951839))

        productRepository().getProducts(3)
            .forEach { product ->
                items.add(ProductItem(product))
            }

        items.add(HeaderItem(2131951694))

        productRepository().getProducts(5)
            .forEach { product ->
                items.add(ProductItem(product))
            }

        return items
    }
}
