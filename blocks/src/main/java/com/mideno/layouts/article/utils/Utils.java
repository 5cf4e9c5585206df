/*
 * Rewrites HTML strings for display in an article view. formatArticleHtml runs three regex passes
 * in sequence, each over the output of the one before, turning article, gallery and video-detail
 * links, then topic links, then video-landing links into "script:" URLs. videoHtmlReplace swaps
 * YouTube iframes for a thumbnail link with a play icon, and outbrainEncrypt swaps two characters
 * for text tokens. Every rewriting pass works the same way: copy the text between matches, append
 * a replacement for each match, then append the tail after the last match.
 */
package com.mideno.layouts.article.utils;

import com.mideno.layouts.article.EArticleBlock;
import com.keyes.youtube.YouTubeUtility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.TextUtils;

public class Utils {



    /**
     * Replaces each "&" and then each "%", so "a&b%c" becomes "aOB_BLAHbOB_PERc"; a null argument
     * throws NullPointerException.
     */
    public static String outbrainEncrypt(String encStr) {
        return encStr.replace("&", "OB_BLAH").replace("%", "OB_PER");
    }


    public static String formatArticleHtml(EArticleBlock articleData, String inputString) {
        // Null, empty, or text with none of the five scheme markers is returned as given, so null
        // comes back as null. The markers are only a quick filter; the patterns below decide what
        // is rewritten.
        if (!TextUtils.isEmpty(inputString) && (inputString.contains("article://")
                || inputString.contains("gallery://") || inputString.contains("topic://")
                || inputString.contains("videoDetail://") || inputString.contains("videoLanding://"))) {
            // Group 1 is the scheme and group 2 the id, taken from after the first "Id=" that is
            // followed by a digit, up to the next quote. The match runs from the scheme through
            // that quote, so the quote is consumed and has to be appended back.
            Pattern findPattern =
                    Pattern.compile("(article|gallery|videoDetail)://.*?(?:Id=)([0-9].*?)(?:\")");
            // Group 1 captures "category=" itself, so the category value is group 2, and it must
            // start with a lowercase letter or underscore.
            Pattern topicPattern =
                    Pattern.compile("(?:topic)://.*?(?:(category=))([a-z_].*?)(?:\")");
            Pattern videoLandingPattern =
                    Pattern.compile("(?:videoLanding)://.*?(?:\")");


            // Re-added after every replacement because each pattern swallows the closing quote of
            // the attribute.
            final String separator = "\"";
            Matcher myMatcher = findPattern.matcher(inputString);
            final String articleGalleryLinkFormatted =
                    "script:articleGalleryLink?galleryId=";
            final String articleVideoLinkFormatted =
                    "script:articleVideoLink?videoId=";
            final String articleArticleLinkFormatted =
                    "script:articleArticleLink?blogId=";


            if (myMatcher.find()) {
                StringBuilder mainTextBuffer = new StringBuilder(inputString);
                StringBuilder newStrBuff = new StringBuilder();
                int mainTextPosition = 0;
                String articleId;
                String galleryId;
                String articleType;
                do {
                    articleType = myMatcher.group(1);
                    articleId = myMatcher.group(2);
                    // Copies the text from the end of the previous match, or from the start, up to
                    // this match; mainTextPosition then moves past the match.
                    newStrBuff.append(mainTextBuffer.substring(mainTextPosition, myMatcher.start()));
                    if (articleType.equals("gallery")) {
                        galleryId = articleId;
                        newStrBuff.append(articleGalleryLinkFormatted);
                    } else if (articleType.equals("videoDetail")) {
                        galleryId = articleId;
                        newStrBuff.append(articleVideoLinkFormatted);
                    } else if (articleType.equals("article")) {
                        galleryId = articleId;
                        newStrBuff.append(articleArticleLinkFormatted);
                    } else {
                        galleryId = articleId;
                    }
                    newStrBuff.append(galleryId).append(separator);
                    mainTextPosition = myMatcher.end();
                } while (myMatcher.find());
                // Appends everything after the last match; without it the rest of the text would
                // be lost.
                newStrBuff.append(mainTextBuffer.substring(mainTextPosition, mainTextBuffer.length()));
                inputString = newStrBuff.toString();
            }

            Matcher topicMatcher = topicPattern.matcher(inputString);

            //format topic links as script links
            if (topicMatcher.find()) {
                StringBuilder mainTextBuffer = new StringBuilder(inputString);
                StringBuilder newStrBuff = new StringBuilder();
                int mainTextPosition = 0;
                String categoryName;
                do {

                    categoryName = topicMatcher.group(2);
                    newStrBuff.append(mainTextBuffer.substring(mainTextPosition,
                            topicMatcher.start()));
                    String blockCategoryName = articleData.getCategoryName();
                    newStrBuff.append(String.format("script:articleTopicLink?category=%s&categoryName=%s\"",
                            categoryName, TextUtils.isBlank(blockCategoryName) ?
                                    categoryName : blockCategoryName));
                    mainTextPosition = topicMatcher.end();
                } while (topicMatcher.find());
                newStrBuff.append(mainTextBuffer.substring(mainTextPosition, mainTextBuffer.length()));
                inputString = newStrBuff.toString();
            }


            //format videoLanding links as script links
            Matcher videoLandingMatcher = videoLandingPattern.matcher(inputString);
            if (videoLandingMatcher.find()) {
                StringBuilder mainTextBuffer = new StringBuilder(inputString);
                StringBuilder newStrBuff = new StringBuilder();
                int mainTextPosition = 0;
                do {
                    newStrBuff.append(mainTextBuffer.substring(mainTextPosition,
                            videoLandingMatcher.start()));
                    newStrBuff.append("script:articleVideoLandingLink").append(separator);
                    mainTextPosition = videoLandingMatcher.end();
                } while (videoLandingMatcher.find());
                newStrBuff.append(mainTextBuffer.substring(mainTextPosition, mainTextBuffer.length()));
                inputString = newStrBuff.toString();
            }


        }

        return inputString;
    }


