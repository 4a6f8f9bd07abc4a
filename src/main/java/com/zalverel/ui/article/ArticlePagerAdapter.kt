/*
 * Supplies a ViewPager2 with one article-details fragment per post id, and grows the id list at
 * either end as neighbouring ids arrive. Item ids are the post ids themselves. Because
 * containsItem checks against that same list, FragmentStateAdapter can match saved fragments to
 * pages still present.
 */
package com.zalverel.ui.article

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.zalverel.ui.articledetails.ArticleDetailsFragment
import com.zalverel.ui.articledetails.ArticleDetailsOptions

class ArticlePagerAdapter(
    private val categories: String,
    fm: FragmentManager,
    lifecycle: Lifecycle
) :
    FragmentStateAdapter(fm, lifecycle) {

    private val postIds = mutableListOf<Int>()
    /**
     * This is recomputed on each access, so containsItem always sees the current list.
     */
    private val pageIds get() = postIds.map { it.toLong() }

    fun getPostByPosition(position: Int): Int {
        return postIds[position]
    }

    fun addPostIds(newList: List<Int>) {
        val isEmpty = postIds.isEmpty()
        // Only the ends are compared, so each call adds at most one id per side. Example: with
        // [5,3] and a new list [7,5,3], 7 differs from 5, so 7 is inserted at 0. first() and
        // last() throw on an empty newList.
        val needInsertFirst = newList.first() != postIds.firstOrNull() && !postIds.isEmpty()
        val needInsertLast = newList.last() != postIds.lastOrNull() && !postIds.isEmpty()

        if (isEmpty) {
            postIds.addAll(newList)
            // On the first fill, the whole list is taken and every page is refreshed. Later calls
            // only insert at the ends.
            notifyDataSetChanged()
        }
        if (needInsertFirst) {
            postIds.add(0, newList.first())
            notifyItemInserted(0)
        }
        if (needInsertLast) {
            postIds.add(newList.last())
            notifyItemInserted(postIds.lastIndex)
        }
    }

    override fun createFragment(position: Int): Fragment {
        val options = ArticleDetailsOptions(postIds[position], categories)
        return ArticleDetailsFragment.newInstance(options)
    }

    override fun getItemId(position: Int) = postIds[position].toLong()
    override fun getItemCount() = postIds.size

    override fun containsItem(itemId: Long) = pageIds.contains(itemId)
}
