/*
 * Builds the widget query URL from a request, the partner config and the device advertising id.
 * With no server URL set, the host is chosen from the request's useHpr flag; otherwise every query
 * goes to serverUrl plus the utils path. The parameters follow in a fixed order, and some are
 * added only when a flag or value is present.
 */
package com.widget.sdk.loader;

import android.content.Context;

import com.widget.sdk.model.PartnerConfig;
import com.widget.sdk.util.AdIdProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

public class QueryUrlBuilder {
  private final PartnerConfig config;
  // The widget service's address ("http://host:port"), set by WidgetSdk.setServerUrl; null: https://odb.|hpr.widgets.example
  public static String serverUrl;


  private String getVersion() {
    return config.version;
  }

  public QueryUrlBuilder(PartnerConfig config) {
	this.config = config;
  }

  public String build(Context context, WidgetRequest request) {
    return this.buildUrl(context, request).toString();
  }

  private StringBuilder buildUrl(Context context, WidgetRequest request) {
    // In the default case the builder holds only the scheme at this point; the prefix and host are
    // appended next, giving either the hpr or the odb host.
    StringBuilder builder = new StringBuilder(serverUrl != null ? serverUrl + "/utils/get" : "https://");
    if (serverUrl == null) {
    this.appendPrefix(request, builder);
    this.appendHost(builder);
    }
    // Must come first after the host, because it is the only parameter that opens the query with
    // '?'.
    this.appendWidgetJsId(request, builder);
    this.appendKey(builder);
    this.appendIndex(request, builder);
    this.appendFormat(builder);
    this.appendRandom(builder);
    this.appendVersion(builder);
    appendApv(builder);
    appendUrl(request, builder);
    appendTestMode(builder);
    appendAdId(context, builder);
    return builder;
  }

  private void appendAdId(Context context, StringBuilder builder) {
      AdIdProvider.AdIdInfo adIdInfo = null;
      try {
          adIdInfo = AdIdProvider.getAdIdInfo(context);
      } catch (Exception e) {
          e.printStackTrace();
      }

      // A failed lookup leaves adIdInfo null, so the id is simply left out; a limited id is left
      // out too.
      if(adIdInfo != null && !adIdInfo.isLimited()){
          builder.append("&api_user_id=");
          builder.append(adIdInfo.getId());
      }
  }

    private void appendApv(StringBuilder builder) {
        // Reads the static flag that WidgetLoader sets from an earlier response's settings, so the
        // result depends on which loads ran before.
        if(WidgetLoader.apvEnabled){
            builder.append("&apv=true");
        }
    }

    private void appendUrl(WidgetRequest request, StringBuilder builder) {
        String appendedUrl = "";
        // A mobileId is attached to the page URL as a fragment. For example, page p with mobileId
        // m and clonedSource s becomes p#mobileId=m&clonedSource=s before encoding; a null
        // clonedSource is written as the text null.
        if(!(request.getMobileId() == null || request.getMobileId().equals(""))){
            appendedUrl += "#mobileId=" + request.getMobileId() + "&clonedSource=" + request.getClonedSource();
        }

        String resultUrl = request.getUrl() + appendedUrl;
        try{
            // Encodes the whole URL, fragment included, so its '#', '&' and '=' are not read as
            // parts of this query. UTF-8 is always supported, so the catch only logs.
            resultUrl = URLEncoder.encode(resultUrl, "utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        builder.append("&url=").append(resultUrl);
    }

    private void appendVersion(StringBuilder builder) {
    builder.append("&version=").append(this.getVersion());
  }

  private void appendRandom(StringBuilder builder) {
    Random random = new Random();
    // A value from 0 to 9999, drawn fresh on every build, so repeated identical requests usually
    // get distinct URLs.
    int result = random.nextInt(10000);
    builder.append("&rand=").append(result);
  }

  private void appendFormat(StringBuilder builder) {
    builder.append("&format=vjnc");
  }

  private void appendIndex(WidgetRequest request, StringBuilder builder) {
    builder.append("&idx=").append(request.getIndex());
  }

  private void appendKey(StringBuilder builder) {
    builder.append("&key=").append(this.config.partnerKey);
  }

  private void appendWidgetJsId(WidgetRequest request, StringBuilder builder) {
    builder.append("?widgetJSId=").append(request.getWidgetJsId());
  }

  private void appendHost(StringBuilder builder) {
    builder.append("widgets.example/utils/get");
  }

  private void appendPrefix(WidgetRequest request, StringBuilder builder) {
    if (request.isUseHpr()) {
      builder.append("hpr.");
    } else {
      builder.append("odb.");
    }
  }

    private void appendTestMode(StringBuilder builder) {
        if (this.config.isTestMode()) {
            builder.append("&testMode=true");
        }
    }

}
