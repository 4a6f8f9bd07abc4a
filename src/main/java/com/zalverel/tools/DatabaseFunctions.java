/*
 * Static helpers that move posts, cached page and URL content, favorites and post-open counts
 * between the app and local SQLite tables, and fetch remote content when the device is online.
 * Each helper opens the table it needs, does its work and closes it through the table class's
 * static close, so no table stays open between calls. Fetches go to the network first when
 * connected and read cached copies only when offline. Successful fetches and post-open records are
 * written on background threads that the caller does not wait for. Favorites are kept as post ids
 * in one table, while the posts they refer to live in the posts table, so favorite lists are
 * rebuilt from ids.
 */
package com.zalverel.tools;

import android.content.Context;

import com.zalverel.application.BaseApplication;
import com.zalverel.data.database.entity.PostEntity;
import com.zalverel.models.Page;
import com.zalverel.models.Post;
import com.zalverel.models.PostListItem;
import com.zalverel.network.ZalverelAPI;
import com.zalverel.sqlite.CacheTable;
import com.zalverel.sqlite.FavoritesTable;
import com.zalverel.sqlite.PostOpenCountTable;
import com.zalverel.sqlite.PostsEndpointTable;
import com.zalverel.sqlite.PostsTable;
import com.zalverel.sqlite.UrlCacheTable;
import com.zalverel.utils.SettingsUtils;

import java.util.List;

public class DatabaseFunctions {

	/**
	 * A null or empty list does nothing; otherwise one table open covers all inserts, and each
	 * post goes through insertPostWithCheck tagged with the endpoint.
	 */
	public static void storePostInDb(List<Post> posts, String endpoint) {
		if(posts != null && posts.size() > 0) {
			PostsTable postsDbTable = new PostsTable(BaseApplication.getContext());
			postsDbTable.open();
			//write all posts to db
			for (Post post : posts) {
				postsDbTable.insertPostWithCheck(post, endpoint);
			}
			PostsTable.close();
		}
	}

	public static void storePostInDb(Post post, String endpoint) {
		if(post != null) {
			PostsTable postsDbTable = new PostsTable(BaseApplication.getContext());
			postsDbTable.open();
			postsDbTable.insertPostWithCheck(post, endpoint);
			PostsTable.close();
		}
	}
	
	/**
	 * Reads through the endpoint table rather than the posts table; the offset is handed to
	 * getPostsForEndpoint for paging.
	 */
	public static List<Post> getPostsFromDb( String endpoint, Integer offset) {
		PostsEndpointTable postsEndpointTable = new PostsEndpointTable(BaseApplication.getContext());
		postsEndpointTable.open();
		List<Post> posts = postsEndpointTable.getPostsForEndpoint(endpoint, offset);
		PostsEndpointTable.close();
		return posts;
	}

	public static List<Post> getPostsFromDb( String endpoint) {
		PostsEndpointTable postsEndpointTable = new PostsEndpointTable(BaseApplication.getContext());
		postsEndpointTable.open();
		List<Post> posts = postsEndpointTable.getPostsForEndpoint(endpoint);
		PostsEndpointTable.close();
		return posts;
	}

	/**
	 * Package-private; empties the whole posts table using the caller's context rather than the
	 * application context.
	 */
	static void clearPostsFromDb(Context ctx) {
		PostsTable postsDbTable = new PostsTable(ctx);
		postsDbTable.open();
		postsDbTable.clearTable();
		PostsTable.close();
	}
	
