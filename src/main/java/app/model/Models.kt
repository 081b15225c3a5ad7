package app.model

import java.io.Serializable

/** One of the maker's apps, or a link to one. */
data class AppLink(val id: Int, val packageName: String, val name: String = packageName)

/** A drawer category; resId is its name. */
data class Category(val id: Int, val resId: Int)

/**
 * Serializable so it can travel in a fragment's arguments bundle.
 */
data class Tutorial(
    val id: Int,
    val title: String,
    val categoryId: Int,
    val steps: Int,
    val isNew: Boolean,
    val featured: Boolean,
    val premium: Boolean,
) : Serializable {
    /**
     * Returns the premium flag; BaseAdapter shows a premium subtitle for such tutorials.
     */
    fun isPremium() = premium
}
