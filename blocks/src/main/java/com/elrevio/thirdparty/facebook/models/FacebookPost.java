/*
 * A mutable description of one post, built by the constructor, which fixes the silent flag and
 * reporting value, and then by setters for the text, link, image and photo fields. Only the
 * reporting value and silent flag can be read back. The private getParams packs the non-empty
 * string fields into a Bundle under fixed keys.
 */
package com.elrevio.thirdparty.facebook.models;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

public class FacebookPost {

    private static final String TAG = FacebookPost.class.getSimpleName();
    private String prompt;
    private String linkText;
    private String linkUrl;
    private String imageUrl;
    private String imageLinkUrl;
    private String description;
    /**
     * The photo is stored but getParams does not include it.
     */
    private Bitmap photo;
    private String reportingValue;
    private boolean isSilentPost;

    public FacebookPost(final boolean isSilentPost, final String reportingValue) {
        this.reportingValue = reportingValue;
        this.isSilentPost = isSilentPost;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageLinkUrl(String imageLinkUrl) {
        this.imageLinkUrl = imageLinkUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReportingValue(final String value) {
        reportingValue = value;
    }

    public String getReportingValue() {
        return reportingValue;
    }

    public boolean isSilentPost() {
        return isSilentPost;
    }

    public void setPhoto(final Bitmap photo) {
        this.photo = photo;
    }

    /**
     * Empty or null strings are skipped, so the Bundle holds only the fields that carry text.
     */
    private Bundle getParams() {
        Bundle params = new Bundle();
        if(!TextUtils.isEmpty(this.linkUrl)) {
            params.putString("link", this.linkUrl);
            // "name" depends on the link: with linkText set but linkUrl empty, neither "link" nor
            // "name" is added.
            if(!TextUtils.isEmpty(this.linkText)) {
                params.putString("name", this.linkText);
            }
        }

        if(!TextUtils.isEmpty(this.prompt)) {
            params.putString("caption", this.prompt);
        }

        // imageUrl goes out under "picture", while imageLinkUrl is never placed in the Bundle.
        if(!TextUtils.isEmpty(this.imageUrl)) {
            params.putString("picture", this.imageUrl);
        }

        if(!TextUtils.isEmpty(this.description)) {
            params.putString("description", this.description);
        }

        return params;
    }

}
