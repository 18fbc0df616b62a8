package ai.wellara

/**
 * A width and height (or x and y) in dp.
 */
data class Vector2f(val x: Float, val y: Float) {
    constructor(x: Int, y: Int) : this(x.toFloat(), y.toFloat())
}
