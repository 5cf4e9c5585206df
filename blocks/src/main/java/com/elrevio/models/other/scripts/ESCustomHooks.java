/*
 * Provides static template helpers. TemplateFormatter maps a hot-story tag ("Exclusive", "Breaking
 * News" or "Update") to label text, fill color and font color, each expanded once from
 * configuration through Template.expand and then cached. It also rewrites in-app link URLs inside
 * article HTML into "script:" links. TemplateExpander has no members, and the three tag constants
 * at the end are the keys shared by all three lookup maps.
 */
package com.elrevio.models.other.scripts;

import com.elrevio.util.Template;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.TextUtils;

public final class ESCustomHooks
{
    public final static class TemplateExpander
    {

    }

    public final static class TemplateFormatter
    {
        /**
         * The map is filled on the first hotTab call and kept in this static field from then on,
         * so later configuration changes are not picked up.
         */
        private static Map<String, String> hotTabText;
        public static String hotTab(String tagVal)
        {
            if (hotTabText == null)
            {
                hotTabText = new HashMap<String, String>();
                hotTabText.put(EXCLUSIVE, Template.expand("[[ds:/Configure File/config/hotStoryEXCLUSIVETag]]"));
                hotTabText.put(BREAKING_NEWS, Template.expand("[[ds:/Configure File/config/hotStoryBREAKINGTag]]"));
                hotTabText.put(UPDATE, Template.expand("[[ds:/Configure File/config/hotStoryUPDATETag]]"));
            }
            // Any other tag, including null (HashMap accepts a null key), finds no entry and
            // yields an empty label rather than null.
            String hotTab = hotTabText.get(tagVal);
            if(hotTab == null)
            {
                hotTab = "";
            }
            return hotTab;
        }

        /**
         * Uses the same lazy cache pattern as hotTabText, keyed by the same three tags.
         */
        private static Map<String, String> hotTabFillColor;
        public static String hotTabFillColor(String tagVal)
        {
            if (hotTabFillColor == null)
            {
                hotTabFillColor = new HashMap<String, String>();
                hotTabFillColor.put(EXCLUSIVE, Template.expand("[[ds:/Configure File/config/hotStoryEXCLUSIVEBackgroundColor]]"));
                hotTabFillColor.put(BREAKING_NEWS, Template.expand("[[ds:/Configure File/config/hotStoryBREAKINGBackgroundColor]]"));
                hotTabFillColor.put(UPDATE, Template.expand("[[ds:/Configure File/config/hotStoryUPDATEBackgroundColor]]"));
            }
            // Lookups compare the tag exactly, case included, so "update" finds nothing and falls
            // through to the default below.
            String fillColor = hotTabFillColor.get(tagVal);
            if(fillColor == null)
            {
                fillColor = "#00000000"; // transparent
            }
            return fillColor;
        }

        /**
         * Uses the same lazy cache again; an unmatched tag falls back to the fixed default color
         * below rather than null.
         */
        private static Map<String, String> hotTabFontColor;
        public static String hotTabFontColor(String tagVal)
        {
            if (hotTabFontColor == null)
            {
                hotTabFontColor = new HashMap<String, String>();
                hotTabFontColor.put(EXCLUSIVE, Template.expand("[[ds:/Configure File/config/hotStoryEXCLUSIVEFontColor]]"));
                hotTabFontColor.put(BREAKING_NEWS, Template.expand("[[ds:/Configure File/config/hotStoryBREAKINGFontColor]]"));
                hotTabFontColor.put(UPDATE, Template.expand("[[ds:/Configure File/config/hotStoryUPDATEFontColor]]"));
            }
            String fontColor = hotTabFontColor.get(tagVal);
            if(fontColor == null)
            {
                fontColor = "#ffffee"; // almost white
            }
            return fontColor;
        }

        /**
         * Restores "&" from OB_BLAH and "%" from OB_PER, in that order. A null input throws
         * NullPointerException.
         */
        public static String outbrainDecrypt(String input) {
          return input.replace("OB_BLAH", "&").replace("OB_PER", "%");
        }

