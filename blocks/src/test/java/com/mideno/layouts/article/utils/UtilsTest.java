/*
 * Unit-tests the static helpers in Utils without the host. formatArticleHtml turns app-scheme
 * links into script: links, videoHtmlReplace turns each video iframe into a thumbnail block, and
 * outbrainEncrypt replaces two characters. Each block is built directly, with a categoryName
 * attribute or with none.
 */
package com.mideno.layouts.article.utils;

import com.mideno.layouts.article.EArticleBlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * A null name leaves the attribute out entirely rather than storing null; the topic-link
     * fallback is tested against that case.
     */
    private static EArticleBlock block(String categoryName) {
        EArticleBlock block = new EArticleBlock();
        HashMap<String, String> attributes = new HashMap<>();
        if (categoryName != null) {
            attributes.put("categoryName", categoryName);
        }
        block.setAttributes(attributes);
        return block;
    }

    @Test
    public void appLinksBecomeScriptLinksByTheirKind() {
        String html = "<a href=\"article://s?blogId=12\">a</a> <a href=\"videoDetail://v?videoId=7\">v</a>"
                + " <a href=\"videoLanding://all\">l</a>";
        assertEquals("<a href=\"script:articleArticleLink?blogId=12\">a</a> <a href=\"script:articleVideoLink?videoId=7\">v</a>"
                + " <a href=\"script:articleVideoLandingLink\">l</a>", Utils.formatArticleHtml(block(null), html));
    }

    @Test
    public void topicLinksNameTheBlockCategoryOrElseTheLinkCategory() {
        String html = "<a href=\"topic://t?category=city_life\">t</a>";
        // Without a categoryName attribute, the link's own category is repeated as categoryName.
        // With one, the block's name is used as it stands, space included.
        assertEquals("<a href=\"script:articleTopicLink?category=city_life&categoryName=city_life\">t</a>",
                Utils.formatArticleHtml(block(null), html));
        assertEquals("<a href=\"script:articleTopicLink?category=city_life&categoryName=City Life\">t</a>",
                Utils.formatArticleHtml(block("City Life"), html));
    }

    @Test
    public void textWithoutAppLinksStaysAsItIs() {
        assertEquals("<a href=\"http://x.example/\">x</a>", Utils.formatArticleHtml(block(null), "<a href=\"http://x.example/\">x</a>"));
    }

    @Test
    public void eachVideoIframeBecomesItsOwnThumbnailAndTheTextBetweenThemStays() {
        String body = "<p>Intro</p><iframe width=\"640\" src=\"http://www.youtube.com/embed/Ml93Y3aflNM\" frameborder=\"0\"></iframe>"
                + "<p>Between the videos</p><iframe src=\"http://www.youtube.com/embed/abcDEF12345\"></iframe><p>End</p>";
        String html = Utils.videoHtmlReplace(body);
        // Only the iframes are replaced. The paragraphs before, between and after them keep their
        // order, each iframe yields one div, and each thumbnail path takes the id from its embed
        // URL whatever other attributes the iframe has.
        assertTrue(html, html.startsWith("<p>Intro</p><div") && html.endsWith("</div><p>End</p>"));
        assertTrue(html, html.contains("/vi/Ml93Y3aflNM/0.jpg") && html.contains("/vi/abcDEF12345/0.jpg"));
        assertTrue(html, html.contains("</div><p>Between the videos</p><div") && !html.contains("<iframe"));
    }

    @Test
    public void outbrainLinksHaveAmpersandsAndPercentsReplaced() {
        // Each & and each % is replaced by its own fixed marker, and the rest of the string stays
        // in place.
        assertEquals("a?x=1OB_BLAHy=OB_PER20", Utils.outbrainEncrypt("a?x=1&y=%20"));
    }
}
