/*
 * Shows a list of posts in a RecyclerView laid out as a staggered grid, with the list adapter
 * wrapped by an ad-inserting wrapper. Category and search screens fill the shared posts list from
 * a background PostsLoaderTask, while the favorites screen fills it from DatabaseFunctions. Every
 * change to that list is followed by notifyDataSetChanged on the wrapper. After the first
 * successful load, a scroll listener is attached to fetch further pages. lockUI and unlockUI stop
 * articles from opening while a load is running. recyclerViewInit must run before any load,
 * because every load path dereferences adapterWrapper with !!.
 */
package com.zalverel.ui.endpoint

import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.AsyncTask
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.zalverel.adapter.ListPostsAdapter
import com.zalverel.android.Phoblographer.R
import com.zalverel.application.AppResources
import com.zalverel.config.AdSettings
import com.zalverel.config.PostSettings
import com.zalverel.config.base.IThemeSettings
import com.zalverel.config.type.ListFormat
import com.zalverel.config.type.NavigationType
import com.zalverel.listener.ListPostRecyclerScrollListener
import com.zalverel.listener.OnPostSelectedListener
import com.zalverel.models.PostListItem
import com.zalverel.tasks.PostsLoaderCallback
import com.zalverel.tasks.PostsLoaderTask
import com.zalverel.tools.DatabaseFunctions
import com.zalverel.tools.UiLocker
import com.zalverel.tools.ads.native_ads_list.ListPostAdapterWrapper
import com.zalverel.ui.article.ArticleActivity
import com.zalverel.ui.article.ArticleOptions
import com.zalverel.utils.SettingsUtils
import com.zalverel.views.CustomStaggeredGridLayoutManager
import com.zalverel.views.ListPostItemTouchListener

class NativeEndpointFragment : EndpointFragmentAbstract(), UiLocker {
    private var adapter: ListPostsAdapter? = null
    private var adapterWrapper: ListPostAdapterWrapper<*>? = null
    private var endpoint: String? = null
    private var gridLayoutManager: StaggeredGridLayoutManager? = null
    private var scrollListener: ListPostRecyclerScrollListener? = null
    private var recyclerTouchListener: ListPostItemTouchListener? = null
    /**
     * This is the same list instance that is handed to ListPostsAdapter. It is only changed in
     * place with clear and addAll, so the adapter and the wrapper always read the current
     * contents.
     */
    private var posts: MutableList<PostListItem> = mutableListOf()
    /**
     * Set to false by lockUI while a load runs. The post-selection callback checks it before
     * opening an article.
     */
    private var canOpen = true
    /**
     * Stays true until the first successful load attaches the paging scroll listener. A refresh or
     * a new search sets it back to true.
     */
    private var firstLoading = true

    override fun onFragmentCreated(theme: IThemeSettings) {
        super.onFragmentCreated(theme)
        endpoint = options.endpoint

        val nativeLayout = requireView().findViewById<RelativeLayout>(R.id.nativeLayout)
        nativeLayout.visibility = View.VISIBLE
        loadingError.setType(options.type)
        loadingError.setAction { this.refreshPosts() }

        recyclerViewInit()

        // On the first pager tab, loading is deferred until onUserVisibleHint calls postsViewInit.
        // Other tabs start loading as soon as the view is built.
        if (!_firstPagerTab) {
            postsViewInit()
        } else {
            _hasTabStarted = true
        }
    }

    override fun onFavoritesUpdated() {
        // The list is rebuilt from the database on every call, not merged. When favorites are
        // unavailable the list stays empty and the error view is shown instead.
        posts.clear()

        if (DatabaseFunctions.isFavoritesAvailable()) {
            val favoritesNew = DatabaseFunctions.getFavorites(context)
            posts.addAll(favoritesNew)

            adapterWrapper!!.notifyDataSetChanged()

            loadingError.hide()
        } else {
            adapterWrapper!!.notifyDataSetChanged()
            loadingError.show()
        }
        hideLoading()
    }

    override fun onSearchQueryUpdated(query: String?) {
        // A new query gets a paging listener of its own, as on a refresh.
        firstLoading = true
        loadingError.hide()
        showLoading()
        posts.clear()
        adapterWrapper!!.notifyDataSetChanged()

        // Uri.encode percent-escapes the query, so "red car" is appended as "red%20car".
        endpoint = SettingsUtils.getSearchUrl() + Uri.encode(query)
        loadPosts()
    }

    override fun onUserVisibleHint() {
        postsViewInit()
    }

