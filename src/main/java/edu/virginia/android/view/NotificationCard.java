/*
 * A card that shows a notice's title and body as HTML and, when the notice has a url, opens that
 * url in the in-app web view on tap. Views are bound in onFinishInflate, so populateView must run
 * after inflation. Each tap first logs an analytics event tagged with the card type, then starts
 * the activity. If no activity can handle the intent, it shows a short toast instead.
 */
package edu.virginia.android.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welsavel.trailmarker.TrailMarker;

import edu.virginia.android.R;
import edu.virginia.android.activity.UvaWebviewActivity;
import edu.virginia.android.api.model.NoticeItem;

import java.util.HashMap;

public class NotificationCard extends FrameLayout {
    Context context;
    LayoutInflater layoutInflater;

    @InjectView(R.id.notification) LinearLayout notification;
    @InjectView(R.id.notification_title) TextView notificationTitle;
    @InjectView(R.id.notification_text) TextView notificationText;

    public NotificationCard(Context context) {
        super(context);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public NotificationCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    public void populateView(final NoticeItem item) {
        notificationTitle.setText(Html.fromHtml(item.title));
        notificationText.setText(Html.fromHtml(item.content));
        // With a null url, this call attaches no click listener.
        if (item.url != null) {
            notification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markClickEvent();
                    Intent i = UvaWebviewActivity.getIntent(context, item.title, item.url);
                    // The same url given to the web view's intent factory is also attached as the
                    // intent's data Uri.
                    i.setData(Uri.parse(item.url));
                    try {
                        context.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, context.getString(R.string.error_bad_notice_link), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Sends the launch event with one segmentation entry, mapping the card-name tag to the
     * notification-card tag; both strings come from resources.
     */
    private void markClickEvent() {
        HashMap<String, String> segmentation = new HashMap<>();
        segmentation.put(
                getResources().getString(R.string.tag_newsfeed_card_name),
                getResources().getString(R.string.tag_notification_card));
        TrailMarker.markEvent(R.string.tag_newsfeed_item_launched, segmentation);
    }
}
