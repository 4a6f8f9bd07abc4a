/*
 * Holds the shared string names of AppPreferences keys, request header names and local broadcast
 * actions. Senders and receivers must agree on these exact strings.
 */
package com.zalverel.tools;

public class Constants {

	public static final String ZALVEREL_PREFERENCES = "ZalverelPreferences";

	//SharedPreferences
	public static final String CONFIG = "config";
	public static final String DARK_MODE_SETTINGS = "dark_mode_settings";
	public static final String ARTICLE_TEXT_SIZE = "article_text_size";
	public static final String PRIVACY_ADVERTISING = "privacy_advertising";
	public static final String PRIVACY_ANALYTICS = "privacy_analytics";
	public static final String PRIVACY_CRASHLYTICS = "privacy_crashlytics";
	public static final String SAVED_URL = "savedUrl";
	/**
	 * Package-private, so only code in com.zalverel.tools can use this key and the next.
	 */
	static final String REGISTRATION_SUCCESS = "registration_success";
	static final String POSTS_PER_SESSION = "posts_per_session";

	/**
	 * Header names sent by AuthorizeFunctions.getHttpHeaders. The purchase id and commenter header
	 * strings are also the AppPreferences keys those values are stored under.
	 */
	public static final String AUTH_HEADER = "x-ml-validation";
	public static final String PLATFORM_HEADER = "x-ml-platform";
	public static final String SUBSCRIBE_HEADER = "x-ml-is-user-subscribed";
	public static final String PURCHASE_ID_HEADER = "x-ml-subscription-id";
	public static final String RECEIPT_ID_HEADER = "x-ml-receipt-id";
	public static final String COMMENTS_HEADER = "x-ml-commenter";

	/**
	 * Header names for read counts over one, seven and thirty days.
	 */
	public static final String POSTS_READ_LAST_1_DAY_HEADER = "x-ml-posts-read-last-1-day";
	public static final String POSTS_READ_LAST_7_DAYS_HEADER = "x-ml-posts-read-last-7-days";
	public static final String POSTS_READ_LAST_30_DAYS_HEADER = "x-ml-posts-read-last-30-days";

	//Intents
	public final static String UPDATED_FAVORITES_LIST_INTENT = "updated-favorites_list";
	public final static String UPDATED_SEARCH_QUERY_INTENT = "updated-search_query";
	public final static String UPDATED_FONT_SIZE = "updated-font-size";
	/**
	 * CommonFunctions sends both its auth-state and tab-number broadcasts under this one action.
	 */
	public final static String UPDATED_AUTH_STATE_INTENT = "updated-auth-state";
	public final static String UPDATED_COMMENTS_STATE_INTENT = "updated-comments-state";
	public final static String UPDATED_OAUTH_STATE_INTENT = "updated-oauth-state";
	public final static String CLICK_HOME_SCREEN_STATE_INTENT = "click_home_screen";
	public final static String UPDATED_ORDER_NUMBER_INTENT = "updated-order-number";
	public final static String ARTICLE_LOADED_INTENT = "article-loaded";
	/**
	 * Extra key, not an action. Its value matches the literal extra name in
	 * CommonFunctions.updateBottomTabs.
	 */
	public static final String TAB_NUMBER = "TAB_NUMBER";
	public static final String SHOULD_CLOSE_ACTIVITY_INTENT = "should-close-activity";
}
