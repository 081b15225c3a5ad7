/*
 * Acts as one function object whose kind picks one of three results from source: a DeviceType for
 * a RatingView, a store file registered as active, or a ViewModel's coroutine scope. Source must
 * match the kind, or the cast throws ClassCastException. Kinds 0 and 1 read shared state: the
 * view's current configuration, or the store's shared active-file set.
 */
package app.listeners

import android.content.res.Configuration
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import laa.code.base.common.ui.views.RatingView
import storage.FileBackedStore

class ProviderLambda(
  private val source: Any,
  private val kind: Int,
) : () -> Any {

  override fun invoke(): Any {
    val view1 = source
    return when (kind) {
      0 -> {
        // Smallest width is tested against 600 first and 720 second, so branch order sets the
        // tiers. For example, width 650 in landscape fails the first two branches and lands on
        // TABLET_7_LANDSCAPE. Any orientation other than portrait or landscape falls through all
        // six branches and throws.
        val wd = (view1 as RatingView).resources.configuration.smallestScreenWidthDp
        val orientation = view1.resources.configuration.orientation
        when {
          wd < 600 && orientation == Configuration.ORIENTATION_PORTRAIT -> DeviceType.PHONE_PORTRAIT
          wd < 600 && orientation == Configuration.ORIENTATION_LANDSCAPE -> DeviceType.PHONE_LANDSCAPE
          wd < 720 && orientation == Configuration.ORIENTATION_PORTRAIT -> DeviceType.TABLET_7_PORTRAIT
          wd < 720 && orientation == Configuration.ORIENTATION_LANDSCAPE -> DeviceType.TABLET_7_LANDSCAPE
          wd >= 720 && orientation == Configuration.ORIENTATION_PORTRAIT -> DeviceType.TABLET_10_PORTRAIT
          wd >= 720 && orientation == Configuration.ORIENTATION_LANDSCAPE -> DeviceType.TABLET_10_LANDSCAPE
          else -> throw RuntimeException(
            "Device type is undefined: " +
              "${wd}, " +
              "$orientation"
          )
        }
      }
      1 -> {
        val file = (view1 as FileBackedStore).produceFile.invoke() as File
        val absolutePath = file.absolutePath
        // The check and the add happen under one lock, so two concurrent callers for the same path
        // cannot both pass. A later call for a path still in the set throws.
        synchronized(FileBackedStore.activeFilesLock) {
          val activeFiles = FileBackedStore.activeFiles
          if (activeFiles.contains(absolutePath)) {
            throw IllegalStateException(
              "There are multiple DataStores active for the same file: $file. You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled)."
            )
          }
          activeFiles.add(absolutePath)
        }
        file
      }
      else -> (view1 as ViewModel).viewModelScope
    }
  }
}
