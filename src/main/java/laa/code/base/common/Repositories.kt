/*
 * Loads tutorials and the maker's products from JSON arrays in raw resources. Each list is parsed
 * on first use and kept for the repository's lifetime. Tutorial queries filter that list.
 * Favorites are tutorial ids stored as strings in a string set in the app's preferences, and they
 * are read again on every check.
 */
package laa.code.base.common

import android.content.Context
import app.model.AppLink
import app.model.Category
import app.model.Tutorial
import app.screens.R
import org.json.JSONArray
import org.json.JSONObject
import udenity.draw.tutorials.pixelart.App

/** The tutorials of res/raw/tutorials.json; favorites are kept in the app's preferences. */
class TutorialRepository(val context: App) {

    val categories: MutableList<Category> = ArrayList()

    private val tutorials by lazy {
        // Every tutorial object needs all seven keys, or the getters throw JSONException.
        readJson(context, R.raw.tutorials).map {
            Tutorial(it.getInt("id"), it.getString("title"), it.getInt("category"), it.getInt("steps"),
                it.getBoolean("new"), it.getBoolean("featured"), it.getBoolean("premium"))
        }
    }

    fun loadFeatured() = tutorials.filter { it.featured }

    fun loadNew() = tutorials.filter { it.isNew }

    /** -1 is the category of all tutorials. */
    fun loadByCategory(id: Int) = tutorials.filter { id == -1 || it.categoryId == id }

    fun loadFavorites() = tutorials.filter { isFavorite(it) }

    /**
     * Ids are compared as strings, so tutorial 7 is a favorite when the set holds "7".
     */
    fun isFavorite(tutorial: Tutorial) = tutorial.id.toString() in favorites()

    fun setFavorite(tutorial: Tutorial, favorite: Boolean) {
        // Copied first, because a set returned by getStringSet must not be changed in place.
        // Adding an id that is already present, or removing one that is absent, changes nothing.
        val ids = favorites().toMutableSet()
        if (favorite) ids.add(tutorial.id.toString()) else ids.remove(tutorial.id.toString())
        context.prefs.edit().putStringSet("favorites", ids).apply()
    }

    /**
     * Falls back to an empty set when nothing has been stored yet.
     */
    private fun favorites() = context.prefs.getStringSet("favorites", emptySet())!!
}

/** The maker's apps of res/raw/products.json, by package name or by group. */
class ProductRepository(private val context: Context) {

    private val products by lazy { readJson(context, R.raw.products) }

    /**
     * Null when no product has that package. If several match, the first in file order wins.
     */
    fun getProduct(packageName: String) = products.firstOrNull { it.getString("package") == packageName }?.let(::link)

    fun getProducts(group: Int) = products.filter { it.getInt("group") == group }.map(::link)

    private fun link(json: JSONObject) = AppLink(json.getInt("id"), json.getString("package"), json.getString("name"))
}

private fun readJson(context: Context, resId: Int): List<JSONObject> {
    // The whole resource is read as text and closed before parsing. Malformed JSON throws
    // JSONException.
    val array = JSONArray(context.resources.openRawResource(resId).bufferedReader().use { it.readText() })
    return List(array.length()) { array.getJSONObject(it) }
}
