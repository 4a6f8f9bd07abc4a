package com.zalverel.ui.global.extensions

import com.zalverel.models.Post
import com.zalverel.tools.DatabaseFunctions

/**
 * Check if this post is marked as favorite.
 *
 * @return `true` if this post is marked as favorite, `false` otherwise.
 */
val Post.favorite: Boolean
    get() = DatabaseFunctions.isPostInFavorites(id)
