/*
 * Seals the framework's three-argument onCreateView so that it forwards to a two-argument one that
 * screens implement. Also returns the host as a BaseActivity, or null for any other host.
 */
package app.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import laa.code.base.common.BaseActivity

abstract class BaseFragment : Fragment() {

    abstract fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        onCreateView(inflater, container)

    fun baseActivity() = activity as? BaseActivity
}
