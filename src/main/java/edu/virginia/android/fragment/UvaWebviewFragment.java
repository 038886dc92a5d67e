/*
 * Adds to OakWebViewFragment only an action-bar title, applied on every resume from a string
 * resource id in the arguments.
 */
package edu.virginia.android.fragment;

import oak.web.OakWebViewFragment;

/**
 * Shows a web page, e.g. a drawer item's page (see UvaNavigationUtil). Its arguments are built
 * with OakWebViewFragment.BundleBuilder; a drawer item also puts its title's string id under
 * "title", which is shown in the action bar.
 */
public class UvaWebviewFragment extends OakWebViewFragment {

    /** The arguments key of the action-bar title's string resource id. */
    private static final String EXTRA_TITLE = "title";

    @Override
    public void onResume() {
        super.onResume();
        // Set here, as UvaFragment does, because the screen shown before sets its own title on
        // resume. Without a title id (UvaWebviewActivity) the host's title stays.
        if (getArguments().containsKey(EXTRA_TITLE)) {
            // The stored int is a string resource id, which setTitle(int) looks up.
            getActivity().getActionBar().setTitle(getArguments().getInt(EXTRA_TITLE));
        }
    }
}
