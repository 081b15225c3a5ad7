/*
 * Holds one tutorial with its position and its reversed and visible flags, restored from a saved
 * bundle when one is given.
 */
package app.screens

import android.os.Bundle
import app.binding.TutorialBinding
import app.model.Tutorial

class TutorialState(
  val tutorial: Tutorial,
  savedState: Bundle?,
) {
  var binding: TutorialBinding? = null

  var position: Int = savedState?.getInt("position") ?: 0

  var isReversed: Boolean = savedState?.getBoolean("is_reversed") ?: false

  /**
   * True is used only when no bundle is given; a bundle that lacks the key yields false.
   */
  var isVisible: Boolean = savedState?.getBoolean("is_visible") ?: true
}
