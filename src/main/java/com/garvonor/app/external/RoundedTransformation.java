/*
 * Picasso transformation that draws a bitmap into a new same-sized ARGB bitmap as a rounded
 * rectangle inset by a margin, leaving the corners and margin transparent. Subclasses change the
 * shape through drawShape.
 */
package com.garvonor.app.external;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedTransformation implements Transformation {
    final int radius;
    final float margin;

    public RoundedTransformation(int radius, float margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        drawShape(source, paint, output);
        // Picasso expects a transformation that returns a new bitmap to recycle the source.
        if (source != output) {
            source.recycle();
        }
        return output;
    }

    protected void drawShape(Bitmap source, Paint paint, Bitmap output) {
        Canvas canvas = new Canvas(output);
        // Radius 8 and margin 2 on a 100 by 100 source draw the shape from (2,2) to (98,98).
        canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);
    }

    @Override
    public String key() {
        // Picasso caches results by this key, so it must change with every parameter.
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}
