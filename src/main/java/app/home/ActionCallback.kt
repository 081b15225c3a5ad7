package app.home

import android.widget.Toast
import app.base.TutorialFragmentInit
import app.ui.recycler.TutorialItem
import dispatcher.HandlerContext
import futures.Completer
import futures.ResolvableFuture
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import laa.code.base.common.BaseActivity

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
                val completer = owner as Completer
                if (cancel != null) {
                    // Cancellation is forwarded as a cancel rather than as a failure, so the
                    // waiting side sees it as cancelled.
                    if (cancel is CancellationException) {
                        completer.attemptedSetting = true
                        // tag, future and cancellationFuture are cleared only when the completer accepts
                        // the outcome; if it was already completed they stay as they were.
                        completer.future?.let { if (it.delegate.cancel(true)) { completer.tag = null; completer.future = null; completer.cancellationFuture = null } }
                    } else {
                        completer.attemptedSetting = true
                        completer.future?.let { if (it.delegate.setException(cancel)) { completer.tag = null; completer.future = null; completer.cancellationFuture = null } }
                    }
                } else {
                    val future = payload as Deferred<*>
                    @OptIn(ExperimentalCoroutinesApi::class)
                    val value = future.getCompleted()
                    completer.attemptedSetting = true
                    completer.future?.let { safeFuture ->
                        val delegate = safeFuture.delegate
                        // A null result is swapped for NULL before the compare-and-set, so a null
                        // value is never stored directly.
                        val result = value ?: ResolvableFuture.NULL
                        // The compare-and-set succeeds only while the slot still holds null, so
                        // only the first outcome is kept.
                        if (ResolvableFuture.casValue(delegate, null, result)) { ResolvableFuture.complete(delegate); completer.tag = null; completer.future = null; completer.cancellationFuture = null }
                    }
                }
            }
            else -> {
                // Drop the pending runnable once the job is done
                (owner as HandlerContext).handler.removeCallbacks(payload as Runnable)
            }
        }
    }

}
