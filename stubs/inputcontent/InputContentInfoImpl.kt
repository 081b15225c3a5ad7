// Stand-in for androidx.core's InputContentInfoCompat implementation: hands each call on to it.
package inputcontent

import androidx.core.view.inputmethod.InputContentInfoCompat

open class InputContentInfoImpl(private val compat: InputContentInfoCompat) {

    fun getContentUri() = compat.contentUri

    fun getDescription() = compat.description

    fun getLinkUri() = compat.linkUri

    open fun requestPermission() = compat.requestPermission()

    fun getInputContentInfo() = compat.unwrap()
}
