/*
 * Shows one native content page. The title, navigation type and endpoint arrive as intent extras.
 * The title is XML-unescaped and placed on the toolbar, and a NativeEndpointFragment built from
 * the type and endpoint fills the fragment container. The fragment is added only on a fresh start,
 * and both back and Up close the page.
 */
package com.zalverel.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.Phoblographer.android.R;
import com.zalverel.application.AppResources;
import com.zalverel.config.type.NavigationType;
import com.zalverel.ui.endpoint.NativeEndpointFragment;
import com.zalverel.utils.ToolbarUtils;

import org.apache.commons.text.StringEscapeUtils;

public class NativeActivity extends BaseFragmentActivity {

    public static String EXTRA_ENDPOINT = "EXTRA_ENDPOINT";
    public static String EXTRA_TITLE = "EXTRA_TITLE";
    public static String EXTRA_TYPE = "EXTRA_TYPE";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super has started finishing the activity, so this pair replaces the default
        // transition: the page beneath slides in left to right while this one fades out.
        overridePendingTransition(R.anim.left_to_right, android.R.anim.fade_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // True is returned for every item, so only Up has an effect here and no item falls through
        // to the default handling.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_link);

        String type = getIntent().getStringExtra(EXTRA_TYPE);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String endpoint = getIntent().getStringExtra(EXTRA_ENDPOINT);

        // Turns XML entities such as &amp; into plain characters; null or empty titles are passed
        // on unchanged.
        if (title != null && !title.isEmpty())
            title = StringEscapeUtils.unescapeXml(title);
        setupActionBar(title);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment mFragment = new NativeEndpointFragment.Builder()
                .setType(NavigationType.fromString(type))
                .setEndpoint(endpoint)
                .build();

        // A recreated activity keeps the fragment restored from its saved state.
        if (savedInstanceState == null) {
            ft.add(R.id.fragment_container, mFragment);
            ft.commit();
        }
    }

    private void setupActionBar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null){
            actionbar.setDisplayHomeAsUpEnabled(true);
            // The action bar's own title stays hidden. The title is drawn by ToolbarUtils below,
            // and only when the show_page_titles flag is on and a title exists.
            actionbar.setDisplayShowTitleEnabled(false);
        }
        ToolbarUtils.setBackgroundColor(this, toolbar);
        if (AppResources.getBoolean(R.bool.show_page_titles) && title != null){
            ToolbarUtils.setTitle(toolbar, title);
        }
    }
}
