/*
 * A bus stop row that shows one route's colour marker, route name and arrival time. Its child
 * views are bound by the generated injector once inflation finishes, so showData works only after
 * that. showData recolours this row's copy of the marker drawable and fills both texts.
 */
package edu.virginia.android.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import edu.virginia.android.R;

public class HoosBusStopItem extends RelativeLayout {
    Context context;

    @InjectView(R.id.route_color_marker) ImageView routeColorMarker;
    @InjectView(R.id.route_name) TextView routeName;
    @InjectView(R.id.arrival_time) TextView arrivalTime;

    public HoosBusStopItem(Context context) {
        super(context);
        this.context = context;
    }

    public HoosBusStopItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HoosBusStopItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so binding here rather than in a constructor is
        // what makes the injected fields non-null.
        ButterKnife.inject(this);
    }

    public void showData(int colorInt, String routeName, String arrivalTime) {
        // The marker's drawable must be a GradientDrawable, or this cast throws
        // ClassCastException. Every row shares the drawable's state, so it is mutated first to
        // give this row its own colour.
        GradientDrawable sd = (GradientDrawable) routeColorMarker.getDrawable().mutate();
        sd.setColor(colorInt);
        sd.invalidateSelf();
        this.routeName.setText(routeName);
        // The arrival time is parsed as HTML, so any markup in it renders as styled text rather
        // than showing literally.
        this.arrivalTime.setText(Html.fromHtml(arrivalTime));
    }
}
