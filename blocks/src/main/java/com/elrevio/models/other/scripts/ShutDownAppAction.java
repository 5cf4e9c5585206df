/*
 * Script action of type shutdown_app: calls AppResource.exitApp and reports true.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.AppResource;

public class ShutDownAppAction extends ESAction {

    @Override
    public String getType() {
        return "shutdown_app";
    }

    @Override
    public boolean exec(Activity inContext, View inParentView) {
        AppResource.exitApp();
        return true;
    }
}