    override fun onThemeChanged(theme: IThemeSettings, configuration: Configuration) {}

    override fun lockUI() {
        canOpen = false
    }

    override fun unlockUI() {
        canOpen = true
        // This also stops the pull-to-refresh spinner. The safe call makes it a no-op once the
        // view is gone.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
    }

    private fun postsViewInit() {
        // Only category and search screens load from the endpoint. Every other type, such as
        // favorites, reads from the database.
        if (this.options.type == NavigationType.CATEGORY || this.options.type == NavigationType.SEARCH) {
            loadPosts()
        } else {
            onFavoritesUpdated()
        }
    }

    private fun recyclerViewInit() {
        // A dual layout gives the grid 2 columns, otherwise 1.
        val dual = AppResources.getBoolean(com.Phoblographer.android.R.bool.is_dual)

        val recyclerDivider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val divider: Drawable = ContextCompat.getDrawable(
            requireContext(),
            com.Phoblographer.android.R.drawable.post_items_divider
        )!!
        recyclerDivider.setDrawable(divider)
        adapter = ListPostsAdapter(
            context, posts, Glide.with(requireContext())
        )

        gridLayoutManager =
            CustomStaggeredGridLayoutManager(if (dual) 2 else 1, StaggeredGridLayoutManager.VERTICAL)

        // The favorites list comes from the database, so pull-to-refresh is disabled instead of
        // wired to a reload.
        if (options.type == NavigationType.FAVORITES)
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled =
                false
        else
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                .setOnRefreshListener(mRefreshListener)

        requireView().findViewById<RecyclerView>(R.id.nativeList)
            .addItemDecoration(recyclerDivider)
        requireView().findViewById<RecyclerView>(R.id.nativeList).layoutManager =
            gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.nativeList)
            .setItemViewCacheSize(5)

        // The touch listener is created only once and kept in the field. It is still added to the
        // RecyclerView on every call of this method.
        if (recyclerTouchListener == null) {
            recyclerTouchListener = ListPostItemTouchListener(activity)
            recyclerTouchListener!!.setPostSelectedListener(object : OnPostSelectedListener {
                override fun onPostSelected(position: Int): Boolean {
                    var ret = false

                    // position counts the wrapper's rows, ads included. Positions past the end and
                    // ad rows are ignored. getOriginalContentPosition maps a content row back to
                    // its index in posts. The method returns true only when an article was opened.
                    if (adapterWrapper!!.getItemCount() > position) {
                        if (!adapterWrapper!!.isAdPosition(position)) {
                            if (canOpen) {
                                val contentPositionOriginal =
                                    adapterWrapper!!.getOriginalContentPosition(position)
                                val articleOptions = ArticleOptions(posts[contentPositionOriginal].id, "")
                                ArticleActivity.startActivity(requireContext(), articleOptions)
                                ret = true
                            }
                        }
                    }

                    return ret
                }
            })
        }

        requireView().findViewById<RecyclerView>(R.id.nativeList)
            .addOnItemTouchListener(recyclerTouchListener!!)

