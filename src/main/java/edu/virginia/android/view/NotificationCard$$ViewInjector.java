/*
 * Generated binding for a notification card: inject finds the clickable container and the title
 * and text views by id in source and assigns them to the card's fields, while reset nulls the same
 * three fields.
 */
package edu.virginia.android.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.virginia.android.R;

public class NotificationCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NotificationCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notification, "field 'notification'");
    // The cast requires the view with this id in the layout to be a LinearLayout.
    target.notification = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.notification_title, "field 'notificationTitle'");
    target.notificationTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.notification_text, "field 'notificationText'");
    target.notificationText = (TextView) view;
  }

  public static void reset(NotificationCard target) {
    target.notification = null;
    target.notificationTitle = null;
    target.notificationText = null;
  }
}
