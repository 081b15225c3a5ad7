/*
 * Routes clicks from the tutorial screen's lists to their effects. A kind 0 listener moves the
 * single category selection and reloads the tutorials for the chosen category. The other kind
 * opens screens, store pages or a feedback chooser, and updates flags and counters in the
 * activity's shared preferences. Those keys record rating completion and count content openings,
 * and the VERSION entry resets the counters. Premium tutorials may go through a confirmation
 * dialog before they open.
 */
package app.home

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.screens.TutorialsScreenCreator
import app.base.TutorialFragmentInit
import app.dialog.ConfirmClickListener
import app.dialog.DismissClickListener
import app.screens.ScreenActionHandler
import kotlinx.coroutines.launch
import laa.code.base.common.ui.recyclers.BaseAdapter
import app.ui.recycler.CategoryItem
import laa.code.base.common.ui.recyclers.FeaturedProductItem
import laa.code.base.common.ui.recyclers.HubEntryItem
import laa.code.base.common.ui.recyclers.HubEntryItemType
import app.ui.recycler.ItemClickListener
import app.ui.recycler.ListItem
import laa.code.base.common.ui.recyclers.ProductLinkItem
import laa.code.base.common.ui.recyclers.SettingCategoryItem
import laa.code.base.common.ui.recyclers.SettingCategoryItemType
import app.ui.recycler.TutorialItem

