/*
 * Runs questionnaire formulas and scripts in a fresh Rhino scope on each call. runScript2
 * evaluates an expression and stores its value as text. runScript instead lets the script hand
 * back a value through a setValue function. Both methods write to the same result field, which
 * getResult() reads.
 */
package com.android.abfw.bean;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * 用 Rhino（解释模式，Android 上不能生成字节码）计算问卷公式。
 */
public class JSEngine {

    /**
     * Shared by both run methods: whichever call ran last decides what getResult() returns.
     */
    private String result = "";

    /**
     * 计算表达式，结果由 getResult() 取得；出错返回 false
     */
    public boolean runScript2(String expression) {
        // Context.enter() must be matched by Context.exit() on the same thread, which is why the
        // exit is in the finally block.
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            Scriptable scope = cx.initStandardObjects();
            // For example, "1+2" gives "3". An expression whose value is undefined gives "".
            result = toText(cx.evaluateString(scope, expression, "formula", 1, null));
            return true;
        } catch (Exception e) {
            result = "";
            return false;
        } finally {
            Context.exit();
        }
    }

    /**
     * 执行脚本，脚本通过 setValue('setKey', val) 交回结果
     */
    public void runScript(String js) {
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            Scriptable scope = cx.initStandardObjects();
            // setValue is exposed as a global function in the script's scope. Its first argument
            // is ignored.
            ScriptableObject.putProperty(scope, "setValue", new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    // For example, setValue('setKey', 5) stores "5". A call with fewer than two
                    // arguments leaves the result unchanged.
                    if (args.length > 1) {
                        result = toText(args[1]);
                    }
                    return Undefined.instance;
                }
            });
            // Errors are not caught here, so they reach the caller. result keeps its previous
            // value unless the script called setValue before failing.
            cx.evaluateString(scope, js, "script", 1, null);
        } finally {
            Context.exit();
        }
    }

    public String getResult() {
        return result;
    }

    private static String toText(Object value) {
        // Null and undefined map to ""; everything else uses JavaScript's own string conversion.
        if (value == null || value instanceof Undefined) {
            return "";
        }
        return Context.toString(value);
    }
}
