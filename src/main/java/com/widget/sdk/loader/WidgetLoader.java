/*
 * Background job that requests one widget, parses the reply and reports it on the main thread. It
 * runs inside the advertising id checks of AdIdSyncThread and sends the query through
 * HttpRequester with the shared cookies. It chooses between result, API error and failure by
 * status code and by exceptions, and it maintains the static apvEnabled flag that the next query
 * URL reads.
 */
package com.widget.sdk.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.widget.sdk.AdIdSyncThread;
import com.widget.sdk.WidgetException;
import com.widget.sdk.model.ApiResponse;
import com.widget.sdk.model.PartnerConfig;
import com.widget.sdk.model.WidgetResponse;
import com.widget.sdk.util.RequestTracker;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class WidgetLoader extends AdIdSyncThread {

    /**
     * Shared by all loads: a load with index 0 resets it, and each successful response sets it
     * from its settings, so a later query adds apv=true only after an approved earlier response.
     */
    public static boolean apvEnabled = false;

    private final WidgetRequest request;
    private final PartnerConfig config;
    final WidgetCallback callback;
    private final RequestTracker tracker;
    private final Context context;

    public WidgetLoader(Context context, WidgetRequest request, PartnerConfig config, WidgetCallback callback, RequestTracker tracker) {
        super(context);
        this.request = request;
        this.config = config;
        this.callback = callback;
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    protected void fetch() {
        HttpGet request = new HttpGet();
        QueryUrlBuilder queryUrlBuilder = new QueryUrlBuilder(this.config);
        HttpRequester requester = new HttpRequester(cookies, queryUrlBuilder, request, tracker);
        try {
            // Resetting before the request means the query for index 0 never carries apv; later
            // indexes reuse the last stored value.
            if(this.request.getIndex() == 0){
                apvEnabled = false;
            }

            HttpResponse response = requester.execute(context, this.request);
            // The body is read for every status because error replies are parsed too.
            String responseString = EntityUtils.toString(response.getEntity());

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                WidgetResponse widgetResponse = JsonParser.parseWidget(responseString);
                if(widgetResponse != null){
                    // A null parse leaves the flag unchanged, but the null result is still
                    // delivered to onResult.
                    apvEnabled = widgetResponse.getSettings().isApproved();
                }

                notifyResult(
                        widgetResponse
                );
            } else {
                notifyApiError(JsonParser.parseApiResponse(responseString));
            }
        } catch (Exception e) {
            // Any failure in building, sending or parsing ends in a single onError call.
            notifyError(new WidgetException(e));
        }
    }

    private void notifyError(Exception error) {
        // A Handler on the main looper makes callbacks run on the UI thread, whichever worker ran
        // the load.
        new Handler(Looper.getMainLooper()).post(new ErrorNotifier(this, error));
    }

    private void notifyApiError(ApiResponse response) throws JSONException {
        new Handler(Looper.getMainLooper()).post(new ApiErrorNotifier(this, response));
    }

    private void notifyResult(WidgetResponse result) {
        new Handler(Looper.getMainLooper()).post(new ResultNotifier(this, result));
    }
}
