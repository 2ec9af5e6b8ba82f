/*
 * Lazily creates one shared instance that maps logical font names such as "bold" to asset files,
 * then loads each as a Typeface on first use and caches it. The file table is chosen from the
 * client's language when the instance is built. reset drops the instance, so the next getInstance
 * builds a new table and an empty cache. applyTypefaceToView walks a view tree and applies the
 * fonts named in "typeface:" tags.
 */
package com.garvonor.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvonor.data.GarvonorClient;

import java.util.HashMap;
import java.util.Map;

public class TypefaceManager {
    private static String LOG_TAG = TypefaceManager.class.getSimpleName();

    private static TypefaceManager instance = null;
    
    /**
     * Holds the application context, so the long-lived instance keeps no Activity alive.
     */
    private Context context;
    /**
     * Static, and rebuilt only when a new instance is made; getTypeface reads it on cache misses.
     */
    private static Map<String, String> fontFileNames;
    /**
     * Keyed by logical name, so two names that point at the same file each load their own
     * Typeface.
     */
    private Map<String, Typeface> typefaceCache;
    
    private TypefaceManager(Context context) {
        this.typefaceCache = new HashMap<String, Typeface>();
        this.context = context;
    }
    
    /**
     * The context matters only on the first call after start or reset; later calls return the
     * existing instance. The client's language must be non-null here.
     */
    public static synchronized TypefaceManager getInstance(Context context) {
        if (instance == null) {
            GarvonorClient client = Application.getClient();
            instance = new TypefaceManager(context.getApplicationContext());
            fontFileNames = new HashMap<String, String>(); 
            // "vn" and "th" get their own tables and every other language gets the default one;
            // all three tables define the same seven keys.
            if (client.getLanguage().equals("vn")) {
                fontFileNames.put("days", "Roboto-Bold.ttf");
                fontFileNames.put("regular", "OpenSans-Regular.ttf");
                fontFileNames.put("bold", "OpenSans-Bold.ttf");
                fontFileNames.put("bold-condensed", "OpenSans-CondBold.ttf");
                fontFileNames.put("medium_condensed", "OpenSans-CondLight.ttf");
                fontFileNames.put("condensed", "OpenSans-CondLight.ttf");
                fontFileNames.put("byTheFansFont", "handsean-MarkL.ttf");
            } else if (client.getLanguage().equals("th")) {
                fontFileNames.put("days", "DroidSans-Bold.ttf");
                fontFileNames.put("regular", "DroidSans.ttf");
                fontFileNames.put("bold", "DroidSans-Bold.ttf");
                fontFileNames.put("bold-condensed", "DroidSans-Bold.ttf");
                fontFileNames.put("medium_condensed", "DroidSans.ttf");
                fontFileNames.put("condensed", "DroidSans.ttf");
                fontFileNames.put("byTheFansFont", "byTheFansFont.ttf");
            } else {
                fontFileNames.put("days", "Days-MarkL.ttf");
                fontFileNames.put("regular", "HelveticaNeueLTStd-Md.ttf");
                fontFileNames.put("bold", "HelveticaNeueLTStd-Bd.ttf");
                fontFileNames.put("bold-condensed", "HelveticaNeueLTStd-BdCn.ttf");
                fontFileNames.put("medium_condensed", "helvetica-67-medium-condensed.ttf");
                fontFileNames.put("condensed", "HelveticaNeueLTStd-Cn.ttf");
                fontFileNames.put("byTheFansFont", "byTheFansFont.ttf");
            }
        }
        return instance;
    }
    
    /**
     * Typefaces already handed out stay valid; a changed language takes effect only through the
     * next getInstance call.
     */
    public static void reset() {
        instance = null;
    }
  
    public Typeface getTypeface(String name) {
        Typeface typeface = typefaceCache.get(name);
        
        if (typeface == null) {
            String typefaceName = fontFileNames.get(name);
            // An unknown name logs an error and falls back to Typeface.DEFAULT; because that
            // fallback is cached below, each unknown name logs only once.
            if (typefaceName == null) {
                Log.e(LOG_TAG, "No typeface name for tag ["+name+"]");
                typeface = Typeface.DEFAULT;
            }
            else {
                // Files live under the assets "typeface/" folder; "bold" in the default table
                // loads "typeface/HelveticaNeueLTStd-Bd.ttf".
                typeface = Typeface.createFromAsset(context.getAssets(), "typeface/" + typefaceName);
            }
            
            typefaceCache.put(name, typeface);
        }
        
        return typeface;
    }
    
    public void applyTypefaceToView(View view) {

        // Only leaf views are read for tags and styled; containers just recurse into their
        // children.
        if (view instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) view;
            for (int i = 0; i < container.getChildCount(); i++) {
                applyTypefaceToView(container.getChildAt(i));
            }
        }
        else {
            // A tag that is not a String makes this cast throw.
            String tag = (String) view.getTag();
            if (tag != null) {
                int typefaceIndex = tag.indexOf("typeface:");
                if (typefaceIndex >= 0) {
                    typefaceIndex += "typeface:".length();
                    // The font name is the text after "typeface:" up to the first comma.
                    // "size:2,typeface:bold,x" yields "bold", and "typeface:" on its own yields an
                    // empty name, which is skipped.
                    tag = tag.substring(typefaceIndex);
                    int commaIndex = tag.indexOf(',');
                    if (commaIndex >= 0) {
                        tag = tag.substring(0, commaIndex);
                    }

                    if (tag.length() > 0 && view instanceof TextView) {
                        ((TextView)view).setTypeface(getTypeface(tag));
                    }
                }
            }
        }
    }
    
    public void applyTypefaceToActivity(Activity activity) {
        // Starts at the content root, so call it after setContentView; before that there are no
        // tagged views to reach.
        View container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        applyTypefaceToView(container);
    }
}
