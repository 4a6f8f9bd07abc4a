/*
 * States the article details view model emits: loading, the fetched post or an error, and web view
 * progress for the article and for followed links.
 */
package com.zalverel.ui.articledetails

import com.zalverel.data.database.entity.PostEntity

sealed class ArticleDetailsState() {
    object Loading : ArticleDetailsState()
    object ArticleLoadFinished : ArticleDetailsState()
    object ArticleLoadError : ArticleDetailsState()
    data class PostLoadedSuccessful(val post: PostEntity) : ArticleDetailsState()
    object LinkLoadStarted: ArticleDetailsState()
    object LinkLoadFinished: ArticleDetailsState()
}
