/*
 * Lays out the New, Random and Favorite buttons in one horizontal row, placed in this constraint
 * layout. Each button gets a ViewClickListener with this view, its index in the list and kind 0.
 */
package laa.code.base.common.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.listeners.ButtonAction
import app.listeners.ViewClickListener
import app.screens.R

/** The New, Random and Favorite buttons. */
class ButtonsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    var onButtonClickListener: ((ButtonsView, ButtonAction) -> Unit)? = null

    init {
        val row = LinearLayout(context)
        listOf(R.string.title_new, R.string.random, R.string.favorite).forEachIndexed { i, text ->
            row.addView(Button(context).apply {
                setText(text)
                // The index follows the list above, so New is 0, Random is 1 and Favorite is 2.
                setOnClickListener(ViewClickListener(this@ButtonsView, i, 0))
            })
        }
        addView(row)
    }
}
