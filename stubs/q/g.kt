// Stand-in for a library's resolvable future (q.g) and the completer that sets it (q.h_2), as
// ActionCallback selector 1 uses them: the future keeps only its first outcome and releases
// whoever waits in get().
package q

import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException

class g {

    @Volatile
    private var value: Any? = null

    private val done = CountDownLatch(1)

    fun cancel(mayInterruptIfRunning: Boolean) = f.f(this, null, CancellationException()).also { if (it) b(this) }

    /** Fails the future with the throwable. */
    fun g(throwable: Throwable) = f.f(this, null, Failure(throwable)).also { if (it) b(this) }

    fun isDone() = done.count == 0L

    /** Waits for the outcome: the value, or the cancellation or failure thrown. */
    fun get(): Any? {
        done.await()
        return when (val outcome = value) {
            g_2 -> null
            is CancellationException -> throw outcome
            is Failure -> throw ExecutionException(outcome.throwable)
            else -> outcome
        }
    }

    private class Failure(val throwable: Throwable)

    /** Sets the outcome only while none is set. */
    object f {
        fun f(future: g, expect: Any?, update: Any?) = synchronized(future) {
            (future.value === expect).also { if (it) future.value = update }
        }
    }

    companion object {
        /** The outcome that stands for a null value. */
        val g_2 = Any()

        /** Releases the future's waiters. */
        fun b(future: g) = future.done.countDown()
    }
}

/** Holds the future that a completer sets. */
class FutureHolder(val b: g)

/** A completer: a its tag, b its future, c its cancellation hook, d whether an outcome was tried. */
class h_2(var a: Any?, var b: FutureHolder?, var c: Any?) {
    var d = false
}
