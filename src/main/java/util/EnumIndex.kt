package util

/**
 * State 3 gives index 2; states 0 and 4 give -1.
 */
object EnumIndex {

    /** The rating states 1, 2 and 3 in order; -1 for any other. */
    fun indexOf(state: Int): Int = if (state in 1..3) state - 1 else -1
}
