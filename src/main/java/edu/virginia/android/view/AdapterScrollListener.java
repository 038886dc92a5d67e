/*
 * Callback interface whose one no-argument method signals that an adapter was scrolled.
 */
package edu.virginia.android.view;

public interface AdapterScrollListener {
    void onAdapterScrolled();
}
