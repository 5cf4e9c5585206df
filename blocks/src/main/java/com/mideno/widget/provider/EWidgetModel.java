/*
 * Mutable holder for one widget item: image URL, article ID, title and content type. All four are
 * set through the constructor and can be read or replaced through getters and setters. Nothing is
 * validated, so any field may hold null.
 */
package com.mideno.widget.provider;

public class EWidgetModel {
    private String imageUrl;
    private String articleID;
    private String title;
    private String contentType;

    public EWidgetModel(String imageUrl, String articleID, String title, String inContentType) {
        this.imageUrl = imageUrl;
        this.articleID = articleID;
        this.title = title;
        this.contentType = inContentType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getArticleID() {
        return articleID;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String inCT) {
        contentType = inCT;
    }

    public void setArticleID(String articleID) {
        this.articleID = articleID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
