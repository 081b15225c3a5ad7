/*
 * Shows the settings as a linear list of setting rows split by two dividers, with clicks routed to
 * a ScreenActionHandler of kind 5. The toolbar navigation listener and the layout are set up right
 * away. The rows are built and bound inside a coroutine tied to the view lifecycle.
 */
package app.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.screens.R
import app.screens.SettingsFragment as BaseSettingsFragment
import app.screens.ScreenActionHandler as FragmentItemClickListener
import app.listeners.ToolbarNavigationListener
import kotlinx.coroutines.launch
import laa.code.base.common.ui.recyclers.DividerItem
import app.ui.recycler.ListItem
import laa.code.base.common.ui.recyclers.SettingItem

class SettingsFragment : BaseSettingsFragment() {

    val itemClickListener = FragmentItemClickListener(this, 5)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no attached activity, the toolbar and list stay unconfigured.
        val activity = baseActivity() ?: return

        toolbar!!.setNavigationOnClickListener(ToolbarNavigationListener(activity, 0))

        settingsRecycler.recyclerView!!.run {
            // Fixed size lets the RecyclerView skip re-measuring itself when adapter contents
            // change.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The activity is checked again because the coroutine may run after detachment; when
            // it is gone, nothing is bound.
            if (baseActivity() != null) {
                val settingsItems = ArrayList<ListItem>().apply {
                    // Only this row passes isEnabled explicitly; the others rely on the
                    // SettingItem default.
                    add(SettingItem(
                        itemId = R.id.nav_item_main,
                        iconRes = 2131230923,
                        labelRes = 2131951759,
                        isEnabled = true
                    ))
                    add(SettingItem(
                        itemId = R.id.nav_item_portfolio,
                        iconRes = 2131230943,
                        labelRes = 2131951876
                    ))
                    add(DividerItem)
                    add(SettingItem(
                        itemId = R.id.nav_item_share,
                        iconRes = 2131230938,
                        labelRes = 2131951863
                    ))
                    add(SettingItem(
                        itemId = R.id.nav_item_rate,
                        iconRes = 2131230931,
                        labelRes = 2131951850
                    ))
                    add(DividerItem)
                    // This row carries a second label given as a literal string rather than a
                    // resource id.
                    add(SettingItem(
                        itemId = R.id.nav_item_version,
                        iconRes = 2131230917,
                        labelRes = 2131951653,
                        labelTwoRes = "5.4"
                    ))
                    add(SettingItem(
                        itemId = R.id.nav_item_privacy,
                        iconRes = 2131230930,
                        labelRes = 2131951848
                    ))
                }

                // Rows bind without scrolling to the top, the same false flag the products screen
                // passes.
                settingsRecycler.bindItems(settingsItems, itemClickListener, false)
            }
        }
    }
}
