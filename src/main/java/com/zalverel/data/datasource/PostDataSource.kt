/*
 * Exposes a post as a Flow that emits postRequest's one result, built from lambdas that map a
 * network post to an entity, read the dao, call the api and insert into the dao; clearing the post
 * table is a separate call.
 */
package com.zalverel.data.datasource

import com.zalverel.data.database.dao.PostDao
import com.zalverel.data.database.entity.PostEntity
import com.zalverel.data.database.entity.toEntity
import com.zalverel.data.utils.postRequest
import com.zalverel.network.ZalverelAPI
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PostDataSource(
    private val dao: PostDao,
    private val api: ZalverelAPI
) {

    fun fetchPostBy(id: Int, categories: String): Flow<PostEntity> = flow {
        emit(postRequest(
            { post ->
                post.toEntity(categories)
            },
            {
                dao.getPostBy(id, categories)
            },
            {
                api.getPostBy(id, categories)
            },
            {
                dao.insert(it)
            }
        ))
    }

    suspend fun nukePostsTable() {
        dao.nukeTable()
    }
}
