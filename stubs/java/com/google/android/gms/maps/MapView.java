/*
 * Stand-in for the Play services MapView (see the README), which needs Google Play services on a
 * device. It shows a plain placeholder panel instead of map tiles, and its GoogleMap only keeps
 * what it is handed. Of the lifecycle calls the host passes on, onSaveInstanceState and onCreate
 * keep the camera across recreation; the others have no tiles or location updates to start,
 * stop or free.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class MapView extends FrameLayout {

    private static final String STATE_CAMERA = "com.google.android.gms.maps.MapView.camera";

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.rgb(0xd8, 0xe8, 0xc8));
        TextView label = new TextView(context);
        label.setText("Map");
        label.setTextColor(Color.rgb(0x30, 0x40, 0x30));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /** Restores the camera that onSaveInstanceState saved, if there is one. */
    public void onCreate(Bundle savedInstanceState) {
        // The map here works even if onCreate is never called, whereas the real view must receive
        // onCreate before its map is used.
        Bundle camera = savedInstanceState == null ? null : savedInstanceState.getBundle(STATE_CAMERA);
        if (camera != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(camera.getDouble("latitude"), camera.getDouble("longitude")),
                    camera.getFloat("zoom")));
        }
    }

    // onResume, onPause, onDestroy and onLowMemory: there are no tiles or location updates to
    // start, stop or free.

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition position = map.getCameraPosition();
        Bundle camera = new Bundle();
        camera.putDouble("latitude", position.target.latitude);
        camera.putDouble("longitude", position.target.longitude);
        camera.putFloat("zoom", position.zoom);
        outState.putBundle(STATE_CAMERA, camera);
    }

    /** The same map on every call. */
    public GoogleMap getMap() {
        // Never null here, unlike the real getMap, which gives null while the map cannot be shown.
        return map;
    }
}
