/*
 * Screen states: two loading markers, plus the initial or updated ordered list of post ids to
 * swipe through.
 */
package com.zalverel.ui.article

sealed class ArticleState {
    object Loading : ArticleState()
    object StartLoading : ArticleState()
    data class InitSwipe(val initList: List<Int>) : ArticleState()
    data class UpdateSwipe(val newList: List<Int>) : ArticleState()
}
