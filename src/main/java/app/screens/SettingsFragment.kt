/*
 * Serves as the base for the settings screen. The view is inflated from a fixed layout,
 * onViewCreated sets up the recycler and toolbar, and onDestroyView releases them so nothing keeps
 * the destroyed view.
 */
package app.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.ui.recycler.RecyclerController

abstract class SettingsFragment : BaseFragment() {

  lateinit var settingsRecycler: RecyclerController

  var toolbar: Toolbar? = null

  final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
    return inflater.inflate(R.layout.screen_settings, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Subclasses that override this must call it, since onDestroyView reads settingsRecycler and
    // throws if it was never set.
    settingsRecycler = RecyclerController(view.findViewById(R.id.recyclerView), 2)
    toolbar = view.findViewById(R.id.toolbar)
  }

  final override fun onDestroyView() {
    super.onDestroyView()
    settingsRecycler.release()
    toolbar?.setNavigationOnClickListener(null)
    toolbar = null
  }
}
