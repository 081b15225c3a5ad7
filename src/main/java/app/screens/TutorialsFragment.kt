/*
 * Serves as the base for the tutorials screen, which shows tutorials and categories in two
 * recyclers. onCreate reads the screen type from arguments and restores the chosen category, and
 * onViewCreated binds the views. onDestroyView releases both recyclers, clears the toolbar
 * listeners and nulls the references, so the fragment holds nothing from the destroyed view.
 */
package app.screens

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import app.ui.recycler.RecyclerController

abstract class TutorialsFragment : BaseFragment() {

  lateinit var tutorialsRecycler: RecyclerController

  lateinit var categoriesRecycler: RecyclerController

  var toolbar: Toolbar? = null

  var headerImage: ImageView? = null

  var drawerLayout: DrawerLayout? = null

  var fragmentType: String = "fragment_type_default"

  var categoryId: Int = -1

  final override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val bundle = arguments
    if (bundle != null) {
      fragmentType = bundle.getString("fragment_type") ?: "fragment_type_default"
      bundle.getString("package_name")
    }
    // The current value is passed as the default, so a saved state without the key, or no saved
    // state at all, keeps the starting -1.
    categoryId = savedInstanceState?.getInt("category_id", categoryId) ?: categoryId
  }

  final override fun onSaveInstanceState(outState: Bundle) {
    outState.putInt("category_id", categoryId)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Subclasses that override this must call it, since onDestroyView releases both recyclers and
    // throws if they were never set.
    tutorialsRecycler = RecyclerController(view.findViewById(R.id.tutorialsView), 3)
    categoriesRecycler = RecyclerController(view.findViewById(R.id.categories_recycler), 0)
    toolbar = view.findViewById(R.id.toolbar)
    headerImage = view.findViewById(R.id.drawer_image)
    drawerLayout = view.findViewById(R.id.drawer_layout)
  }

  final override fun onDestroyView() {
    super.onDestroyView()
    tutorialsRecycler.release()
    categoriesRecycler.release()
    toolbar?.setNavigationOnClickListener(null)
    toolbar?.setOnMenuItemClickListener(null)
    toolbar = null
    headerImage = null
    drawerLayout = null
  }
}
