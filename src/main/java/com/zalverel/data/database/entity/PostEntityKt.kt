/*
 * Maps Post models to PostEntity rows, tagging each with the given categories string; the list
 * version maps every post the same way.
 */
@file:JvmName("PostEntityKt")

package com.zalverel.data.database.entity

import com.zalverel.data.database.model.toNewImage
import com.zalverel.models.Post

/**
 * id keeps its default so the database assigns it; poster is the first image converted with
 * toNewImage, or null when list_images is empty.
 */
fun Post.toEntity(categories : String): PostEntity = PostEntity(
    postId = this.id,
    title = this.title,
    content = this.content,
    permalink = this.url,
    swipe = this.swipe,
    poster = this.list_images.firstOrNull()?.toNewImage(),
    images = this.list_images.toNewImage(),
    categories = categories
)

fun List<Post>.toEntity(categories: String): List<PostEntity> = this.map { it.toEntity(categories) }
