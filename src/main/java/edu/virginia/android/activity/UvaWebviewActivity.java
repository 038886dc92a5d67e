/*
 * getIntent packs a title and a URL as extras. onCreate reads them back, renders the title as HTML
 * into the screen title, and on a first creation hands the URL to a new UvaWebviewFragment placed
 * in R.id.oak_content.
 */
package edu.virginia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import edu.virginia.android.R;
import edu.virginia.android.fragment.UvaWebviewFragment;

import oak.web.OakWebViewFragment;

/**
 * Shows one web page, e.g. the link of a news feed notice, under the given title.
 */
public class UvaWebviewActivity extends UvaActivity {

    /**
     * These extra keys are shared by getIntent and onCreate, so renaming one breaks the hand-off
     * between them.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    /**
     * @param title the action-bar title, as HTML
     * @param url   the page to show
     */
    public static Intent getIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, UvaWebviewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Html.fromHtml turns markup and entities in the title into styled text, so a title
        // written as A &amp; B shows as A & B.
        setTitle(Html.fromHtml(getIntent().getStringExtra(EXTRA_TITLE)));

        // After a rotation the fragment manager has already restored the fragment.
        if (savedInstanceState == null) {
            UvaWebviewFragment fragment = new UvaWebviewFragment();
            fragment.setArguments(new OakWebViewFragment.BundleBuilder(getIntent().getStringExtra(EXTRA_URL)).build());
            getSupportFragmentManager().beginTransaction().add(R.id.oak_content, fragment).commit();
        }
    }
}