    /**
     * Youtube videos are embedded as iframes, e.g.:
     * <p>
     * &lt;iframe width=&quot;640&quot; height=&quot;480&quot; src=&quot;http://www.youtube.com/embed/Ml93Y3aflNM&quot; frameborder=&quot;0&quot; allowfullscreen=&quot;&quot;&gt;&lt;/iframe&gt;
     * <p>
     * Parsed with regex to extract the video url and replace the iframe with a thumbnail link.
     */
    public static String videoHtmlReplace(String articleBody) {
        // Group 1 is the iframe src. The closing part ".*?</iframe>" is lazy, so it ends at the
        // first closing tag after the src.
        Pattern findVideo = Pattern.compile("<iframe.*?src=\\\"(.*?)\\\".*?>.*?</iframe>");
        // Format template: the first %s is the iframe src used as the link target, and the second
        // is the video id in the thumbnail URL; each %% yields a literal percent sign in the CSS.
        String playbuttonOverlay = "<div style=\"position: relative;\">" +
                "    <a href=\"%s\">" +
                "        <img style=\"width: 100%% !important;height: auto !important;\" src=\"http://img.youtube.com/vi/%s/0.jpg\" border=\"0\" />" +
                "        <img src=\"file:///android_asset/gameonplayicon.png\" border=\"0\"  style=\"height: 120px !important; width: 120px !important; z-index: 10; left:50%%; top:50%%; margin-top: -60px; margin-left: -60px; position: absolute;\">" +
                "    </a>" +
                "</div>";
        // Null or empty input yields an empty string rather than null.
        if (TextUtils.isEmpty(articleBody)) {
            return "";
        } else {
            Matcher findMatcher = findVideo.matcher(articleBody);


            // if the pattern is found then we replace it
            if (findMatcher.find()) {

                StringBuilder mainTextBuffer = new StringBuilder(articleBody);
                StringBuilder newStrBuff = new StringBuilder();

                int part = 0;
                do {
                    int previous = part;
                    part = findMatcher.end();
                    String fin = mainTextBuffer.substring(findMatcher.start(), part);
                    // Copies the untouched text between the previous match (or the start) and
                    // this one.
                    newStrBuff.append(mainTextBuffer.subSequence(previous, findMatcher.start()));

                    // Only iframes whose matched text mentions "youtube" are replaced; any other
                    // iframe is copied back unchanged.
                    if (fin.contains("youtube")) {
                        String source = findMatcher.group(1);
                        String videoId = YouTubeUtility.getYoutubeVideoId(source);
                        newStrBuff.append(String.format(playbuttonOverlay, source, videoId));
                    } else {
                        newStrBuff.append(fin);
                    }

                } while (findMatcher.find());

                // Appends the text after the last iframe; every match contains "<iframe", so part
                // is past zero here.
                if (part > 0) {
                    newStrBuff.append(mainTextBuffer.substring(part));
                }

                return newStrBuff.toString();
            }

        }

        // Reached only when no iframe matches, so the body is returned as given.
        return articleBody;
    }
}
