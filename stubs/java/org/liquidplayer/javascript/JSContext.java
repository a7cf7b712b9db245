// Stand-in: org.liquidplayer.javascript (LiquidCore JS engine) over Mozilla Rhino, called members only (see README)
package org.liquidplayer.javascript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;

/**
 * A JavaScript global scope; its properties are the script's globals. Scripts run in Rhino's
 * interpreter; a script error is thrown as a RuntimeException (org.mozilla.javascript.RhinoException).
 */
public class JSContext extends JSObject {
    final ScriptableObject scope;

    public JSContext() {
        super(null, null);
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
        context = this;
        value = scope;
    }

    public JSValue evaluateScript(String script) {
        Context cx = enter();
        try {
            return new JSValue(this, cx.evaluateString(scope, script, "script", 1, null));
        } finally {
            Context.exit();
        }
    }

    static Context enter() {
        Context cx = Context.enter();
        if (cx.getOptimizationLevel() != -1) {
            cx.setOptimizationLevel(-1);
        }
        return cx;
    }

    Object toJS(Object javaValue) {
        if (javaValue == null) {
            return null;
        }
        if (javaValue instanceof JSValue) {
            return ((JSValue) javaValue).value;
        }
        if (javaValue instanceof CharSequence || javaValue instanceof Character) {
            return javaValue.toString();
        }
        if (javaValue instanceof Number) {
            return ((Number) javaValue).doubleValue();
        }
        if (javaValue instanceof Boolean) {
            return javaValue;
        }
        return Context.javaToJS(javaValue, scope);
    }
}
