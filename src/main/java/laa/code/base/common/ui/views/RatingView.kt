package laa.code.base.common.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.listeners.RatingAction
import app.listeners.RatingClickListener
import app.listeners.RatingLayout

/** The rating promo: yes and no walk from the first question to the rate or feedback one. */
class RatingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Starts at 1, as RatingLayout starts on its first question.
     */
    var state = 1

    /**
     * Null until the adapter sets it on bind.
     */
    var onActionListener: ((RatingView, RatingAction) -> Unit)? = null

    val ratingLayout = RatingLayout(context)

    init {
        addView(ratingLayout)
        // yes passes 0 and no passes 1 to the listener.
        ratingLayout.yes.setOnClickListener(RatingClickListener(this, ratingLayout, 0))
        ratingLayout.no.setOnClickListener(RatingClickListener(this, ratingLayout, 1))
    }
}
