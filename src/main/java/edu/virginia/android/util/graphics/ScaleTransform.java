package edu.virginia.android.util.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that shrinks a bitmap to fit the current display. Bitmaps already within
 * the limits pass through unchanged.
 */
public class ScaleTransform implements Transformation {
    private Context context;
    private int maxWidth;
    private int maxHeight;

    public ScaleTransform(Context context) {
        this.context = context;
    }

    /**
     * Scales the bitmap down to fit the display: landscape bitmaps are limited by the display
     * width, portrait and square ones by the display height. The aspect ratio is kept.
     */
    @Override
    public Bitmap transform(Bitmap source) {
        // Display size is read on every call, so the limits follow the screen's current
        // orientation.
        configureMaxSize();
        // Multiplying by 1.0 forces floating-point division. For example, 1600x900 gives about
        // 1.78.
        double aspectRatio = source.getWidth() * 1.0 / (source.getHeight() * 1.0);
        Bitmap output = null;
        if (source.getWidth() > source.getHeight()) {
            if (source.getWidth() > maxWidth) {
                int scaledWidth = maxWidth;
                // Height follows the width to keep the ratio. For example, 1600x900 on a 1080-wide
                // display becomes 1080x607 after truncation.
                int scaledHeight = (int) (1.0 / aspectRatio * scaledWidth);
                output = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, false);
            }
        } else if (source.getHeight() > maxHeight) {
            int scaledHeight = maxHeight;
            int scaledWidth = (int) (scaledHeight * aspectRatio);
            output = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, false);
        }
        if (output != null) {
            // Picasso expects the source to be recycled when a different bitmap is returned. It is
            // left alone when no scaling happened.
            source.recycle();
            source = output;
        }
        return source;
    }

    /**
     * Holds the display limits, so a bitmap scaled for another display size is not reused.
     */
    @Override
    public String key() {
        configureMaxSize();
        return "scale" + maxWidth + "x" + maxHeight;
    }

    private void configureMaxSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Display.getSize needs API 13. Older releases use getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point outSize = new Point();
            display.getSize(outSize);
            maxWidth = outSize.x;
            maxHeight = outSize.y;
        } else {
            maxWidth = display.getWidth();
            maxHeight = display.getHeight();
        }
    }
}
