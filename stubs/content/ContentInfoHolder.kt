// Stand-in for androidx.core's content holders: it holds an input method's content (impl), or,
// made from a clip and a source, builds a ContentInfoCompat as the API 31 builder does.
package content

import android.content.ClipData
import viewcompat.ContentInfoBuilderImpl

class ContentInfoHolder(val impl: Any?) : ContentInfoBuilderImpl() {

    constructor(clip: ClipData, source: Int) : this(null) {
        clipData = clip
        this.source = source
    }
}
