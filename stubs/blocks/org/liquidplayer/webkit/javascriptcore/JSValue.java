// Stand-in for LiquidPlayer's JavaScriptCore binding (not served by any registry): a value of a
// JSContext, kept as the Rhino value it stands for.
package org.liquidplayer.webkit.javascriptcore;

import org.mozilla.javascript.Context;

public class JSValue {

    private final JSContext context;
    final Object value;

    public JSValue(JSContext context, Object value) {
        this.context = context;
        this.value = context.toJs(value);
    }

    public JSContext getContext() {
        return context;
    }

    /** The value as JavaScript's String() gives it. */
    @Override
    public String toString() {
        JSContext.enter();
        try {
            return Context.toString(value);
        } finally {
            Context.exit();
        }
    }
}