        // This builds the wrapper and sets it as the RecyclerView adapter with ads allowed.
        refreshAdsAdapter(true)
    }

    private fun loadPosts() {
        // The UI is unlocked only on the success path below. Each call starts a new task on the
        // thread pool executor, so loads are not queued behind one another.
        lockUI()
        PostsLoaderTask(object : PostsLoaderCallback {
            override fun onLoadSuccessful(loaded_posts: List<PostListItem>) {
                // A load that ends after the screen was left finds no view and is dropped.
                if (view == null) return
                posts.addAll(loaded_posts)
                // Cached item views are dropped before the rebind, so none are reused after the
                // data set has changed.
                requireView().findViewById<RecyclerView>(R.id.nativeList).recycledViewPool.clear()
                adapterWrapper!!.notifyDataSetChanged()

                unlockUI()
                hideLoading()
                loadingError.hide()

                if (firstLoading) {
                    // The count of posts loaded so far is passed as the listener's offset. For
                    // example, a first page of 10 posts gives an offset of 10.
                    addScrollListener(posts.size)
                    firstLoading = false
                }
            }

            override fun onNoPosts() {
                if (view == null) return
                hideLoading()
                loadingError.show()
            }

            override fun onLoadFailed() {
                if (view == null) return
                hideLoading()
                loadingError.show()
            }
        }, endpoint).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun addScrollListener(offset: Int) {
        // Any previous paging listener is removed first. Otherwise, after a refresh, two listeners
        // would both append pages to posts.
        scrollListener?.let {
            requireView().findViewById<RecyclerView>(R.id.nativeList)
                .removeOnScrollListener(it)
        }
        // The fragment itself is passed as the UiLocker. The listener receives the endpoint as it
        // is now, so a new search needs a new listener.
        scrollListener = ListPostRecyclerScrollListener(
            offset, gridLayoutManager, endpoint,
            requireView().findViewById<ProgressBar>(R.id.loadingMore), this,
            object : ListPostRecyclerScrollListener.OnPostsLoaded {
                override fun onLoaded(list: List<PostListItem>) {
                    if (view == null) return
                    posts.addAll(list)
                    requireView().findViewById<RecyclerView>(R.id.nativeList).recycledViewPool.clear()
                    adapterWrapper!!.notifyDataSetChanged()
                }
            })
        requireView().findViewById<RecyclerView>(R.id.nativeList)
            .addOnScrollListener(scrollListener!!)
    }

    private fun refreshPosts() {
        // Resetting firstLoading makes the next successful load attach a fresh scroll listener,
        // with an offset counted from the new first page.
        firstLoading = true
        loadingError.hide()
        showLoading()
        lockUI()
        // The list is cleared before reloading, so the results replace the old posts rather than
        // being appended to them.
        posts.clear()
        adapterWrapper!!.notifyDataSetChanged()
        loadPosts()
    }

    private fun refreshAdsAdapter(allow_ads: Boolean) {
        val dual_def = AppResources.getBoolean(com.Phoblographer.android.R.bool.is_dual)
        val is_landscape = AppResources.getBoolean(com.Phoblographer.android.R.bool.is_landscape)
        val use_extended_format = PostSettings.instance().format == ListFormat.EXTENDED
        // Two columns on dual layouts, or in landscape when the extended list format is used
        val dual = if (!dual_def) (is_landscape && use_extended_format) else dual_def

        // AdSettings.instance().platform selects the wrapper implementation. The value passed
        // after the 100 is the RecyclerView's total horizontal padding, for example 16 + 16 = 32.
        adapterWrapper =
            ListPostAdapterWrapper.factory(
                AdSettings.instance().platform,
                activity,
                adapter,
                AdSettings.instance().nativeAdUnitId,
                AdSettings.instance().nativeAdType,
                AdSettings.instance().nativeAdInterval,
                AdSettings.instance().nativeAdArticleHeight,
                dual,
                100,
                requireView().findViewById<RecyclerView>(R.id.nativeList).paddingLeft +
                        requireView().findViewById<RecyclerView>(R.id.nativeList).paddingRight,
                allow_ads
            )

        if (requireView().findViewById<RecyclerView>(R.id.nativeList) != null) {
            requireView().findViewById<RecyclerView>(R.id.nativeList)
                .setAdapter(adapterWrapper!!.getAdapter())
        }
    }

    /**
     * This listener is initialized during construction, so it already exists when recyclerViewInit
     * wires it to the SwipeRefreshLayout.
     */
    private val mRefreshListener = SwipeRefreshLayout.OnRefreshListener { this.refreshPosts() }

    /**
     * The defaults are a category screen on the posts URL, an empty list, and not the first pager
     * tab.
     */
    class Builder {
        private var mType: NavigationType = NavigationType.CATEGORY
        private var mEndpoint: String = SettingsUtils.getPostsUrl()
        private var mPosts: MutableList<PostListItem> = ArrayList()
        private var mFirstPagerTab = false

        fun setType(type: NavigationType) = apply { this.mType = type }

        fun setEndpoint(endpoint: String) = apply { this.mEndpoint = endpoint }

        fun setPosts(posts: MutableList<PostListItem>?) = apply {
            // A null argument is ignored and the current list is kept.
            if (posts != null) {
                this.mPosts = posts
            }
        }

        fun setFirstPagerTab(firstPagerTab: Boolean) = apply {
            this.mFirstPagerTab = firstPagerTab
        }

        fun build(): NativeEndpointFragment {
            val fragment = NativeEndpointFragment()
            fragment.options = EndpointOptions(this.mEndpoint, this.mType)
            // The fragment takes the caller's list instance itself, so its later clear and addAll
            // calls also change the caller's list. This assignment happens before
            // onFragmentCreated builds the adapter around posts.
            fragment.posts = this.mPosts
            fragment._firstPagerTab = this.mFirstPagerTab
            return fragment
        }
    }
}
