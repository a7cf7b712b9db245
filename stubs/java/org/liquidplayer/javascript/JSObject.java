// Stand-in: org.liquidplayer.javascript (LiquidCore JS engine) over Mozilla Rhino, called members only (see README)
package org.liquidplayer.javascript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * A JavaScript object; property values given from Java are converted to JavaScript values.
 */
public class JSObject extends JSValue {

    public JSObject(JSContext context) {
        super(context, null);
        Context cx = JSContext.enter();
        try {
            value = cx.newObject(context.scope);
        } finally {
            Context.exit();
        }
    }

    JSObject(JSContext context, Object value) {
        super(context, value);
    }

    public void property(String name, Object property) {
        Context cx = JSContext.enter();
        try {
            ScriptableObject.putProperty((Scriptable) value, name, context.toJS(property));
        } finally {
            Context.exit();
        }
    }

    public JSValue property(String name) {
        Context cx = JSContext.enter();
        try {
            Object property = ScriptableObject.getProperty((Scriptable) value, name);
            return new JSValue(context, property == Scriptable.NOT_FOUND ? Undefined.instance : property);
        } finally {
            Context.exit();
        }
    }
}
