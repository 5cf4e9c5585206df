// Stand-in for the recommendation SDK under com.fentario.OBSDK, whose core is absent (not served by any registry): a request for one widget on one page.
package com.fentario.OBSDK.FetchRecommendations;

public class OBRequest {
    private String widgetId;
    private String url;

    public void setWidgetId(String widgetId) { this.widgetId = widgetId; }

    public String getWidgetId() { return widgetId; }

    public void setUrl(String url) { this.url = url; }

    public String getUrl() { return url; }
}
