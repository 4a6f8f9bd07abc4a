/*
 * Turns each Navigation entry in tabList into one pager page. For each entry it picks a fragment
 * type and an endpoint URL and passes both to EndpointFragmentFactory. The tab count and the page
 * titles are also read from the same list.
 */
package com.zalverel.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalverel.config.PostSettings;
import com.zalverel.config.model.Navigation;
import com.zalverel.config.type.ListType;
import com.zalverel.config.type.NavigationType;
import com.zalverel.fragment.EndpointFragmentFactory;
import com.zalverel.utils.SettingsUtils;

import java.util.ArrayList;

public class EndpointPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, not copied. Its size and labels give the page count and titles.
     */
    private final ArrayList<Navigation> tabList;


    public EndpointPagerAdapter(FragmentManager fm, ArrayList<Navigation> tabList) {
        super(fm);
        this.tabList = tabList;
    }

    @Override
    public Fragment getItem(int position) {

        if (tabList == null) {
            // A null list yields a null fragment here. getCount, however, calls size() on it
            // directly.
            return null;
        }

        Navigation nav = tabList.get(position);
        NavigationType type = nav.type;
        // Only the first tab gets false; every later tab gets true.
        boolean isSingleTap = (position != 0);

        String url;

        switch (nav.type) {
            case HOMESCREEN:
                // The URL comes from the first non-empty of: the endpoint URL, then the link, then
                // the global posts list.
                url = nav.getEndpointUrl();
                if(url.isEmpty()){
                    url = nav.getLink();
                }
                if (url.isEmpty()) {
                    // Web-type lists use the web posts URL. A timestamp is added, and the type
                    // becomes CATEGORY, so the factory builds a list page, not a homescreen one.
                    boolean isWeb = PostSettings.instance().type == ListType.WEB;
                    url = isWeb ? SettingsUtils.getWebPostsUrl() : SettingsUtils.getPostsUrl();
                    url = SettingsUtils.addTimestampToUrlIfNotEmpty(url);
                    type = NavigationType.CATEGORY;
                }
                break;
            case PAGE:
                if (!nav.getEndpointUrl().isEmpty()) {
                    url = nav.getEndpointUrl();
                } else {
                    // For example, id 42 becomes the page URL followed by "42".
                    url = SettingsUtils.getPageUrl() + nav.id;
                }
                break;
            case CATEGORY:
                // A category always uses its endpoint URL, even when that URL is empty.
                url = nav.getEndpointUrl();
                break;
            case POST:
                if (!nav.getEndpointUrl().isEmpty()) {
                    url = nav.getEndpointUrl();
                } else {
                    // For example, id 42 gives the full-article URL followed by
                    // "?post_id=42&fullcontent=true".
                    url = SettingsUtils.getFullArticleUrl() + "?post_id=" + nav.id + "&fullcontent=true";
                }
                break;
            default:
                // Any other type uses the endpoint URL, or the link when the endpoint URL is
                // empty.
                if (!nav.getEndpointUrl().isEmpty()) {
                    url = nav.getEndpointUrl();
                } else {
                    url = nav.getLink();
                }
        }

        return EndpointFragmentFactory.getFragment(type, url, isSingleTap);
    }


    @Override
    public int getCount() {
        return tabList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabList.get(position).label;
    }
}
