package app.home

import android.widget.Toast
import app.base.TutorialFragmentInit
import app.ui.recycler.TutorialItem
import java.util.concurrent.CancellationException
import laa.code.base.common.BaseActivity
import o3.C_2
import p3.d_2
import q.g
import q.h_2

/**
 * One callback class serves several actions, and selector picks which one runs; owner and payload
 * are cast to a different type for each selector, so a wrong pairing fails with
 * ClassCastException.
 */
class ActionCallback(val owner: Any, val selector: Int, val payload: Any) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (selector) {
            0 -> {
                // Open the tutorial when access was granted, otherwise notify the user
                val acknowledged = arg as Boolean
                val activity = owner as BaseActivity
                if (acknowledged) {
                    // The session counter drops by one before the tutorial screen opens.
                    activity.session().update(-1)
                    val tutorial = payload as TutorialItem
                    activity.showFragment(TutorialFragmentInit(TutorialFragment(), tutorial.tutorial))
                } else {
                    // A refusal leaves the session counter unchanged and shows only a short toast.
                    Toast.makeText(activity, 2131951871, Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                // Pass the job's outcome on to the completer
                val cancel = arg as Throwable?
                val replaceable = owner as h_2
                if (cancel != null) {
                    // Cancellation is forwarded as a cancel rather than as a failure, so the
                    // waiting side sees it as cancelled.
                    if (cancel is CancellationException) {
                        replaceable.d = true
                        // The references in a, b and c are cleared only when the completer accepts
                        // the outcome; if it was already completed they stay as they were.
                        replaceable.b?.let { if (it.b.cancel(true)) { replaceable.a = null; replaceable.b = null; replaceable.c = null } }
                    } else {
                        replaceable.d = true
                        replaceable.b?.let { if (it.b.g(cancel)) { replaceable.a = null; replaceable.b = null; replaceable.c = null } }
                    }
                } else {
                    val future = payload as C_2
                    val value = future.b()
                    replaceable.d = true
                    replaceable.b?.let { w ->
                        val f = w.b
                        // A null result is swapped for g.g_2 before the compare-and-set, so a null
                        // value is never stored directly.
                        val v = value ?: g.g_2
                        // The compare-and-set succeeds only while the slot still holds null, so
                        // only the first outcome is kept.
                        if (g.f.f(f, null, v)) { g.b(f); replaceable.a = null; replaceable.b = null; replaceable.c = null }
                    }
                }
            }
            else -> {
                // Drop the pending runnable once the job is done
                val use = arg as Throwable?
                (owner as d_2).b.removeCallbacks(payload as Runnable)
            }
        }
    }

}
