// Stand-in for the recommendation SDK under com.fentario.OBSDK, whose core is absent (not served by any registry): a recommendation's image.
package com.fentario.OBSDK.Entities;

public class OBThumbnail {
    private final String url;

    public OBThumbnail(String url) { this.url = url; }

    public String getUrl() { return url; }
}
