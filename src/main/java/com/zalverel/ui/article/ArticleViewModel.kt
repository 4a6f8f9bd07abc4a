/*
 * Builds the ordered list of post ids the pager swipes through and emits it as ArticleState. It
 * first fetches the opening post and seeds the list with its swipe neighbours as InitSwipe. Later,
 * addNextLastArticles extends either end when a post at that end reveals a further neighbour,
 * emitting UpdateSwipe. The states carry postsIds itself, not a copy. Loaded PostEntity objects
 * are also cached, keyed by post id.
 */
package com.zalverel.ui.article

import androidx.lifecycle.viewModelScope

import com.zalverel.data.database.entity.PostEntity
import com.zalverel.data.repository.PostRepository
import com.zalverel.ui.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

class ArticleViewModel(private val repo: PostRepository) :
    BaseViewModel<ArticleState>(ArticleState.Loading) {


    private val loadedPosts = mutableListOf<PostEntity>()
    private val postsIds = mutableListOf<Int>()

    fun fetchMainArticle(postId: Int, categories: String) {
        // Kept across a configuration change, the view model replays the pager's ids instead.
        if (postsIds.isNotEmpty()) return
        emitState(ArticleState.Loading)

        viewModelScope.launch(Dispatchers.IO) {
            repo.fetchPostBy(postId, categories)
                .catch {
                    // On a fetch error, the list holds only the requested id, so the pager still
                    // shows that one page.
                    runAndEmitState({ postsIds.add(postId) }, ArticleState.InitSwipe(postsIds))
                }.collect { post ->
                    runAndEmitState(
                        {
                            (post.swipe)?.nextPostId?.let { postsIds.add(it) }
                            // Order is next, current, prev: the next id sits at index 0 and the
                            // prev id at the end. addNextLastArticles keeps this order by
                            // prepending next ids and appending prev ids.
                            postsIds.add(postId)
                            (post.swipe)?.prevPostId?.let { postsIds.add(it) }
                        },
                        ArticleState.InitSwipe(postsIds)
                    )
                }
        }


    }


    fun addNextLastArticles(post: PostEntity) {
        var needUpdateState = false
        // A prev id is appended only for the post at the list's tail, and only if it is new.
        // Example: ids [9,8,7] and post 7 with prev 6 give [9,8,7,6]. last() throws if the list is
        // empty.
        if (post.postId == postsIds.last() && !postsIds.contains(post.swipe?.prevPostId)) {
            post.swipe?.prevPostId?.let {
                needUpdateState = true
                postsIds.add(it)
            }
        }
        if (post.postId == postsIds.first() && !postsIds.contains(post.swipe?.nextPostId)) {
            post.swipe?.nextPostId?.let {
                needUpdateState = true
                postsIds.add(0, it)
            }
        }
        if (needUpdateState) {
            emitState(ArticleState.UpdateSwipe(postsIds))
        }
    }

    fun getPostEntityById(postId: Int) = loadedPosts.firstOrNull { it.postId == postId }
    fun addPostToLoaded(post: PostEntity) {
        // A duplicate id is ignored, so the first entity stored for an id is kept.
        if (loadedPosts.firstOrNull { it.postId == post.postId } == null) {
            loadedPosts.add(post)
        }
    }
}
