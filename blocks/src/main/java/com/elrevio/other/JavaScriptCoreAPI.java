package com.elrevio.other;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.scripts.Script;
import com.elrevio.util.Template;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.liquidplayer.webkit.javascriptcore.JSContext;
import org.liquidplayer.webkit.javascriptcore.JSObject;
import org.liquidplayer.webkit.javascriptcore.JSValue;

public class JavaScriptCoreAPI extends JSObject {
    private static final String TAG = JavaScriptCoreAPI.class.getSimpleName();
    private Context context = null;
    private View view = null;

    public JavaScriptCoreAPI(Context context, View view, JSContext ctx) {
        super(ctx, JavaScriptCoreAPI.class);
        this.context = context;
        this.view = view;
    }

    /**
     * Sets the value for the named variable.
     * 
     * @param var
     *            name of the variable
     * @param value
     *            value of the variable
     */
    public void setVar(String var, String value) {
        DictMgr.getInstance().setDictValue(var, value);
    }

    /**
     * Retrieves the value for the named variable.
     * 
     * @param var
     *            name of the variable
     * @return value of the variable
     */
    public JSValue getVar(String var) {
        String result = DictMgr.getInstance().getDictValueForKey(var);
        return jsValueFor(result);
    }

    /**
     * Expands a template.
     * 
     * @param tpl
     *            name of the template
     * @return value of the template
     */
    public JSValue expandTemplate(String tpl) {
        String result = Template.expand(String.format("[[%s]]", tpl));
        return jsValueFor(result);
    }

    /**
     * Executes an action.
     * 
     * @param settings
     *            action settings
     * @return result of executing the action.
     * @throws java.lang.InstantiationException
     * @throws IllegalAccessException
     */
    public JSValue executeAction(Map<String, JSValue> settings) throws InstantiationException, IllegalAccessException {
        // Every setting value is flattened with JSValue.toString, so numbers, booleans and objects
        // reach the script as their string forms.
        Map<String, String> settingsAsStrings = new HashMap<String, String>(settings.size());
        Iterator<Map.Entry<String, JSValue>> it = settings.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, JSValue> pair = it.next();
            settingsAsStrings.put(pair.getKey(), pair.getValue().toString());
        }

        final Script script = Script.getScriptWithDict(settingsAsStrings);
        final Activity aContext = (Activity) context;
        final View aView = view;

        // A two-element array lets the UI-thread runnable hand its result back and say that it
        // ran, since the anonymous class can only capture final locals.
        final boolean[] returnValuePasser = { false, false };

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                // Executes on the UI thread because runOnUiThread posts it there; the result stays
                // false if the script is disabled.
                returnValuePasser[0] = script.execIfEnabled(aContext, aView);
                
                // notify the runnable object to resume
                synchronized (this) {
                    returnValuePasser[1] = true;
                    this.notify();
                }
            }
        };

        if (script != null) {
           
            // Posting while holding the runnable's monitor keeps the runnable from calling notify
            // until this thread waits; on the UI thread the runnable has already run.
            synchronized (myRunnable) {
                aContext.runOnUiThread(myRunnable);
            
                try {
                    // Blocks the calling script thread until the runnable notifies; any exception
                    // here is swallowed and the current result value is returned.
                    while (!returnValuePasser[1]) {
                        myRunnable.wait();
                    }
                }
                catch(Exception err) {
                
                }
            }
        }

        // Returns false whenever no script was built from the settings.
        return jsValueFor(returnValuePasser[0]);
    }

    /**
     * Logs Info.
     * 
     * @param message
     *            log message
     */
    public void logInfo(String message) {
        LogMgr.info(TAG, message);
    }

    private JSValue jsValueFor(Object obj) {
        // Wraps results in the context this object was created with, so values returned to scripts
        // belong to that JavaScript context.
        return new JSValue(this.getContext(), obj);
    }

}
