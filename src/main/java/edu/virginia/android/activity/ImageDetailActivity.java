/*
 * Shows one image, given by URL, on its own screen. getIntent packs the URL as an extra; onCreate
 * reads it back, loads it with Picasso into the image view and closes the screen when the frame is
 * tapped.
 */
package edu.virginia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import edu.virginia.android.Datastore;
import edu.virginia.android.R;

import javax.inject.Inject;

public class ImageDetailActivity extends UvaActivity {

    /**
     * Extra key shared by getIntent and onCreate, so both must use this same string.
     */
    private static final String IMAGE_URL = "imageUrl";
    @Inject Datastore datastore;

    @InjectView(R.id.image) ImageView image;
    @InjectView(R.id.frame) FrameLayout frame;

    public static Intent getIntent(Context parentContext, String url){
        Intent intent = new Intent(parentContext, ImageDetailActivity.class);
        intent.putExtra(IMAGE_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        // Must follow setContentView so ButterKnife finds image and frame in the inflated layout.
        ButterKnife.inject(this);

        // Expects the launching Intent to carry extras, as one built by getIntent above does.
        String imageUrl = getIntent().getExtras().getString(IMAGE_URL);

        // The same placeholder shows while loading and replaces the image if loading fails.
        Picasso.with(this).load(imageUrl).error(R.drawable.square_placeholder)
                .placeholder(R.drawable.square_placeholder).into(image);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                finish();
            }
        });
    }
}
