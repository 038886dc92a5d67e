/*
 * Returns a copy of the loaded bitmap with a vertical gradient, from transparent to dark, painted
 * over its lower half.
 */
package edu.virginia.android.util.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that darkens the lower part of an image, from clear at the middle to
 * mostly black at the bottom, so a title drawn over it stays readable.
 */
public class GradientTransform implements Transformation {

    private static final int BOTTOM_COLOR = 0xCC000000;

    @Override
    public Bitmap transform(Bitmap source) {
        // Canvas can draw only into a mutable bitmap, and the source may be immutable or in
        // another format.
        Bitmap output = source.copy(Bitmap.Config.ARGB_8888, true);
        int height = output.getHeight();
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, height / 2f, 0, height, 0x00000000, BOTTOM_COLOR, Shader.TileMode.CLAMP));
        new Canvas(output).drawRect(0, height / 2f, output.getWidth(), height, paint);
        // Picasso requires the source to be recycled when a new bitmap is returned.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // Picasso caches transformed images under this key, so the key must change if the drawing
        // changes.
        return "gradient";
    }
}
