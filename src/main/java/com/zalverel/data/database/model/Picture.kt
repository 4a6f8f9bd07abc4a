/*
 * Turns Image models into Picture values that hold only the largest thumbnail's url and
 * dimensions.
 */
package com.zalverel.data.database.model

import com.zalverel.models.Image

data class Picture(
    val url: String,
    val width: Int,
    val height: Int
) {
}

fun Image.toNewImage(): Picture {
    return Picture(
        url = this.largestThumb.url,
        height = this.largestThumb.height,
        width = this.largestThumb.width
    )
}

/**
 * Keeps the list's order and length.
 */
fun List<Image>.toNewImage(): List<Picture> = map { it.toNewImage() }
