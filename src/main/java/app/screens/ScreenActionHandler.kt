/*
 * One handler type serves four callback roles, with kind choosing the behaviour and target being
 * the object it acts on. As a screen creator it hands back the existing target fragment. As an
 * item click listener it turns product or settings navigation clicks into activity actions. As a
 * commit-content listener it passes input-method content on to a View target, and the SDK
 * initialization callback only logs.
 */
package app.screens

import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentFactory as F
import app.home.ProductsFragment
import app.ui.recycler.ItemClickListener
import app.ui.recycler.ListItem
import laa.code.base.common.ui.recyclers.SettingItem as NavigationItem
import laa.code.base.common.ui.recyclers.ProductItem
import laa.code.base.common.ui.recyclers.FeaturedProductItem as PromotedProductItem
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.ironsource.mediationsdk.sdk.InitializationListener
import router.ScreenCreator

class ScreenActionHandler(
  private val target: Any,
  private val kind: Int,
) : ScreenCreator, ItemClickListener, InitializationListener, InputConnectionCompat.OnCommitContentListener {

  override fun createScreen(f: F): Any =
    when (kind) {
      // Returns target itself, not a new instance, so each call yields the same fragment.
      0 -> (target as PageFragment)
      else -> (target as SettingsFragment)
    }

  override fun onItemClick(view: View, item: ListItem, position: Int) {
    when (kind) {
      4 -> {
        // If the fragment has no activity, the click is dropped.
        val act = (target as ProductsFragment).baseActivity() ?: return
        when (item) {
          is ProductItem -> act.openStorePage(item.product.packageName)
          is PromotedProductItem -> act.openStorePage(item.product.packageName)
          else -> throw NoWhenBranchMatchedException()
        }
      }
      else -> {
        val activity = (target as SettingsFragment).baseActivity() ?: return
        when (item) {
          is NavigationItem -> {
            // Item ids not listed here are ignored.
            when (item.itemId) {
              R.id.nav_item_main -> {
                // The new handler uses kind 0, so createScreen will cast the ProductsFragment to
                // PageFragment; that cast must hold.
                activity.showFragment(ScreenActionHandler(ProductsFragment(), 0))
              }
              R.id.nav_item_portfolio -> {
                activity.openUri(Uri.parse("https://app.example/"))
              }
              R.id.nav_item_rate -> {
                val activity1 = activity
                activity1.openStorePage(activity1.packageName)
              }
              R.id.nav_item_share -> {
                activity.shareApp()
              }
              R.id.nav_item_version -> {
                Toast.makeText(activity, "5.4", Toast.LENGTH_SHORT).show()
              }
              R.id.nav_item_privacy -> {
                activity.openUri(Uri.parse("https://app.example/privacy-policy/"))
              }
            }
          }
          else -> throw NoWhenBranchMatchedException()
        }
      }
    }
  }

  override fun onCommitContent(
    inputContentInfo: InputContentInfoCompat,
    flags: Int,
    opts: Bundle?,
  ): Boolean {
    var opts = opts
    if (Build.VERSION.SDK_INT >= 25) {
      // Flag 1 asks for read permission on the content URI
      if (flags and 1 != 0) {
        try {
          // A failed permission request rejects the content by returning false before anything is
          // passed on.
          inputContentInfo.requestPermission()
        } catch (e: Exception) {
          Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
          return false
        }
        val inputContentInfoForApi =
          inputContentInfo.unwrap() as Parcelable
        // The caller's bundle is copied, not changed, before the wrapped content info is added
        // under the extra key.
        if (opts == null) {
          opts = Bundle()
        } else {
          opts = Bundle(opts)
        }
        opts!!.putParcelable(
          "androidx.core.view.extra.INPUT_CONTENT_INFO",
          inputContentInfoForApi
        )
      }
    }

    val clip = ClipData(
      inputContentInfo.description,
      ClipData.Item(inputContentInfo.contentUri)
    )

    val builder = ContentInfoCompat.Builder(clip, 2)
    builder.setLinkUri(inputContentInfo.linkUri)
    builder.setExtras(opts)
    val contentInfoForApi = builder.build()

    // performReceiveContent returns whatever no receiver handled, so true means all the content
    // was consumed. Target must be a View for this kind.
    return ViewCompat.performReceiveContent(target as View, contentInfoForApi) == null
  }

  override fun onInitializationComplete() {
    Log.d("qwe", "iron source sdk is initialized")
  }
}
