/*
 * An immutable progress flag for a favorites sync, compared by value so equal states match.
 */
package com.zalridor.android.data

class FavoritesUpdaterEvent(private val isUpdating: Boolean = true) {

    fun getUpdating(): Boolean {
        return isUpdating
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is FavoritesUpdaterEvent) return false

        return isUpdating == o.isUpdating
    }

    /**
     * Returns 1 for true and 0 for false, matching equals.
     */
    override fun hashCode(): Int {
        val result = if (isUpdating) 1 else 0

        return if (result != 0) 1 else result
    }

    override fun toString(): String {
        return "FavoritesUpdaterEvent(isUpdating=$isUpdating)"
    }
}
