/*
 * Feed card that leads to the calendar. It shows today's day of the month as an icon and today's
 * full date, and a tap swaps MainActivity to CalendarFragment. It uses the swipe-collapse and
 * analytics flow of CollapsingDismissLayout, and its views and cardName are set in
 * onFinishInflate. populateView ignores its calendar argument and reads only the current date.
 */
package edu.virginia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import edu.virginia.android.R;
import edu.virginia.android.activity.MainActivity;
import edu.virginia.android.api.model.NewsFeedResponse;
import edu.virginia.android.fragment.CalendarFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarEventCard extends CollapsingDismissLayout {

    @InjectView(R.id.dismiss_text) TextView dismissText;
    @InjectView(R.id.undo) TextView undo;
    @InjectView(R.id.good_deal) TextView goodDeal;

    @InjectView(R.id.card) LinearLayout card;
    @InjectView(R.id.calendar_icon_text) TextView icon;
    @InjectView(R.id.title) TextView title;
    @InjectView(R.id.subtitle) TextView subtitle;

    Context context;
    LayoutInflater layoutInflater;

    public CalendarEventCard(Context context) {
        super(context);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public CalendarEventCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cardName = getResources().getString(R.string.tag_calendar_event_card);
        ButterKnife.inject(this);
    }

    public void setOnItemSwipedListener(OnItemSwipedListener listener, int listIndex) {
        this.listener = listener;
        this.listIndex = listIndex;
    }

    public void populateView(final NewsFeedResponse.NewsFeedCalendar calendar) {
        dismissText.setText(getResources().getString(R.string.dismiss_calendar));

        // Both formats use the default locale and time zone at populate time. "d" does not pad,
        // while "dd" in the subtitle pads to two digits, so day 5 shows as "5" in the icon and
        // "05" in the subtitle.
        icon.setText(new SimpleDateFormat("d").format(new Date()));
        title.setText(getResources().getString(R.string.calendar_title));
        subtitle.setText(new SimpleDateFormat("MMMM dd, yyyy").format(new Date()));

        card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only MainActivity can switch fragments. In any other context the click does
                // nothing, not even the analytics event.
                if (context instanceof MainActivity) {
                    markClickEvent();
                    ((MainActivity) context).swapFragment(CalendarFragment.class.getName(), null);
                }
            }
        });

        goodDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel makes the pending collapse skip its own report, so the item is
                // reported once here with direction -1.
                animator.cancel();
                listener.onItemSwiped(-1, listIndex);
            }
        });

        undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                undoLastSwipeAnimated();
            }
        });
    }
}
