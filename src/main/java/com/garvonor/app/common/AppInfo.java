/*
 * Static helpers shared across screens: boolean resources that switch features per build, dp and
 * pixel conversion, Picasso image loading, setting backgrounds across API levels, and short texts
 * for logs and requests. Resource reads use Application's context rather than a caller's.
 */
package com.garvonor.app.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.garvonor.app.Application;
import com.garvonor.app.external.RoundedTransformation;
import com.garvonor.realmad.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * App-wide helpers: the build's flags (resources), screen units, image loading and status texts.
 */
public class AppInfo {

    public enum ImageStyle {
        ROUND_CORNERS
    }

    /**
     * Created on the first prepare() call and kept for the process; both loadImage methods call
     * prepare() first, so it is never null when used.
     */
    private static Picasso picasso;

    /**
     * Sets up the image loader the views use; called before a screen's views are inflated.
     */
    public static void prepare() {
        if (picasso == null) {
            picasso = Picasso.with(Application.getAppContext());
        }
    }

    public static void loadImage(ImageView view, String url, ImageStyle style) {
        prepare();
        // Applies RoundedTransformation with 4 dp converted to pixels, e.g. 8 px at density 2.0,
        // and 0 as its second argument.
        picasso.load(url).transform(new RoundedTransformation(dpToPx(view.getContext(), 4f), 0f)).into(view);
    }

    /**
     * The id keys the image in the loader's cache, so one post keeps one thumbnail.
     */
    public static void loadImage(ImageView view, String url, String id) {
        prepare();
        picasso.load(url).stableKey(id).into(view);
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 4 dp at density 1.5 is 6 px, and 3 dp at 1.5 is 4.5,
        // rounded to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, int px) {
        // Reverse of dpToPx, also rounded: 15 px at density 2.0 is 7.5, giving 8 dp, so a round
        // trip can drift by one.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // setBackground exists from API 16 on; older devices use the deprecated
        // setBackgroundDrawable, hence the suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static boolean isTablet() {
        // Only the size bits of screenLayout are kept; large and extra-large screens both count as
        // tablets.
        int size = Application.getAppContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSingleMatchMode() {
        return flag(R.bool.single_match_mode);
    }

    public static boolean isPredictionsEnabled() {
        return flag(R.bool.predictions_enabled);
    }

    public static boolean isFtb90App() {
        return flag(R.bool.ftb90_app);
    }

    public static boolean isOfficialApp() {
        return flag(R.bool.official_app);
    }

    public static boolean isOfficialPartnerApp() {
        return flag(R.bool.official_partner_app);
    }

    /**
     * Reads a boolean resource of this build; all the feature flags above go through it.
     */
    private static boolean flag(int resId) {
        return Application.getAppContext().getResources().getBoolean(resId);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * An intent that did not come from the launcher: a push notification or a link.
     */
    public static boolean isSpecialIntent(Intent intent) {
        return intent != null && !Intent.ACTION_MAIN.equals(intent.getAction());
    }

    public static String getStatusPrefix() {
        // Gives 24-hour wall-clock time such as 14:05:09; Locale.US keeps the digits ASCII on
        // every device.
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    public static String getTimestamp() {
        return getStatusPrefix() + " ";
    }

    /**
     * The user type with the flags it holds, e.g. "81 = 1+16+64"; -1 is not assigned yet.
     */
    public static String userTypeToString(int userType) {
        if (userType == -1) {
            return "-1 = not assigned";
        }
        StringBuilder text = new StringBuilder(userType + " =");
        // Only bits 1 to 128 are checked; higher bits show in the leading number but not in the
        // list, and 0 gives just "0 =".
        for (int flag = 1; flag <= 128; flag <<= 1) {
            if ((userType & flag) != 0) {
                // The first flag follows the '=' with a space, and later ones follow a '+'.
                text.append(text.charAt(text.length() - 1) == '=' ? " " : "+").append(flag);
            }
        }
        return text.toString();
    }

    /**
     * The languages (editions) a team or league feed is asked in: the given categories, or the
     * user's language when there are none.
     */
    public static String buildCategoryParam(String filter, boolean byLeague, List<String> categories) {
        if (!isNotEmpty(categories)) {
            return Application.getInstance().getLanguage();
        }
        // Example: ["en", "es"] gives "en,es".
        return TextUtils.join(",", categories);
    }
}
