/*
 * Shrinks the font of a text view so its text fits on one line within the width left after
 * padding. The text size at construction is the upper bound and a styled dimension is the lower
 * bound. Each text change and each width change reruns a binary search between them and applies
 * the result in pixels.
 */
package com.garvonor.app.external;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.garvonor.app.AppStyleables;
import com.garvonor.realmad.R;

public class AutoScaleTextView extends TextView {
    /**
     * Read once after styling, so sizes the fit sets later never raise this upper bound.
     */
    private float maxTextSize;
    private float minTextSize;
    /**
     * Scratch paint for trial sizes, so the view's own paint changes only at setTextSize.
     */
    private Paint paint = new Paint();

    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.autoScaleTextViewStyle);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.AutoScaleTextView, defStyle, 0);
        // Without the attribute the minimum is 10, read as pixels like any getDimension result.
        this.minTextSize = a.getDimension(0, 10.0f);
        a.recycle();
        this.maxTextSize = getTextSize();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    private void fitTextToWidth(String text, int totalTextViewWidth) {
        // Width is 0 before layout, so calls made before the view is measured, or with empty text,
        // change nothing.
        if (totalTextViewWidth > 0 && text != null && text.length() != 0) {
            int availableTextViewWidth = (totalTextViewWidth - getPaddingLeft()) - getPaddingRight();
            this.paint.set(getPaint());
            // Binary search for the largest text size that still fits the available width, on
            // copies of the bounds so that every fit searches the whole range
            float maxSize = this.maxTextSize;
            float minSize = this.minTextSize;
            // With bounds 40 and 10 the range halves from 30 down to about 0.47 after six
            // measurements, which ends the loop.
            while (maxSize - minSize > 0.5f) {
                float avgSize = (maxSize + minSize) / 2.0f;
                this.paint.setTextSize(avgSize);
                if (this.paint.measureText(text) >= ((float) availableTextViewWidth)) {
                    maxSize = avgSize;
                } else {
                    minSize = avgSize;
                }
            }
            // The lower bound is either the initial minimum or a size that measured narrower than
            // the width.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize);
        }
    }

    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        fitTextToWidth(text.toString(), getWidth());
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            fitTextToWidth(getText().toString(), w);
        }
    }
}