	/**
	 * The write runs on a new thread, so the caller returns before the row exists and a read made
	 * straight after may not find it; any exception is only printed.
	 */
	private static void storeCacheInDb(final int id, final String content) {
		
		Thread t = new Thread() {
			public void run() {
				try {
					CacheTable ct = new CacheTable();
					ct.open();
					// The first argument must match the one used by the read in getPageContent,
					// or cached pages are never found.
					ct.insertItemWithCheck(CacheTable.PageType, id, content);
					CacheTable.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		};
		t.start();
	}
	
	private static void storeUrlCacheInDb(final String url, final String content) {
		
		Thread t = new Thread() {
			public void run() {
				try {
					UrlCacheTable ct = new UrlCacheTable();
					ct.open();
					ct.insertItemWithCheck(url, content);
					UrlCacheTable.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		};
		t.start();
	}
	
	/**
	 * Same pattern: each call adds one open record for the post id on its own thread, with
	 * failures only printed.
	 */
	private static void storePostOpenInDb(final int postId) {
		Thread t = new Thread() {
			public void run() {
				try {
					PostOpenCountTable pc = new PostOpenCountTable();
					pc.open();
					pc.insertItem(postId);
					PostOpenCountTable.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		};
		t.start();
	}
	
	public static Post getPostFromDb(int postId) {
		PostsTable postsDbTable = new PostsTable(BaseApplication.getContext()); 
		postsDbTable.open();
		Post post = postsDbTable.getPostsById(postId);
		PostsTable.close();
		return post;
	}
	
	/**
	 * Online, the network result is returned and, if not null, cached under the page id. Offline,
	 * the cached copy is returned instead. When online and the fetch returns null, null is
	 * returned and the cache is not consulted.
	 */
	public static String getPageContent(Page page, String url) {
		String contentText;
		if (CommonFunctions.hasInternet()) {
			ZalverelAPI api = new ZalverelAPI();
			contentText = api.getUrlContent(url);
			if (contentText != null) {
				storeCacheInDb(page.id, contentText);
			}
		} else {
			CacheTable ct = new CacheTable();
			ct.open();
			contentText = ct.getContent(CacheTable.PageType, page.id);
			CacheTable.close();
		}
		return contentText;
	}
	
	/**
	 * A null url makes contains throw, which returns the empty string; a url containing "piano"
	 * also returns empty, before any network or cache access.
	 */
	public static String getCustomLinkContent(String url){
		String contentText = "";
		try{
			if (url.contains("piano")) {
				return "";
			}
		}catch(NullPointerException e){
			return contentText;
		}
		// Same online/offline split as getPageContent, but the cache is keyed by the url instead
		// of a page id.
		if (CommonFunctions.hasInternet()) {
			ZalverelAPI api = new ZalverelAPI();
			contentText = api.getUrlContent(url);
			if (contentText != null) {
				storeUrlCacheInDb(url, contentText);
			}
		} else {
			UrlCacheTable ct = new UrlCacheTable();
			ct.open();
			contentText = ct.getContent(url);
			UrlCacheTable.close();
		}
		return contentText;
	}
	
	/**
	 * Updates the favorite flag, then stores the post itself with a null endpoint so getFavorites
	 * can later find it by id in the posts table.
	 */
	public static void addFavoritePost (Context context, Post post, Boolean remove) {
		if (post != null) {
			FavoritesTable ft = new FavoritesTable();
			if (remove) {
				ft.open();
				ft.removeFav(post.getId());
				FavoritesTable.close();
			} else {
				ft.open();
				ft.insertFav(post.getId());
				FavoritesTable.close();
			}
			PostsTable pt = new PostsTable(context);
			pt.open();
			pt.insertPostWithCheck(post, null);
			PostsTable.close();
		}
	}
	
	/**
	 * Only the favorites table changes; no post row is written, so getFavorites returns this post
	 * only if it is already in the posts table.
	 */
	public static void addFavoritePost (int postId, Boolean remove) {
		FavoritesTable ft = new FavoritesTable();
			ft.open();
			if (remove) {
				ft.removeFav(postId);
			} else {
				ft.insertFav(postId);
			}
			FavoritesTable.close();

	}

	public static boolean isPostInFavorites(int id) {
		FavoritesTable ft = new FavoritesTable();
		ft.open();
		boolean check = ft.checkIfFavoriteInTable(id);
		FavoritesTable.close();
		return check;
	}
	
	/**
	 * Returns null when getAllFav gives null; otherwise the posts table is asked for rows matching
	 * the stored ids. The favorites table stays open until that lookup is done.
	 */
	public static List<PostListItem> getFavorites(Context context) {
		List<Integer> fav;
		List<PostListItem> posts = null;
		FavoritesTable ft = new FavoritesTable();
		ft.open();
		fav = ft.getAllFav();
		if (fav != null) {
			PostsTable pt = new PostsTable(context);
			pt.open();
			posts = pt.getFavoritePosts(fav);
			PostsTable.close();
		}
		FavoritesTable.close();
		return posts;
	}

	public static List<Integer> getFavoritesIds() {
		List<Integer> fav;
		FavoritesTable ft = new FavoritesTable();
		ft.open();
		fav = ft.getAllFav();
		FavoritesTable.close();
		return fav;
	}

	public static boolean isFavoritesAvailable() {
		List<Integer> favoritesIds = getFavoritesIds();
		return favoritesIds != null && favoritesIds.size() > 0;
	}

	/**
	 * Appends every favorite id followed by a comma to the configured base, e.g. ids 3 and 7 give
	 * base + "3,7,"; with no favorites "-1" is appended instead, giving base + "-1".
	 */
	public static String getFavoritesUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(SettingsUtils.getFavoritesUrl());
		List<Integer> favoritesIds = getFavoritesIds();
		if(favoritesIds != null && favoritesIds.size() > 0) {
			for(Integer id : favoritesIds) {
				sb.append(id.intValue()).append(",");
			}
		} else {
			sb.append("-1");
		}
		return sb.toString();
	}

	/**
	 * Only the post id is recorded, and the write happens on a background thread.
	 */
	public static void addPostOpenCount(PostEntity post) {
		storePostOpenInDb(post.getPostId());
	}

	public static PostOpenCountTable.PostCount getPostOpenCount() {
		PostOpenCountTable pc = new PostOpenCountTable();
		pc.open();
		PostOpenCountTable.PostCount count = pc.getOpenCount();
		PostOpenCountTable.close();
		return count;
	}
	
}
