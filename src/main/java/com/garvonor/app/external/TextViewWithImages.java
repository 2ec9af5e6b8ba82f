/*
 * Text view that shows inline drawables. Every text set through it is wrapped in a Spannable. Each
 * tag of the form [img src=name/] whose name matches a drawable resource is then covered by an
 * ImageSpan of that drawable, so the tag characters render as the image.
 */
package com.garvonor.app.external;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewWithImages extends TextView {
    private static final Spannable.Factory spannableFactory;

    static {
        spannableFactory = Spannable.Factory.getInstance();
    }

    public TextViewWithImages(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextViewWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithImages(Context context) {
        super(context);
    }

    public void setText(CharSequence text, TextView.BufferType type) {
        // The requested buffer type is ignored, since spans can only be added to spannable text.
        super.setText(toImageSpannable(getContext(), text), TextView.BufferType.SPANNABLE);
    }

    private static boolean replaceImageTags(Context context, Spannable sb) {
        boolean replaced = false;
        // Quoted literals around a name of letters, digits and underscores; group 1 is the name
        // used for the lookup.
        Matcher matcher = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E").matcher(sb);
        while (matcher.find()) {
            boolean spanReplaceable = true;
            for (ImageSpan span : (ImageSpan[]) sb.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                // An image span that starts before or ends after the tag makes the tag keep its
                // text; spans lying wholly inside are removed so the new one replaces them.
                if (sb.getSpanStart(span) < matcher.start() || sb.getSpanEnd(span) > matcher.end()) {
                    spanReplaceable = false;
                    break;
                }
                sb.removeSpan(span);
            }

            String imageName = sb.subSequence(matcher.start(1), matcher.end(1)).toString().trim();
            // getIdentifier returns 0 when no drawable has that name; such a tag stays as text.
            int imgResId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
            if (spanReplaceable && imgResId != 0) {
                sb.setSpan(new ImageSpan(context, imgResId), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replaced = true;
            }
        }
        // True when at least one tag was turned into an image.
        return replaced;
    }

    private static Spannable toImageSpannable(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text);
        replaceImageTags(context, spannable);
        return spannable;
    }
}
