// Stand-in for the recommendation SDK under com.fentario.OBSDK, whose core is absent (not served by any registry): one recommended item.
package com.fentario.OBSDK.Entities;

public class OBRecommendation {
    private final String content;
    private final String sourceName;
    private final OBThumbnail thumbnail;
    final String url;

    public OBRecommendation(String content, String sourceName, String thumbnailUrl, String url) {
        this.content = content;
        this.sourceName = sourceName;
        this.thumbnail = new OBThumbnail(thumbnailUrl);
        this.url = url;
    }

    public String getContent() { return content; }

    public String getSourceName() { return sourceName; }

    public OBThumbnail getThumbnail() { return thumbnail; }

    public String getUrl() { return url; }
}
