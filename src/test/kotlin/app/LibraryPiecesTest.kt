package app

import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.ActionCallback
import app.listeners.ProviderLambda
import app.screens.ScreenActionHandler
import com.ironsource.mediationsdk.AdNetwork
import content.ContentInfoHolder
import inputcontent.InputContentInfoImpl
import java.io.File
import java.time.Duration
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import kotlin.concurrent.thread
import kotlinx.coroutines.CompletableDeferred
import o3.C_2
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
import p3.d_2
import q.FutureHolder
import q.g
import q.h_2
import storage.FileBackedStore

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {

    private fun complete(completer: h_2, throwable: Throwable?, value: Any? = null) =
        ActionCallback(completer, 1, C_2(CompletableDeferred(value)))(throwable)

    @Test
    fun completerSetsTheFirstOutcomeOnly() {
        val completer = h_2("tag", FutureHolder(g()), "hook")
        val future = completer.b!!.b
        var seen: Any? = null
        val waiter = thread { seen = future.get() }
        complete(completer, null, "done")
        waiter.join(1000)
        assertEquals("done", seen)
        assertTrue(completer.d && completer.a == null && completer.b == null && completer.c == null)
        val late = h_2("tag", FutureHolder(future), null)
        complete(late, RuntimeException("late"))
        assertEquals("done", future.get())
        assertTrue(late.d)
        assertSame(future, late.b!!.b)
    }

    @Test
    fun completerPassesNullCancelAndFailureOn() {
        val holder = FutureHolder(g())
        complete(h_2(null, holder, null), null, null)
        assertTrue(holder.b.isDone())
        assertNull(holder.b.get())
        val cancelled = FutureHolder(g())
        complete(h_2(null, cancelled, null), CancellationException())
        assertThrows(CancellationException::class.java) { cancelled.b.get() }
        val failed = FutureHolder(g())
        complete(h_2(null, failed, null), IllegalStateException("broken"))
        assertEquals("broken", assertThrows(ExecutionException::class.java) { failed.b.get() }.cause!!.message)
    }

    @Test
    fun pendingRunnableIsDropped() {
        val handler = Handler(Looper.getMainLooper())
        var ran = false
        val runnable = Runnable { ran = true }
        handler.postDelayed(runnable, 100)
        ActionCallback(d_2(handler), 2, runnable)(null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(ran)
    }

    @Test
    fun storeFileIsClaimedOnce() {
        val file = File("target/store.pb")
        assertEquals(file, ProviderLambda(FileBackedStore { file }, 1)())
        assertTrue(file.absolutePath in FileBackedStore.activeFiles)
        assertThrows(IllegalStateException::class.java) { ProviderLambda(FileBackedStore { file }, 1)() }
    }

    @Test
    fun viewModelGivesItsScope() {
        val model = object : ViewModel() {}
        assertSame(model.viewModelScope, ProviderLambda(model, 2)())
    }

    @Test
    fun committedContentReachesTheView() {
        val context = RuntimeEnvironment.getApplication()
        val uri = Uri.parse("content://app.example/picture.png")
        val info = InputContentInfoCompat(uri, ClipDescription("picture", arrayOf("image/png")), Uri.parse("https://app.example/"))
        val view = View(context)
        var received: ContentInfoCompat? = null
        ViewCompat.setOnReceiveContentListener(view, arrayOf("image/*")) { _, content -> received = content; null }
        val opts = Bundle().apply { putString("caller", "ime") }
        assertTrue(ScreenActionHandler(view, 3).onCommitContent(ContentInfoHolder(InputContentInfoImpl(info)), 1, opts))
        val content = received!!
        assertEquals(uri, content.clip.getItemAt(0).uri)
        assertEquals(ContentInfoCompat.SOURCE_INPUT_METHOD, content.source)
        assertEquals(Uri.parse("https://app.example/"), content.linkUri)
        assertEquals("ime", content.extras!!.getString("caller"))
        assertTrue(content.extras!!.containsKey("androidx.core.view.extra.INPUT_CONTENT_INFO"))
        assertFalse(opts.containsKey("androidx.core.view.extra.INPUT_CONTENT_INFO"))
        assertFalse(ScreenActionHandler(View(context), 3).onCommitContent(ContentInfoHolder(InputContentInfoImpl(info)), 0, null))
        received = null
        val refused = object : InputContentInfoImpl(info) {
            override fun requestPermission() = throw SecurityException("no grant")
        }
        assertFalse(ScreenActionHandler(view, 3).onCommitContent(ContentInfoHolder(refused), 1, null))
        assertNull(received)
    }

    @Test
    fun appStartsTheAdSdk() {
        launch()
        assertTrue(AdNetwork.enabled)
        assertTrue(ShadowLog.getLogsForTag("qwe").any { it.msg == "iron source sdk is initialized" })
    }
}
