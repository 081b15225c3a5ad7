// Stand-ins for androidx.core's ContentInfoCompat builders and ViewCompat.performReceiveContent,
// handing on to androidx.core.
package viewcompat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat

interface ContentInfoBuilder {
    fun setLinkUri(linkUri: Uri?)
    fun setExtras(extras: Bundle?)
    fun build(): ContentInfoCompat
}

open class ContentInfoBuilderImpl : ContentInfoBuilder {
    lateinit var clipData: ClipData
    var source = 0
    private var linkUri: Uri? = null
    private var extras: Bundle? = null

    override fun setLinkUri(linkUri: Uri?) {
        this.linkUri = linkUri
    }

    override fun setExtras(extras: Bundle?) {
        this.extras = extras
    }

    override fun build(): ContentInfoCompat =
        ContentInfoCompat.Builder(clipData, source).setLinkUri(linkUri).setExtras(extras).build()
}

object ViewContentHelper {
    /** The part of the content that the view did not consume, or null. */
    fun performReceiveContent(view: View, content: ContentInfoCompat) = ViewCompat.performReceiveContent(view, content)
}
