/*
 * Parses response text from the widget service into model objects. Both methods take the top-level
 * "response" object and hand it to the model's constructor, which reads the fields.
 */
package com.widget.sdk.loader;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import com.widget.sdk.model.ApiResponse;
import com.widget.sdk.model.WidgetResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    public static WidgetResponse parseWidget(String contents) throws JSONException {
        JSONObject container = JSONObjectInstrumentation.init(contents).optJSONObject("response");
        return new WidgetResponse(container);
    }

    public static ApiResponse parseApiResponse(String contents) throws JSONException {
        // Unlike parseWidget, the text goes through stripCallback first, so both plain JSON and
        // the callback-wrapped form are accepted; a missing "response" key passes null to
        // ApiResponse.
        JSONObject container = JSONObjectInstrumentation.init(stripCallback(contents)).optJSONObject("response");
        return new ApiResponse(container);

    }

    // Error responses arrive wrapped in a JSONP callback.
    private static String stripCallback(String contents) {
        return contents.replace("widgets.returnedError(", "")
                .replace("})", "}");
    }
}
