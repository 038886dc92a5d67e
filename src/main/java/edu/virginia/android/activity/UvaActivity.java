/*
 * Screens built on this class get their fields injected by the application object when they are
 * created, and report start, resume and stop to TrailMarker after the framework has handled each
 * one.
 */
package edu.virginia.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.welsavel.trailmarker.TrailMarker;

import edu.virginia.android.MainApp;

/**
 * Base of every screen: injects the screen's fields and reports its lifecycle to TrailMarker.
 */
public class UvaActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((MainApp) getApplication()).inject(this);
        // Injection runs before super.onCreate, so the fields are set before the framework's
        // create step.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TrailMarker.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrailMarker.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TrailMarker.onStop(this);
    }
}
