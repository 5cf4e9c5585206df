/*
 * Exposes an article block's settings to its controller. It gives data-source paths for the
 * article, its category and a related article list, plus the markup templates, recommendation
 * settings and flags that the web view renders. The string getters read keyed attributes through
 * expandKey and blankIfNull. Only the article and category markup are HTML-unescaped and then
 * reformatted against this block. getSettingClass ties the block to EArticleSetting, and
 * getDataSourcePaths leaves the article list source out of the inherited path list.
 */
package com.mideno.layouts.article;

import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.HtmlUtil;
import com.elrevio.util.Util;
import com.mideno.layouts.article.utils.Utils;

import java.util.ArrayList;

import org.apache.http.util.TextUtils;

public class EArticleBlock extends Block {

    @Override
    public String getType() {
        return "earticle";
    }

    @Override
    public Class getSettingClass() {
        return EArticleSetting.class;
    }

    public DataSourcePath getArticleDataSource() {
        return new DataSourcePath(getAttribute("articleDataSource"));
    }

    public String getArticleMarkUp(){
        // The stored markup is HTML-unescaped first and then passed, with this block, to
        // Utils.formatArticleHtml. The category markup below gets the same treatment, while the
        // other markup getters return their text unchanged.
        return Utils.formatArticleHtml(this, HtmlUtil.unescapeHTML(Util.blankIfNull(expandKey("articleMarkup"))));
    }

    public DataSourcePath getCategoryDataSource() {
        return new DataSourcePath(getAttribute("categoryDataSource"));
    }

    public String getCategoryMarkUp(){
        return Utils.formatArticleHtml(this, HtmlUtil.unescapeHTML(Util.blankIfNull(expandKey("categoryMarkup"))));
    }


    public String getCategoryName(){
        return Util.blankIfNull(expandKey("categoryName"));
    }


    public DataSourcePath getArticleListDataSource() {
        return new DataSourcePath(getAttribute("articleListDataSource"));
    }

    public String getArticleListSelectorMatchExpression(){
        return Util.blankIfNull(expandKey("articleListMatchExpression"));
    }

    public String getArticleListDefaultMarkUp(){
        return Util.blankIfNull(expandKey("articleListMarkup"));
    }

    public String getArticleListSectionMarkUp(){
        return Util.blankIfNull(expandKey("articleListSectionMarkup"));
    }

    public String getOutbrainMarkUp() {
        return Util.blankIfNull(expandKey("outbrainMarkup"));
    }

    public String getOutbrainWidgetId() {
        // A blank widget id falls back to the fixed id "SDK_5", so the controller's recommendation
        // request always carries a non-empty widget id.
        String tmpString = new String(Util.blankIfNull(expandKey("outbrainWidgetId")));
        if(tmpString.length() == 0){
            tmpString = "SDK_5";
        }
        return tmpString;
    }
    public String getOutbrainShareUrl() {
        return Util.blankIfNull(expandKey("outbrainShareUrl"));
    }
    public String getOutbrainPrologue() {
        return Util.blankIfNull(expandKey("outbrainPrologue"));
    }

    public String getOutbrainEpilogue() {
        return Util.blankIfNull(expandKey("outbrainEpilogue"));
    }


    public boolean isOutbrainRequestAlways(){
        // When this is true, the controller fetches recommendations as soon as refreshView finds
        // article results, instead of waiting for another caller.
        return Util.getBool(expandKey("outbrainRequestAlways"));
    }

    public String getKixerMarkUp() {
        return Util.blankIfNull(expandKey("kixerMarkup"));
    }

    public String getShareMarkUp() {
        return Util.blankIfNull(expandKey("shareMarkup"));
    }

    public String getHyperLinkKey(){
        return Util.blankIfNull(expandKey("followHyperlinkKey"));
    }

    public String getHeaderMarkUp(){
        return Util.blankIfNull(expandKey("headContent"));
    }

    public String getCSSMarkUp(){
        return Util.blankIfNull(expandKey("cssContent"));
    }

    @Override
    public ArrayList<String> getDataSourcePaths() {

        ArrayList<String> paths = super.getDataSourcePaths();
        // The article list source is read raw from mAttributesMap, and its first character is
        // dropped before removal, so a stored value of "xlist" removes "list" from the inherited
        // paths. The controller resolves this source itself when the page bottom is reached.
        String pathToRemove = mAttributesMap.get("articleListDataSource");


        // A blank or missing attribute leaves the inherited list untouched, which also keeps
        // substring from running on a null or empty value.
        if(!TextUtils.isBlank(pathToRemove))
            paths.remove(pathToRemove.substring(1, pathToRemove.length()));

        return paths;
    }


    public String getPrologueMarkUp() {
        return Util.blankIfNull(expandKey("prologueMarkup"));
    }

    public String getEpilogueMarkUp() {
        return Util.blankIfNull(expandKey("epilogueMarkup"));
    }
}
