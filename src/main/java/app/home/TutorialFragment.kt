/*
 * Shows one tutorial a step at a time. The tutorial comes from the fragment's arguments. Position,
 * reversed order and controls visibility live in a TutorialState that is rebuilt from the saved
 * bundle, and that state holds the binding only between view creation and view destruction. Every
 * click changes the state or the stored favorite and then calls show, which redraws the step text,
 * the controls and the favorite title from the current state.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.binding.TutorialBinding
import app.listeners.ToolbarNavigationListener
import app.model.Tutorial
import app.screens.BaseFragment
import app.screens.R
import app.screens.TutorialState

/** One tutorial, a step at a time. */
class TutorialFragment : BaseFragment() {

    private lateinit var state: TutorialState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if no arguments were set. TutorialFragmentInit supplies the
        // tutorial under this key, and the saved bundle carries the values written in
        // onSaveInstanceState.
        state = TutorialState(requireArguments().getSerializable("tutorial") as Tutorial, savedInstanceState)
    }

    /**
     * The binding is kept in state so that show and onDestroyView can reach it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View =
        TutorialBinding.inflate(inflater, container).also { state.binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the host is not a BaseActivity, nothing is wired up and the inflated view stays
        // unfilled.
        val activity = baseActivity() ?: return
        val binding = state.binding!!
        val tutorial = state.tutorial
        binding.toolbar.title = tutorial.title
        binding.toolbar.setNavigationOnClickListener(ToolbarNavigationListener(activity, 0))
        binding.toolbar.menu.add(0, R.id.favorite, 0, R.string.favorite).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        binding.toolbar.menu.add(0, R.id.reverse, 0, R.string.reverse).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        binding.toolbar.setOnMenuItemClickListener { item ->
            val repository = activity.repository()
            // The favorite item flips the stored flag in the repository. Any other item id, which
            // here can only be reverse, flips the step order.
            if (item.itemId == R.id.favorite) repository.setFavorite(tutorial, !repository.isFavorite(tutorial))
            else state.isReversed = !state.isReversed
            show()
            true
        }
        binding.picture.setOnClickListener { state.isVisible = !state.isVisible; show() }
        // Clamped at 0, so back on the first step stays there.
        binding.back.setOnClickListener { state.position = (state.position - 1).coerceAtLeast(0); show() }
        // Clamped to the last index, so with 5 steps next stops at position 4.
        binding.next.setOnClickListener { state.position = (state.position + 1).coerceAtMost(tutorial.steps - 1); show() }
        show()
    }

    private fun show() {
        val binding = state.binding ?: return
        val steps = state.tutorial.steps
        // Reversed order counts down from the last step. With 5 steps, position 0 shows step 5 of
        // 5 and position 4 shows step 1, while unreversed position 0 shows step 1.
        val step = if (state.isReversed) steps - state.position else state.position + 1
        binding.step.text = getString(R.string.step, step, steps)
        binding.controls.visibility = if (state.isVisible) View.VISIBLE else View.GONE
        // A missing activity or repository counts as not favorite.
        val favorite = baseActivity()?.repository()?.isFavorite(state.tutorial) == true
        binding.toolbar.menu.findItem(R.id.favorite).setTitle(if (favorite) R.string.unfavorite else R.string.favorite)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("position", state.position)
        outState.putBoolean("is_reversed", state.isReversed)
        outState.putBoolean("is_visible", state.isVisible)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes show return early while no view exists.
        state.binding = null
    }
}
