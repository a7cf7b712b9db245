// Stand-in: org.liquidplayer.javascript (LiquidCore JS engine) over Mozilla Rhino, called members only (see README)
package org.liquidplayer.javascript;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A JavaScript function backed by a Java method: subclass it and declare a public method named
 * methodName; a script call runs that method with its arguments converted to the parameter types
 * (JSValue, JSObject, String, numbers, boolean; a missing argument is null or NaN), and its result
 * converted back.
 */
public class JSFunction extends JSObject {

    public JSFunction(JSContext context, final String methodName) {
        super(context, null);
        final Method method = findMethod(methodName);
        BaseFunction function = new BaseFunction(context.scope, ScriptableObject.getFunctionPrototype(context.scope)) {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                return invoke(method, args);
            }

            @Override
            public String getFunctionName() {
                return methodName;
            }
        };
        value = function;
    }

    private Method findMethod(String methodName) {
        for (Method method : getClass().getMethods()) {
            if (method.getName().equals(methodName)) {
                method.setAccessible(true);
                return method;
            }
        }
        throw new IllegalArgumentException("No method " + methodName + " in " + getClass().getName());
    }

    private Object invoke(Method method, Object[] args) {
        Class<?>[] types = method.getParameterTypes();
        Object[] javaArgs = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            javaArgs[i] = convert(i < args.length ? args[i] : Undefined.instance, types[i]);
        }
        try {
            Object result = method.invoke(this, javaArgs);
            return method.getReturnType() == void.class ? Undefined.instance : context.toJS(result);
        } catch (InvocationTargetException e) {
            throw Context.throwAsScriptRuntimeEx(e.getCause());
        } catch (IllegalAccessException e) {
            throw Context.throwAsScriptRuntimeEx(e);
        }
    }

    private Object convert(Object arg, Class<?> type) {
        boolean missing = arg == null || arg instanceof Undefined;
        if (type == String.class) {
            return missing ? null : Context.toString(arg);
        }
        if (type == double.class || type == Double.class) {
            return Context.toNumber(arg);
        }
        if (type == float.class || type == Float.class) {
            return (float) Context.toNumber(arg);
        }
        if (type == int.class || type == Integer.class) {
            return (int) Context.toNumber(arg);
        }
        if (type == long.class || type == Long.class) {
            return (long) Context.toNumber(arg);
        }
        if (type == boolean.class || type == Boolean.class) {
            return Context.toBoolean(arg);
        }
        if (missing) {
            return null;
        }
        if (type == JSObject.class) {
            return new JSObject(context, arg);
        }
        if (type == JSValue.class) {
            return new JSValue(context, arg);
        }
        return JSValue.toJava(context, arg);
    }
}
