/*
 * Script action of type "facebook_post" that builds a FacebookPost and hands it to
 * FacebookMgr.publishStory. The post's fields come from the action's own keys, each read through
 * expandKey. The silent flag and the reporting value go to the constructor, and the text and URL
 * fields are set after it.
 */
package com.elrevio.thirdparty.facebook.scripts;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.elrevio.models.other.scripts.ESAction;
import com.elrevio.thirdparty.facebook.FacebookMgr;
import com.elrevio.thirdparty.facebook.models.FacebookPost;
import com.elrevio.util.TemplateFormatter;
import com.elrevio.util.Util;

public class FacebookPostAction extends ESAction {

    @Override
    public String getType() {
        return "facebook_post";
    }

    @Override
    public boolean exec(final Activity context, View v) {
        FacebookPost fbPost = new FacebookPost(isSilent(), getReportingValue());
        fbPost.setDescription(getFBDescription());
        fbPost.setImageUrl(getImageUrl());
        fbPost.setLinkText(getLinkText());
        fbPost.setLinkUrl(getLinkUrl());
        fbPost.setPrompt(getPrompt());

        FacebookMgr.publishStory(context, fbPost);
        return true;
    }

    private String getPrompt() {
        // Only the prompt is URI-encoded here; the link text and the URLs go on to the post
        // unencoded.
        return Uri.encode(Util.blankIfNull(expandKey("prompt")));
    }

    private String getLinkText() {
        return Util.blankIfNull(expandKey("linkText"));
    }

    private String getLinkUrl() {
        return Util.blankIfNull(expandKey("linkUrl"));
    }

    private String getImageUrl() {
        return Util.blankIfNull(expandKey("imageUrl"));
    }

    private String getFBDescription() {
        // HTML is stripped before the length check, so markup does not count toward the cap.
        String description = TemplateFormatter.stripHtml(Util.blankIfNull(expandKey("description")));
        // The cap is 10000 characters: a 12000-character stripped description keeps only its first
        // 10000 characters.
        if (description.length() > 10000)
            description = description.substring(0, 10000);
        return description;
    }

    private boolean isSilent() {
        // The "silent" key is read as a boolean through Util.getBool and is passed as the first
        // constructor argument of FacebookPost.
        return Util.getBool(expandKey("silent"));
    }

}
