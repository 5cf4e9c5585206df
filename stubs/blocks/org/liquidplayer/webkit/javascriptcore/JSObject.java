// Stand-in for LiquidPlayer's JavaScriptCore binding (not served by any registry): a JavaScript
// object whose functions are the public methods that the given class declares, called on this
// Java object with the arguments converted to the parameter types (String, Map of JSValue,
// JSValue, or Rhino's own conversion).
package org.liquidplayer.webkit.javascriptcore;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class JSObject {

    private final JSContext context;
    final NativeObject object = new NativeObject();

    public JSObject(JSContext context, Class<?> methods) {
        this.context = context;
        Scriptable scope = context.scope();
        object.setParentScope(scope);
        object.setPrototype(ScriptableObject.getObjectPrototype(scope));
        for (final Method method : methods.getDeclaredMethods()) {
            if (!Modifier.isPublic(method.getModifiers())) {
                continue;
            }
            BaseFunction function = new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    return invoke(method, args);
                }
            };
            function.setParentScope(scope);
            function.setPrototype(ScriptableObject.getFunctionPrototype(scope));
            object.defineProperty(method.getName(), function, ScriptableObject.READONLY);
        }
    }

    public JSContext getContext() {
        return context;
    }

    private Object invoke(Method method, Object[] args) {
        Class<?>[] types = method.getParameterTypes();
        Object[] params = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object arg = i < args.length ? args[i] : Undefined.instance;
            if (types[i] == String.class) {
                params[i] = Context.toString(arg);
            } else if (types[i] == JSValue.class) {
                params[i] = new JSValue(context, arg);
            } else if (types[i] == Map.class) {
                Map<String, JSValue> map = new LinkedHashMap<String, JSValue>();
                if (arg instanceof Scriptable) {
                    Scriptable jsObject = (Scriptable) arg;
                    for (Object id : jsObject.getIds()) {
                        String key = String.valueOf(id);
                        map.put(key, new JSValue(context, ScriptableObject.getProperty(jsObject, key)));
                    }
                }
                params[i] = map;
            } else {
                params[i] = Context.jsToJava(arg, types[i]);
            }
        }
        try {
            Object result = method.invoke(this, params);
            return result == null ? Undefined.instance : context.toJs(result);
        } catch (InvocationTargetException e) {
            throw Context.throwAsScriptRuntimeEx(e.getCause());
        } catch (IllegalAccessException e) {
            throw Context.throwAsScriptRuntimeEx(e);
        }
    }
}
