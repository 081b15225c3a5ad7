package app.listeners

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.screens.R

/** The rating promo's question and its yes and no buttons. */
class RatingLayout(context: Context) : LinearLayout(context) {

    val question = TextView(context)

    val yes = Button(context).apply { setText(R.string.yes) }

    val no = Button(context).apply { setText(R.string.no) }

    init {
        orientation = VERTICAL
        // Padding is in pixels, not dp.
        setPadding(32, 16, 32, 16)
        addView(question)
        // The yes and no buttons share a nested row, side by side.
        addView(LinearLayout(context).apply { addView(yes); addView(no) })
        // Starts on the first question.
        setState(1)
    }

    /** 1 the first question, 2 the rate question, 3 the feedback question. */
    fun setState(state: Int) {
        // Any value but 2 or 3, 1 included, shows the first question.
        question.setText(when (state) {
            2 -> R.string.rating_rate
            3 -> R.string.rating_feedback
            else -> R.string.rating_question
        })
    }
}
