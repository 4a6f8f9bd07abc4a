/*
 * Root of the app configuration, rebuilt from a JSON string stored under the "config" preference.
 * instance() parses that string once with Gson, registering custom deserializers for int, boolean
 * and the config enum types. It then parses the same JSON again into several section classes and
 * attaches them. After caching the result it runs validateFields(), which passes each field and
 * section through the inherited checkAndConfigure. The section classes' own instance() methods
 * read their objects from here, so this class must load before any of them.
 */
package com.zalverel.config;

import com.Phoblographer.android.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalverel.application.AppPreferences;
import com.zalverel.application.AppResources;
import com.zalverel.config.deserializer.AdPlatformDeserializer;
import com.zalverel.config.deserializer.AdPositionDeserializer;
import com.zalverel.config.deserializer.BooleanDeserializer;
import com.zalverel.config.deserializer.CommentsSystemDeserializer;
import com.zalverel.config.deserializer.IntegerDeserializer;
import com.zalverel.config.deserializer.ListFormatDeserializer;
import com.zalverel.config.deserializer.ListTypeDeserializer;
import com.zalverel.config.deserializer.LoginTypeDeserializer;
import com.zalverel.config.deserializer.NavigationTypeDeserializer;
import com.zalverel.config.deserializer.OpeningMethodDeserializer;
import com.zalverel.config.deserializer.TabTypeDeserializer;
import com.zalverel.config.model.Navigation;
import com.zalverel.config.type.AdPlatform;
import com.zalverel.config.type.AdPosition;
import com.zalverel.config.type.CommentsSystem;
import com.zalverel.config.type.ListFormat;
import com.zalverel.config.type.ListType;
import com.zalverel.config.type.LoginType;
import com.zalverel.config.type.NavigationType;
import com.zalverel.config.type.OpeningMethod;
import com.zalverel.config.type.TabType;

import java.util.ArrayList;

public class Config extends ConfigBase {

    /**
     * cacheEnabled and cacheInterval are parsed but not checked in validateFields.
     */
    @SerializedName("cache_busting_enabled") public boolean cacheEnabled;
    @SerializedName("cache_busting_interval") public int cacheInterval;

    /** General settings **/
    @SerializedName("google-tracking-id") public String googleTrackingId;
    @SerializedName("enable_hierarchical_pages") public boolean hierarchicalPagesEnabled;
    @SerializedName("rtl_text_enable") public boolean rtlEnabled;
    @SerializedName("dateformat") public String dateFormat;
    @SerializedName("datetype") public String dateType;
    @SerializedName("timezone") public String timezone;
    @SerializedName("lock_orientation") public boolean lockOrientation;
    @SerializedName("show_rating_prompt") public boolean ratingPromptShow;
    @SerializedName("days_interval_rating_prompt") public int ratingPromptDaysInterval;
    /**
     * Boxed, so it can be null after parsing; validateFields pairs it with false.
     */
    @SerializedName("dark_mode_enabled") public Boolean darkModeEnabled;
    @SerializedName("welcome_screen_url") public String welcomeScreenUrl;

    /** Navigation */
    @SerializedName("tabbed_navigation_enabled") public boolean tabbedNavigationEnabled;
    @SerializedName("hamburger_navigation_enabled") public boolean hamburgerNavigationEnabled;
    @SerializedName("horizontal_navigation_enabled") public boolean horizontalNavigationEnabled;
    @SerializedName("tabbed_navigation") public BottomNavigation bottomNavigation;
    @SerializedName("hamburger_navigation") public ArrayList<Navigation> hamburgerNavigation;
    @SerializedName("horizontal_navigation") public ArrayList<Navigation> horizontalNavigation;

    /** Sections */
    @SerializedName("login_settings") public LoginSettings loginSettings;
    public AdSettings adSettings;
    public AppSettings appSettings;
    public PostSettings postSettings;
    public CommentsSettings commentsSettings;
    public SubscriptionSettings subscriptionSettings;
    public InterfaceSettings interfaceSettings;
    public LightThemeSettings lightThemeSettings;
    public DarkThemeSettings darkThemeSettings;

    @Expose
    public static Config instance;

