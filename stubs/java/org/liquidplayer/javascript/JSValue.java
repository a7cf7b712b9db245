// Stand-in: org.liquidplayer.javascript (LiquidCore JS engine) over Mozilla Rhino, called members only (see README)
package org.liquidplayer.javascript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Undefined;

import java.util.ArrayList;
import java.util.List;

/**
 * A JavaScript value of a JSContext.
 */
public class JSValue {
    protected transient JSContext context;
    protected transient Object value;

    JSValue(JSContext context, Object value) {
        this.context = context;
        this.value = value;
    }

    public boolean isNumber() {
        return value instanceof Number;
    }

    public boolean isString() {
        return value instanceof CharSequence;
    }

    public boolean isArray() {
        return value instanceof NativeArray;
    }

    public Double toNumber() {
        return Context.toNumber(value);
    }

    /**
     * The elements of an array value as Java values (String, Double, Boolean, null or JSValue).
     */
    public List<Object> toJSArray() {
        // A copy: changes to it don't reach the script's array, unlike LiquidCore's JSArray, which
        // writes through.
        List<Object> list = new ArrayList<>();
        if (value instanceof NativeArray) {
            NativeArray array = (NativeArray) value;
            for (int i = 0; i < array.getLength(); i++) {
                list.add(toJava(context, array.get(i, array)));
            }
        }
        return list;
    }

    @Override
    public String toString() {
        return Context.toString(value);
    }

    static Object toJava(JSContext context, Object jsValue) {
        if (jsValue == null || jsValue instanceof Undefined) {
            return null;
        }
        if (jsValue instanceof CharSequence) {
            return jsValue.toString();
        }
        if (jsValue instanceof Number) {
            return ((Number) jsValue).doubleValue();
        }
        if (jsValue instanceof Boolean) {
            return jsValue;
        }
        return new JSValue(context, jsValue);
    }
}
