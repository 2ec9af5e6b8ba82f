/*
 * Describes one widget query: page URL, widget id, index, host choice and optional mobile id data,
 * all read by QueryUrlBuilder and WidgetLoader.
 */
package com.widget.sdk.loader;

public class WidgetRequest {
    private String url;
    private String widgetJsId;

    private int index;
    private boolean useHpr;
    private String mobileId;
    private String clonedSource;

    public WidgetRequest(String _url, String _widgetJsId) {
        this.url = _url;
        this.widgetJsId = _widgetJsId;
    }

    /**
     * Leaves every field at its default: null strings, index 0 and useHpr false.
     */
    public WidgetRequest() {
    }

    public String getClonedSource() {
        return clonedSource;
    }

    public String getMobileId() {
        return mobileId;
    }

    public boolean isUseHpr() {
        return useHpr;
    }

    public String getUrl() {
        return url;
    }

    public int getIndex() {
        return index;
    }

    public String getWidgetJsId() {
        return widgetJsId;
    }
}
