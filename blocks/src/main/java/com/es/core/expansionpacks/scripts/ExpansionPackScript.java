/*
 * An action of type "download_expansion_pack". When executed, it asks ExpansionPackWrapper whether
 * the plugin is installed and shows an error dialog if it is not. Otherwise it copies its settings
 * into an ExpansionPackRequest and passes that to the wrapper's downloadExpansionPack. The request
 * carries the download URL built from the app's expansion-pack base URL, the filter value and the
 * keys for status, total size and progress. It also holds a timer task slot that the downloader
 * may fill.
 */
package com.es.core.expansionpacks.scripts;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.scripts.ESAction;
import com.elrevio.util.Template;
import com.elrevio.util.Util;
import com.es.core.expansionpacks.ExpansionPackWrapper;

import java.net.URLEncoder;
import java.util.TimerTask;

public class ExpansionPackScript extends ESAction {

    private static final String TAG = ExpansionPackScript.class.getSimpleName();

    @Override
    public String getType() {
        return "download_expansion_pack";
    }

    /**
     * Both branches return true. getInstance is called once per branch, and each call creates a
     * fresh wrapper instance.
     */
    @Override
    public boolean exec(Activity activity, View view) {
        if (!ExpansionPackWrapper.getInstance().isExpansionPlugInInstalled()) {
            LogMgr.error(TAG, "PLUGIN MISSING: [Expansion Packs]");
            // The cast requires the executing activity to be an AppViewControllerActivity,
            // otherwise a ClassCastException is thrown before any dialog appears.
            AppViewControllerActivity appVC = (AppViewControllerActivity) activity;
            appVC.showDialog(234789, new AlertDialog.Builder(activity)
                            .setTitle("PLUGIN MISSING FROM APP!!")
                            .setMessage("'Expansion Packs' PlugIn missing from app")
                            .create());
            return true;
        } else {
            ExpansionPackWrapper.getInstance().downloadExpansionPack(new ExpansionPackRequest(this));
        }
        return true;
    }

    /**
     * The base URL is template-expanded and blanked if null. Then the literal placeholder
     * [filter_value] is replaced with the URL-encoded filter value, so a filter value "a b" is
     * inserted as "a+b".
     */
    private String getExpansionPackDownloadUrl() {
        String url = Util.blankIfNull(Template.expand(AppResource.getInstance().getApp().getExpansionPackBaseUrl()));
        return url.replace("[filter_value]", URLEncoder.encode(getFilterValue()));

    }

    private String getFilterValue() {
        return expandKey("filterValue");
    }

    /**
     * This getter and the two that follow return an empty string, never null, when their attribute
     * is absent.
     */
    private String getExpansionPackStatusKey() {
        return Util.blankIfNull(getAttribute("expansionPackStatusKey"));
    }

    private String getTotalSizeKey() {
        return Util.blankIfNull(getAttribute("expansionPackTotalSizeKey"));
    }

    private String getProgressKey() {
        return Util.blankIfNull(getAttribute("expansionPackProgressKey"));
    }

    /**
     * All values are read once in the constructor, so later attribute changes do not alter a
     * request that already exists.
     */
    public class ExpansionPackRequest {

        private String downloadUrl;
        private String filterValue;
        private String statusKey;
        private String totalSizeKey;
        private String progressKey;
        /**
         * Stays null until setTimerTask is called.
         */
        private TimerTask timerTask;

        public ExpansionPackRequest(ExpansionPackScript script) {
            this.downloadUrl = script.getExpansionPackDownloadUrl();
            this.filterValue = script.getFilterValue();
            this.statusKey = script.getExpansionPackStatusKey();
            this.totalSizeKey = script.getTotalSizeKey();
            this.progressKey = script.getProgressKey();
        }

        public String getFilterValue() {
            return filterValue;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getStatusKey() {
            return statusKey;
        }

        public String getTotalSizeKey() {
            return totalSizeKey;
        }

        public String getProgressKey() {
            return progressKey;
        }

        public TimerTask getTimerTask() {
            return timerTask;
        }

        public void setTimerTask(TimerTask timerTask) {
            this.timerTask = timerTask;
        }
    }
}
