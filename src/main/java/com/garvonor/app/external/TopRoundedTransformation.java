/*
 * Variant of the rounded transformation that rounds only the top corners, with its own cache key
 * so Picasso keeps both results apart.
 */
package com.garvonor.app.external;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

public class TopRoundedTransformation extends RoundedTransformation implements Transformation {
    public TopRoundedTransformation( int radius, float margin) {
        super(radius, margin);
    }

    @Override
    protected void drawShape(Bitmap source, Paint paint, Bitmap output) {
        Canvas canvas = new Canvas(output);
        // With radius 8 and margin 0 the rounded strip spans 0 to 18, and its rounded lower
        // corners lie in 10 to 18, inside the plain rect that starts at 8.
        canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, margin + radius + 10), radius, radius, paint);
        canvas.drawRect(new RectF(margin, radius + margin, source.getWidth() - margin, source.getHeight() - margin), paint);
    }

    @Override
    public String key() {
        return "top_rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}
