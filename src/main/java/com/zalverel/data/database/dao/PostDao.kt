/*
 * Adds a post lookup and a full table clear on top of the inherited insert, update and delete.
 */
package com.zalverel.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.zalverel.data.database.entity.PostEntity

@Dao
interface PostDao : BaseDao<PostEntity> {

    /**
     * LIKE lets callers pass % wildcards in categories; at most one row is returned, or null when
     * none match.
     */
    @Query("Select * from post_table where postId = :id and categories like :categories limit 1")
    suspend fun getPostBy(id: Int, categories: String): PostEntity?

    @Query("DELETE FROM post_table")
    suspend fun nukeTable()
}
