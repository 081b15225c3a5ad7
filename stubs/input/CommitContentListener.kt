// Stand-in for androidx.core's InputConnectionCompat.OnCommitContentListener, taking a content holder.
package input

import android.os.Bundle
import content.ContentInfoHolder

interface CommitContentListener {
    fun onCommitContent(inputContentInfo: ContentInfoHolder, flags: Int, opts: Bundle?): Boolean
}
