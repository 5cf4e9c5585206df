/*
 * Script action of type dict_add: stores a key/value pair as a state variable on a feed's current
 * query results or, when no feed attribute is given, in the DictMgr dictionary.
 */
package com.elrevio.models.other.scripts;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Util;

public class SetValueForKeyAction extends ESAction {

    private static final String TAG = SetValueForKeyAction.class.getSimpleName();

    @Override
    public String getType() {
        return "dict_add";
    }

    private String getKey() {
        return Util.blankIfNull(expandKey("key"));
    }

    private String getValue() {
        return expandKey("value");
    }

    private DataSourcePath getFeed() {
        String tmpFeed = attributesMap.get("feed");
        // An absent or empty feed attribute yields null, which sends exec to the dictionary
        // branch.
        return TextUtils.isEmpty(tmpFeed) ? null : new DataSourcePath(tmpFeed);
    }

    @Override
    public boolean exec(Context inContext, View inParentView) {
        DataSourcePath dsp = getFeed();
        if (dsp != null) {
            QueryMgr qm = AppResource.getQueryMgrWithDataSourcePath(dsp);
            // A missing query manager and a manager with no current results both end in the
            // warning below. The value is then dropped and is not written to the dictionary
            // instead.
            QueryResults qr = qm == null ? null : qm.getCurrentQueryResults();
            if (qr != null) {
                qr.setStateVariable(getKey(), getValue());
            } else {
                LogMgr.warn(TAG, String.format("Attempt to set var on data source with no query results: %s %s %s", dsp.getDatabase(), dsp.getTable(), dsp.getColumn()));
            }
        } else {
            DictMgr.getInstance().setDictValue(getKey(), getValue());
        }
        return true;
    }
}
