/*
 * Turns repository results and web view callbacks into ArticleDetailsState values sent through
 * emitState. fetchArticle starts a post fetch, and webViewListener must be given to the web view
 * for its progress states to appear.
 */
package com.zalverel.ui.articledetails

import androidx.lifecycle.viewModelScope
import com.zalverel.data.repository.PostRepository
import com.zalverel.ui.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

class ArticleDetailsViewModel(private val repo: PostRepository) : BaseViewModel<ArticleDetailsState>(ArticleDetailsState.Loading) {

    val webViewListener = object : ArticleWebView.WebViewListenerAdapter {

        override fun onLinkLoadStarted() {
            emitState(ArticleDetailsState.LinkLoadStarted)
        }

        override fun onLinkLoadFinished() {
            emitState(ArticleDetailsState.LinkLoadFinished)
        }

        override fun onArticleLoadFinished() {
            emitState(ArticleDetailsState.ArticleLoadFinished)
        }
    }

    fun fetchArticle(postId: Int, categories: String) {
        // Loading is emitted before the coroutine starts, so the screen shows it at once,
        // including on a repeated fetch.
        emitState(ArticleDetailsState.Loading)
        viewModelScope.launch(Dispatchers.IO) {
            repo.fetchPostBy(postId, categories)
                    .catch {
                        emitState(ArticleDetailsState.ArticleLoadError)
                    }
                    .collect {
                        emitState(ArticleDetailsState.PostLoadedSuccessful(it))
                    }
        }
    }

    suspend fun clearPosts() {
        repo.clearPosts()
    }
}
