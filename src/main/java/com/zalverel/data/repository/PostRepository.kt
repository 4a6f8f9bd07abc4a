package com.zalverel.data.repository

import com.zalverel.data.database.entity.PostEntity
import com.zalverel.data.datasource.PostDataSource
import kotlinx.coroutines.flow.Flow

class PostRepository(private val dataSource: PostDataSource) {
    // reads from the data source only, no network call is made
    fun fetchPostBy(id: Int, categories: String): Flow<PostEntity> = dataSource.fetchPostBy(id, categories)

    /**
     * Suspends until the data source finishes nukePostsTable, so it must be called from a
     * coroutine.
     */
    suspend fun clearPosts() {
        dataSource.nukePostsTable()
    }
}
