// Stand-in for Google Mobile Ads' AdRequest: its error codes, and the failure that only a test may ask for.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    /** -1: loads succeed. Only a test's own call sets another value. */
    static int loadError = -1;

    /**
     * The real library has no such hook; here a test makes every later load fail with the given
     * code, and -1 brings back success.
     */
    public static void setTestLoadError(int errorCode) {
        loadError = errorCode;
    }

    /** Reports a load's result to the listener on the main thread, as the real service does. */
    public static void report(final AdListener listener, final Runnable onLoaded) {
        final int error = loadError;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (error < 0) {
                    onLoaded.run();
                }
                if (listener != null) {
                    if (error < 0) {
                        listener.onAdLoaded();
                    } else {
                        listener.onAdFailedToLoad(error);
                    }
                }
            }
        });
    }
}
