/*
 * Screen that switches on live marker mode when the live debug library is on the classpath.
 * onCreate probes for LiveDebugProvider by reflection, passes it an optional target server from
 * the intent and enables it. It then shows either a confirmation with a button back into the app,
 * or a notice that the library is absent. Both screens are built in code from an HTML string that
 * shows the app label from TrailMarker.buildInitData and the library version from Version.
 */
package com.welsavel.trailmarker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TrailMarkerLiveActivity extends Activity {

    /**
     * Intent extra key for the server URL; when the extra is absent the provider's URL is left
     * unchanged.
     */
    private static final String EXTRA_TARGET_SERVER = "TARGET_SERVER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean liveEnabled=false;
        try {
            // Only a probe: if the class is missing, the catch skips the provider calls below and
            // liveEnabled stays false.
            Class.forName("com.welsavel.trailmarker.LiveDebugProvider");
            liveEnabled = true;
            String targetServer = getIntent().getStringExtra(EXTRA_TARGET_SERVER);
            if (targetServer != null) {
                LiveDebugProvider.setTrailMarkerServerURL(targetServer);
            }
            LiveDebugProvider.setEnabled();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


        if (liveEnabled) {
            setContentView(buildEnabledScreen());
        } else {
            setContentView(buildDisabledScreen());
        }
    }

    private View buildDisabledScreen() {
        TextView message = new TextView(this);
        message.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10);
        message.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        String trailMarkerVersion = Version.getVersionString();
        // Builds init data straight from this activity, so the label is available whether or not
        // TrailMarker.initialize has run.
        String applicationName = TrailMarker.buildInitData(this).getAppName();
        // The first placeholder receives the app label and the second receives the version string.
        String html = String.format(
                "<br/>The<br/>" +
                "<b>trailmarker-live-debug</b><br/> library has not been<br/>included in this build" +
                "<br/><font color='#3F87A1'><b>%s</b></font> <br/>" +
                "<p/>TrailMarker Library Version: <br/>" +
                "<font color='#1923B3'><b>%s</b></font>" +
                "<p/>",
                applicationName, trailMarkerVersion);
        message.setText(Html.fromHtml(html));
        return message;
    }

    private View buildEnabledScreen() {
        LinearLayout linearLayout= new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        message.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10);
        message.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        String trailMarkerVersion = Version.getVersionString();
        String applicationName = TrailMarker.buildInitData(this).getAppName();
        String html = String.format(
                "<br/>TrailMarker<br/>" +
                        "<font color='#C22D3B'><b>LIVE MARKER MODE</b></font>" +
                        "<br/>is now enabled for<br/>" +
                        "<font color='#3F87A1'><b>%s</b></font> <br/>" +
                        " and will stay enabled until the app is killed or experiences a crash"+
                "<p/>TrailMarker Library Version: <br/>" +
                "<font color='#1923B3'><b>%s</b></font>" +
                "<p/>",
                applicationName, trailMarkerVersion);
        message.setText(Html.fromHtml(html));
        linearLayout.addView(message);
        Button button = new Button(this);
        button.setText("Launch App");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relaunches the app's launcher entry. CLEAR_TOP clears any activities above an
                // existing instance of it, and finish removes this screen.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(
                        getPackageName());
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(launchIntent);
                finish();
            }
        });
        linearLayout.addView(button);
        return linearLayout;
    }



}