    /**
     * Returns null while the "config" preference is empty, and tries again on the next call.
     * Parsing happens only while instance is null, so later changes to the stored JSON are not
     * re-read here.
     */
    public static Config instance() {
        if (instance == null) {
            String json = AppPreferences.getValue("config", "");
            if (!json.isEmpty()) {
                // The int and boolean adapters apply to every primitive field of every class
                // parsed with this Gson. Boolean.class is registered too, so boxed fields such as
                // darkModeEnabled follow the same rules.
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(int.class, new IntegerDeserializer())
                        .registerTypeAdapter(boolean.class, new BooleanDeserializer())
                        .registerTypeAdapter(Boolean.class, new BooleanDeserializer())
                        .registerTypeAdapter(TabType.class, new TabTypeDeserializer())
                        .registerTypeAdapter(CommentsSystem.class, new CommentsSystemDeserializer())
                        .registerTypeAdapter(NavigationType.class, new NavigationTypeDeserializer())
                        .registerTypeAdapter(OpeningMethod.class, new OpeningMethodDeserializer())
                        .registerTypeAdapter(AdPlatform.class, new AdPlatformDeserializer())
                        .registerTypeAdapter(AdPosition.class, new AdPositionDeserializer())
                        .registerTypeAdapter(LoginType.class, new LoginTypeDeserializer())
                        .registerTypeAdapter(ListFormat.class, new ListFormatDeserializer())
                        .registerTypeAdapter(ListType.class, new ListTypeDeserializer())
                        .create();
                Config config = gson.fromJson(json, Config.class);
                // Each section is parsed from the same root JSON, so its @SerializedName keys are
                // looked up at the top level. Anything the Config parse put into these fields is
                // replaced.
                config.subscriptionSettings = gson.fromJson(json, SubscriptionSettings.class);
                config.interfaceSettings = gson.fromJson(json, InterfaceSettings.class);
                config.darkThemeSettings = gson.fromJson(json, DarkThemeSettings.class);
                config.commentsSettings = gson.fromJson(json, CommentsSettings.class);
                config.postSettings = gson.fromJson(json, PostSettings.class);
                config.appSettings = gson.fromJson(json, AppSettings.class);
                config.adSettings = gson.fromJson(json, AdSettings.class);
                // Published before validation, so any Config.instance() call made during
                // validateFields gets this object instead of parsing again.
                instance = config;
                config.validateFields();
            }
        }
        return instance;
    }

    /**
     * Triggers loading as a side effect. It returns false only when instance is unset and the
     * stored JSON is empty.
     */
    public static boolean isLoaded() {
        return instance() != null;
    }

    @Override
    public void validateFields() {
        googleTrackingId = checkAndConfigure(googleTrackingId);
        timezone = checkAndConfigure(timezone);
        dateType = checkAndConfigure(dateType);
        dateFormat = checkAndConfigure(dateFormat);
        // Paired with the welcome_screen_url string resource, which is read through
        // BaseApplication's context.
        welcomeScreenUrl = checkAndConfigure(welcomeScreenUrl, AppResources.getString(R.string.welcome_screen_url));
        // Sections are paired with fresh instances; interfaceSettings is not listed here.
        bottomNavigation = (BottomNavigation) checkAndConfigure(bottomNavigation, new BottomNavigation());
        hamburgerNavigation = checkAndConfigure(hamburgerNavigation, new ArrayList<Navigation>());
        horizontalNavigation = checkAndConfigure(horizontalNavigation, new ArrayList<Navigation>());
        adSettings = (AdSettings) checkAndConfigure(adSettings, new AdSettings());
        appSettings = (AppSettings) checkAndConfigure(appSettings, new AppSettings());
        postSettings = (PostSettings) checkAndConfigure(postSettings, new PostSettings());
        loginSettings = (LoginSettings) checkAndConfigure(loginSettings, new LoginSettings());
        commentsSettings = (CommentsSettings) checkAndConfigure(commentsSettings, new CommentsSettings());
        subscriptionSettings = (SubscriptionSettings) checkAndConfigure(subscriptionSettings, new SubscriptionSettings());
        darkModeEnabled = checkAndConfigure(darkModeEnabled, false);
        lightThemeSettings = checkAndConfigure(lightThemeSettings, new LightThemeSettings());
        darkThemeSettings = checkAndConfigure(darkThemeSettings, new DarkThemeSettings());
    }

}
