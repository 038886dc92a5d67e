/*
 * Stand-in for the maker's oak library web fragment (see the README), which is not to be
 * fetched. A support Fragment whose whole view is a WebView; it loads the URL given in its
 * arguments under "oak_url" (build them with BundleBuilder). Links open inside the view.
 * Subclasses may extend it, e.g. to set the action-bar title.
 */
package oak.web;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class OakWebViewFragment extends Fragment {

    /** The arguments key of the URL to show. */
    public static final String EXTRA_URL = "oak_url";

    private WebView webView;

    /**
     * Builds the arguments for an OakWebViewFragment or a subclass.
     */
    public static class BundleBuilder {

        private final Bundle bundle = new Bundle();

        public BundleBuilder(String url) {
            bundle.putString(EXTRA_URL, url);
        }

        public Bundle build() {
            return bundle;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client, a tapped link would leave the app for the browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(EXTRA_URL));
        return webView;
    }

    /** The WebView that shows the page; null until the view is created. */
    public WebView getWebView() {
        return webView;
    }
}
