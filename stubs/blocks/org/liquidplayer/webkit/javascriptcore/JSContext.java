// Stand-in for LiquidPlayer's JavaScriptCore binding (not served by any registry): a JavaScript
// context that hands the work on to Mozilla Rhino (org.mozilla:rhino), run interpreted as on a
// device. Only the members that com.elrevio calls.
package org.liquidplayer.webkit.javascriptcore;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSContext {

    private final ScriptableObject scope;

    public JSContext() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    Scriptable scope() {
        return scope;
    }

    /** Sets a global of this context; a JSObject is seen by scripts as an object with its methods. */
    public void property(String name, Object value) {
        enter();
        try {
            ScriptableObject.putProperty(scope, name, toJs(value));
        } finally {
            Context.exit();
        }
    }

    /** Runs the script in this context's global scope and returns its completion value. */
    public JSValue evaluateScript(String script) {
        Context cx = enter();
        try {
            // A script error comes out as Rhino's exception, not as the JSException the
            // LiquidPlayer binding throws.
            return new JSValue(this, cx.evaluateString(scope, script, "script", 1, null));
        } finally {
            Context.exit();
        }
    }

    Object toJs(Object value) {
        if (value instanceof JSValue) {
            return ((JSValue) value).value;
        }
        if (value instanceof JSObject) {
            return ((JSObject) value).object;
        }
        return Context.javaToJS(value, scope);
    }
}