// kind 0 handles category clicks, any other kind handles the remaining list items
class TutorialListClickListener(
    private val fragment: TutorialListFragment,
    private val kind: Int
) : ItemClickListener {

    override fun onItemClick(view: View, item: ListItem, pos: Int) {
        when (kind) {
            0 -> {
                when (item) {
                    is CategoryItem -> {
                        // Every adapter item is cast to CategoryItem, so the categories list must
                        // hold nothing else.
                        val adapter = fragment.categoriesRecycler.recyclerView!!.adapter as BaseAdapter
                        val size = adapter.items.size
                        // Yields the clicked category's id once a previously selected row is
                        // found; it yields -1 when no row was selected, and then the clicked row
                        // stays unselected.
                        val selectedId = run {
                            for (p in 0 until size) {
                                val categoryItem = adapter.items[p] as CategoryItem
                                // Move the selection from the currently active category to the clicked one
                                if (categoryItem.isSelected) {
                                    categoryItem.isSelected = false
                                    adapter.notifyItemChanged(p)

                                    // If the clicked row was the selected one, it is cleared and
                                    // set again, so it stays selected.
                                    item.isSelected = true
                                    adapter.notifyItemChanged(pos)
                                    // Scanning stops at the first selected row, so at most one row
                                    // is deselected.
                                    return@run item.category.id
                                }
                            }
                            -1
                        }
                        // categoryId is assigned before the reload starts, and the true flag makes
                        // the reloaded list scroll to the top.
                        fragment.categoryId = selectedId

                        fragment.viewLifecycleOwner.lifecycleScope.launch {
                            TutorialsLoader(fragment, true).load()
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                // With no attached activity, all clicks other than category clicks are ignored.
                val activity = fragment.baseActivity() ?: return
                when (item) {
                    is HubEntryItem -> {
                        // NEW and FAVORITES each open a fresh TutorialListFragment set up with the
                        // matching type string; other hub types do nothing.
                        when (item.type) {
                            HubEntryItemType.NEW -> {
                                TutorialsScreenCreator(
                                    TutorialListFragment(), "fragment_type_new", null
                                ).let(activity::showFragment)
                            }
                            HubEntryItemType.FAVORITES -> {
                                TutorialsScreenCreator(
                                    TutorialListFragment(), "fragment_type_favorite", null
                                ).let(activity::showFragment)
                            }
                            else -> Unit
                        }
                    }
                    is SettingCategoryItem -> {
                        when (item.type) {
                            SettingCategoryItemType.REQUEST_RATE -> {
                                // User rated application
                                val setSharedPreferences = activity.preferences().prefs
                                // Marks rating as done before leaving for the store page of this
                                // app's own package.
                                with(setSharedPreferences.edit()) {
                                    putBoolean("rating_completed", true)
                                    apply()
                                }

                                activity.openStorePage(activity.packageName)
                            }
                            SettingCategoryItemType.FEEDBACK -> {
                                // User rated application
                                val setSharedPreferences = activity.preferences().prefs
                                // Sending feedback also counts as rating done, so the same flag is
                                // set here.
                                with(setSharedPreferences.edit()) {
                                    putBoolean("rating_completed", true)
                                    apply()
                                }

                                // Builds a send intent with one recipient and a subject naming
                                // this package, then shows it through a chooser with no title.
                                val feedbackIntent = Intent(Intent.ACTION_SEND)
                                    .setType("text/email")
                                    .putExtra(
                                        Intent.EXTRA_EMAIL, Array(1) { "feedback@apps.example" })
                                    .putExtra(
                                        Intent.EXTRA_SUBJECT, "Feedback(${activity.packageName})"
                                    )
                                activity.startActivity(Intent.createChooser(feedbackIntent, null))
                            }
                            SettingCategoryItemType.VERSION -> {
                                // Reset rating reminder trigger events
                                val setSharedPreferences = activity.preferences().prefs
                                // Zeroes the launch counter and then, in a second edit, the
                                // content-opening counter that TutorialItem clicks increase.
                                with(setSharedPreferences.edit()) {
                                    putInt("rating_launch_count", 0)
                                    apply()
                                }

                                with(setSharedPreferences.edit()) {
                                    putInt("content_opening_count", 0)
                                    apply()
                                }
                            }
                            else -> Unit
                        }
                    }
                    is ProductLinkItem -> {
                        val product = item.product
                        // A link without a product opens the products screen; a link with one
                        // opens that product's store page.
                        if (product == null) {
                            // Products
                            ScreenActionHandler(ProductsFragment(), 0).let(activity::showFragment)
                        } else {
                            activity.openStorePage(product.packageName)
                        }
                    }
                    is TutorialItem -> {
                        // Record content opened
                        val setSharedPreferences = activity.preferences().prefs
                        // Reads the stored count with 0 as the default and adds one; for example,
                        // a first open stores 1, and a stored 4 becomes 5.
                        val contentOpeningCount = setSharedPreferences.getInt(
                            "content_opening_count",
                            0
                        ) + 1
                        with(setSharedPreferences.edit()) {
                            putInt(
                                "content_opening_count", contentOpeningCount
                            )
                            apply()
                        }

                        val tutorial = item.tutorial

                        // Premium content asks for confirmation first when ads are available
                        if (tutorial.isPremium()) {
                            val ads = activity.monetization().ads
                            // The dialog shows only when ads are both enabled and loaded;
                            // otherwise premium tutorials open directly, like free ones.
                            if (ads.enabled && ads.loaded) {
                                // The confirm button runs this PostActionLambda through
                                // ConfirmClickListener kind 1, and the cancel button uses
                                // DismissClickListener.
                                val action = PostActionLambda(activity, item)
                                AlertDialog.Builder(activity)
                                    .setTitle(2131951825)
                                    .setMessage(2131951874)
                                    .setPositiveButton(android.R.string.ok, ConfirmClickListener(action, 1))
                                    .setNegativeButton(android.R.string.cancel, DismissClickListener())
                                    .create()
                                    .show()
                                // Returning here skips the direct opening below, leaving the next
                                // step to the dialog buttons.
                                return
                            }
                        }

                        // Each open makes a new TutorialFragment and passes it, with the tutorial,
                        // to TutorialFragmentInit for the activity to show.
                        val tutorialFragment = TutorialFragment()
                        activity.showFragment(TutorialFragmentInit(tutorialFragment, tutorial))
                    }
                    is FeaturedProductItem -> {
                        // Featured products open their store page by package name.
                        activity.openStorePage(item.product.packageName)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
