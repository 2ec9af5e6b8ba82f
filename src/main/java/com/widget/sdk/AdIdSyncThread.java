/*
 * Base for background jobs that tie the shared session cookie store to the device advertising id:
 * run checks the id, calls the subclass's fetch, then checks the id again. A missing or limited
 * id, or a failed lookup, clears the cookies. A changed id also clears them, and the new id is
 * saved in private preferences for the next comparison.
 */
package com.widget.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.widget.sdk.http.SessionCookies;
import com.widget.sdk.util.AdIdProvider;

public abstract class AdIdSyncThread extends Thread {
    private final Context context;
    /**
     * Taken from SessionCookies.getInstance(); subclasses pass it to their HTTP helpers as the
     * client, so clearing its store affects what those requests send.
     */
    protected final SessionCookies cookies;

    public AdIdSyncThread(Context context) {
        this.context = context;
        this.cookies = SessionCookies.getInstance();
    }

    // Session cookies are dropped when no usable advertising id is available.
    private void checkAdId() {
        try {
            AdIdProvider.AdIdInfo adIdInfo = AdIdProvider.getAdIdInfo(context);
            if (adIdInfo == null || adIdInfo.isLimited()) {
                clearCookies();
            } else {
                storeAdId(context, adIdInfo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            clearCookies();
        }
    }

    private void clearCookies() {
        cookies.getCookieStore().clear();
    }

    // Session cookies are dropped when the advertising id differs from the last stored one.
    private void storeAdId(Context context, AdIdProvider.AdIdInfo adIdInfo) {
        String currentAdId = adIdInfo.getId();
        SharedPreferences prefs = context.getSharedPreferences("LAST_AD_ID_SHARED_PREFS", Context.MODE_PRIVATE);
        String lastAdId = prefs.getString("LAST_AD_ID", null);
        // On a first run nothing is stored yet, so the cookies are kept; only a real change of id
        // clears them.
        if (lastAdId != null && !lastAdId.equals(currentAdId)) {
            cookies.getCookieStore().clear();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LAST_AD_ID", currentAdId);
        // commit writes synchronously, which is acceptable because run is executed on a pool
        // worker, not the main thread.
        editor.commit();
    }

    @Override
    public void run() {
        // Checking before fetch stops the request from carrying cookies from an earlier id.
        // Checking after drops any cookies the fetch stored if the id changed or became limited
        // while it ran.
        checkAdId();
        fetch();
        checkAdId();
    }

    protected abstract void fetch();

}
