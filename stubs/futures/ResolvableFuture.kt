// Stand-in for a library's resolvable future and the completer that sets it, as ActionCallback
// selector 1 uses them: the future keeps only its first outcome and releases whoever waits in get().
package futures

import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException

class ResolvableFuture {

    @Volatile
    private var value: Any? = null

    private val done = CountDownLatch(1)

    fun cancel(mayInterruptIfRunning: Boolean) = casValue(this, null, CancellationException()).also { if (it) complete(this) }

    fun setException(throwable: Throwable) = casValue(this, null, Failure(throwable)).also { if (it) complete(this) }

    fun isDone() = done.count == 0L

    /** Waits for the outcome: the value, or the cancellation or failure thrown. */
    fun get(): Any? {
        done.await()
        return when (val outcome = value) {
            NULL -> null
            is CancellationException -> throw outcome
            is Failure -> throw ExecutionException(outcome.throwable)
            else -> outcome
        }
    }

    private class Failure(val throwable: Throwable)

    companion object {
        /** Sets the outcome only while none is set. */
        fun casValue(future: ResolvableFuture, expect: Any?, update: Any?) = synchronized(future) {
            (future.value === expect).also { if (it) future.value = update }
        }

        /** The outcome that stands for a null value. */
        val NULL = Any()

        /** Releases the future's waiters. */
        fun complete(future: ResolvableFuture) = future.done.countDown()
    }
}

/** The future that a completer sets. */
class SafeFuture(val delegate: ResolvableFuture)

class Completer(var tag: Any?, var future: SafeFuture?, var cancellationFuture: Any?) {
    /** Whether an outcome was tried. */
    var attemptedSetting = false
}