        /**
         * Rewrites in-app links to "script:" actions in three passes: article, gallery and video
         * detail; then topic; then video landing. Each pass takes the previous pass's output as
         * its input.
         */
        public static String formatArticleHtml(String input)
        {

          // The contains check skips all regex work for text without any of the five schemes. This
          // TextUtils is the Apache HTTP class, which treats null as empty, so null comes back as
          // null.
          if(TextUtils.isEmpty(input) || 
            !(input.contains("article://") || input.contains("gallery://") || input.contains("topic://") || input.contains("videoDetail://") || input.contains("videoLanding://")))
          {
              return input;
          }

          Pattern articleGalleryVideo = Pattern.compile("(article|gallery|videoDetail)://.*?(?:Id=)([0-9].*?)(?:&#34)");
          // Group 2 captures the category value after "category=", which must begin with a
          // lowercase letter or underscore; only group 2 is read below.
          Pattern topic = Pattern.compile("(?:topic)://.*?(?:(category=))([a-z_].*?)(?:&#34)");
          // Matches a whole videoLanding URL through the first "&#34"; nothing inside it is kept.
          Pattern videoLanding= Pattern.compile("(?:videoLanding)://.*?(?:&#34)");
          Matcher myMatcher = null;
          StringBuilder textBuffer = null;
          StringBuilder replaceTextBuilder = null;
          int lastStart = 0;

          myMatcher = articleGalleryVideo.matcher(input);
          if (myMatcher.find())
          {
            // Matcher positions index into the string it was built on, so text between matches is
            // sliced from this copy of that same string.
            textBuffer = new StringBuilder(input);
            replaceTextBuilder = new StringBuilder();

            do
            {
              String linkType = myMatcher.group(1);
              String group = myMatcher.group(2);

              // Copies the unchanged text between the previous match end and this match start,
              // then writes the replacement in place of the match.
              replaceTextBuilder.append(textBuffer.substring(lastStart, myMatcher.start()));
              if (linkType.equals("gallery"))
              {
                replaceTextBuilder.append("script:articleGalleryLink?galleryId=");
              }
              else if (linkType.equals("videoDetail"))
              {
                replaceTextBuilder.append("script:articleVideoLink?videoId=");
              }
              else if (linkType.equals("article"))
              {
                replaceTextBuilder.append("script:articleArticleLink?blogId=");
              }
              replaceTextBuilder.append(group).append("&#34");
              lastStart = myMatcher.end();
            } while (myMatcher.find());
            // Appends the text after the last match, and the rebuilt string becomes the input of
            // the next pass.
            replaceTextBuilder.append(textBuffer.substring(lastStart, textBuffer.length()));
            input = replaceTextBuilder.toString();
          }

          myMatcher = topic.matcher(input);
          if (myMatcher.find())
          {
            textBuffer = new StringBuilder(input);
            replaceTextBuilder = new StringBuilder();
            // lastStart is reset because this matcher scans the rewritten string from position
            // zero.
            lastStart = 0;

            do
            {
                String category = myMatcher.group(2);

                replaceTextBuilder.append(textBuffer.substring(lastStart, myMatcher.start()));
                replaceTextBuilder.append("script:articleTopicLink?category=").append(category).append("&#34");
                lastStart = myMatcher.end();
            } while (myMatcher.find());
            replaceTextBuilder.append(textBuffer.substring(lastStart, textBuffer.length()));
            input = replaceTextBuilder.toString();
          }

          myMatcher = videoLanding.matcher(input);
          if (myMatcher.find())
          {
            textBuffer = new StringBuilder(input);
            replaceTextBuilder = new StringBuilder();
            lastStart = 0;

            do
            {
                replaceTextBuilder.append(textBuffer.substring(lastStart, myMatcher.start()));
                // Every landing URL, whatever its query, becomes the same fixed link.
                replaceTextBuilder.append("script:articleVideoLandingLink").append("&#34");
                lastStart = myMatcher.end();
            } while (myMatcher.find());
            replaceTextBuilder.append(textBuffer.substring(lastStart, textBuffer.length()));
            input = replaceTextBuilder.toString();
          }
          return input;
        }
    }

    /**
     * These are the exact tag values callers pass to the three lookups above.
     */
    private static String BREAKING_NEWS = "Breaking News";
    private static String EXCLUSIVE = "Exclusive";
    private static String UPDATE = "Update";

}
