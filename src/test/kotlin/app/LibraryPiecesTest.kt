/*
 * Robolectric tests that mostly build one of the app's callback, provider or handler classes and
 * check the library effect it produces. Covered are a completer settling a future only once, a
 * pending runnable being dropped, a store file being claimed only once, a view model handing out
 * its scope, input-method content reaching a view, and the ad SDK starting with the app.
 */
package app

import android.content.ClipDescription
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.inputmethod.InputContentInfo
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.ActionCallback
import app.listeners.ProviderLambda
import app.screens.ScreenActionHandler
import com.ironsource.mediationsdk.AdNetwork
import dispatcher.HandlerContext
import futures.Completer
import futures.ResolvableFuture
import futures.SafeFuture
import java.io.File
import java.time.Duration
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import kotlin.concurrent.thread
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import storage.FileBackedStore

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {

    /**
     * Wraps the completer in a kind 1 ActionCallback whose deferred holds value, then invokes it
     * with throwable, so each test feeds in one outcome.
     */
    private fun complete(completer: Completer, throwable: Throwable?, value: Any? = null) =
        ActionCallback(completer, 1, CompletableDeferred(value))(throwable)

    @Test
    fun completerSetsTheFirstOutcomeOnly() {
        val completer = Completer("tag", SafeFuture(ResolvableFuture()), "hook")
        val future = completer.future!!.delegate
        var seen: Any? = null
        // The waiter blocks in get until the completer sets the value, which shows that the result
        // reaches another thread.
        val waiter = thread { seen = future.get() }
        complete(completer, null, "done")
        // The timeout stops a future that is never set from stalling the suite, and the next
        // assertion then fails instead.
        waiter.join(1000)
        assertEquals("done", seen)
        // Once it has set the value, the completer records the attempt and drops its tag, future
        // and cancellation hook.
        assertTrue(completer.attemptedSetting && completer.tag == null && completer.future == null && completer.cancellationFuture == null)
        // A second completer on the already resolved future: its failure is ignored, the value
        // stays "done", and unlike the first one it keeps its future reference.
        val late = Completer("tag", SafeFuture(future), null)
        complete(late, RuntimeException("late"))
        assertEquals("done", future.get())
        assertTrue(late.attemptedSetting)
        assertSame(future, late.future!!.delegate)
    }

    @Test
    fun completerPassesNullCancelAndFailureOn() {
        val holder = SafeFuture(ResolvableFuture())
        // A null throwable with a null value resolves the future to null.
        complete(Completer(null, holder, null), null, null)
        assertTrue(holder.delegate.isDone())
        assertNull(holder.delegate.get())
        val cancelled = SafeFuture(ResolvableFuture())
        // A CancellationException cancels the future, so get rethrows it directly.
        complete(Completer(null, cancelled, null), CancellationException())
        assertThrows(CancellationException::class.java) { cancelled.delegate.get() }
        val failed = SafeFuture(ResolvableFuture())
        // Any other throwable fails the future, and get wraps it in ExecutionException with the
        // original as its cause.
        complete(Completer(null, failed, null), IllegalStateException("broken"))
        assertEquals("broken", assertThrows(ExecutionException::class.java) { failed.delegate.get() }.cause!!.message)
    }

    @Test
    fun pendingRunnableIsDropped() {
        val handler = Handler(Looper.getMainLooper())
        var ran = false
        val runnable = Runnable { ran = true }
        handler.postDelayed(runnable, 100)
        // Invoked with null, the kind 2 callback takes the runnable off the handler before the
        // looper reaches its 100 ms delay.
        ActionCallback(HandlerContext(handler), 2, runnable)(null)
        // Idling one second would have run the runnable if it were still queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(ran)
    }

    @Test
    fun storeFileIsClaimedOnce() {
        // A relative path, resolved against the test's working directory.
        val file = File("target/store.pb")
        assertEquals(file, ProviderLambda(FileBackedStore { file }, 1)())
        // The first claim records the file's absolute path in activeFiles.
        assertTrue(file.absolutePath in FileBackedStore.activeFiles)
        // A second store for the same file throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { ProviderLambda(FileBackedStore { file }, 1)() }
    }

    @Test
    fun viewModelGivesItsScope() {
        val model = object : ViewModel() {}
        // Kind 2 yields the model's viewModelScope, which the library caches per model, so both
        // accesses give the same instance.
        assertSame(model.viewModelScope, ProviderLambda(model, 2)())
    }

    @Test
    fun committedContentReachesTheView() {
        val context = RuntimeEnvironment.getApplication()
        val uri = Uri.parse("content://app.example/picture.png")
        // A content URI, a PNG description and a link URI describe the committed picture.
        val info = InputContentInfoCompat(uri, ClipDescription("picture", arrayOf("image/png")), Uri.parse("https://app.example/"))
        val view = View(context)
        var received: ContentInfoCompat? = null
        // Returning null tells ViewCompat that all offered content was consumed.
        ViewCompat.setOnReceiveContentListener(view, arrayOf("image/*")) { _, content -> received = content; null }
        val opts = Bundle().apply { putString("caller", "ime") }
        // With flag 1 the handler asks for the URI permission first. On success the view gets the
        // content marked as coming from the input method, with its link and the caller's extras.
        assertTrue(ScreenActionHandler(view, 3).onCommitContent(info, 1, opts))
        val content = received!!
        assertEquals(uri, content.clip.getItemAt(0).uri)
        assertEquals(ContentInfoCompat.SOURCE_INPUT_METHOD, content.source)
        assertEquals(Uri.parse("https://app.example/"), content.linkUri)
        assertEquals("ime", content.extras!!.getString("caller"))
        assertTrue(content.extras!!.containsKey("androidx.core.view.extra.INPUT_CONTENT_INFO"))
        // The compat info goes into a copy of the extras, so the caller's bundle stays unchanged.
        assertFalse(opts.containsKey("androidx.core.view.extra.INPUT_CONTENT_INFO"))
        // A view with no receive-content listener does not consume the content, so the commit
        // returns false.
        assertFalse(ScreenActionHandler(View(context), 3).onCommitContent(info, 0, null))
        received = null
        // An input method's content carries a URI token; this one refuses the permission request.
        val parcel = Parcel.obtain()
        (info.unwrap() as InputContentInfo).writeToParcel(parcel, 0)
        // Steps back over the last int written, then writes 1 and a binder that the rebuilt info
        // reads as its token. Every transaction on that binder throws SecurityException.
        parcel.setDataPosition(parcel.dataPosition() - 4)
        parcel.writeInt(1)
        parcel.writeStrongBinder(object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int) = throw SecurityException("no grant")
        })
        // Rewinds so the info is read from the start of the parcel.
        parcel.setDataPosition(0)
        val refused = InputContentInfoCompat.wrap(InputContentInfo.CREATOR.createFromParcel(parcel))!!
        // With the permission request refused, the commit returns false and the listener never
        // runs.
        assertFalse(ScreenActionHandler(view, 3).onCommitContent(refused, 1, null))
        assertNull(received)
    }

    @Test
    fun appStartsTheAdSdk() {
        launch()
        assertTrue(AdNetwork.enabled)
        // Launching the app must enable the ad SDK and log its initialization message under the
        // tag qwe.
        assertTrue(ShadowLog.getLogsForTag("qwe").any { it.msg == "iron source sdk is initialized" })
    }
}
