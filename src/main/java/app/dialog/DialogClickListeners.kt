package app.dialog

import android.content.DialogInterface

/** Runs the action when the dialog's button is pressed. */
class ConfirmClickListener(private val action: () -> Unit, val kind: Int) : DialogInterface.OnClickListener {

    /**
     * Runs the same action whichever button was pressed.
     */
    override fun onClick(dialog: DialogInterface, which: Int) = action()
}

class DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
