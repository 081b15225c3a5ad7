/*
 * Looks up the tutorial screen's toolbar, picture, step text, controls and back and next buttons
 * by id once, when built from an inflated root. The companion's inflate builds that root from
 * screen_tutorial.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.screens.R

/** View binding of layout screen_tutorial. */
class TutorialBinding(val root: View) {

    val toolbar: Toolbar = root.findViewById(R.id.toolbar)

    val picture: ImageView = root.findViewById(R.id.picture)

    val step: TextView = root.findViewById(R.id.step)

    val controls: View = root.findViewById(R.id.controls)

    val back: View = root.findViewById(R.id.back)

    val next: View = root.findViewById(R.id.next)

    companion object {
        // Passing false leaves the view unattached, so the fragment manager can attach it to the
        // container later.
        fun inflate(inflater: LayoutInflater, container: ViewGroup?) =
            TutorialBinding(inflater.inflate(R.layout.screen_tutorial, container, false))
    }
}
