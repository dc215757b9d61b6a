/*
 * Builds JSON array text in out, either compact or indented. A stack of scopes records each open
 * layer and whether its array already holds an element. open and close push and pop that stack,
 * and beforeValue reads it to write the comma and line break before each element. Calls must nest:
 * open a layer before writing any value, close every layer, and write only one root.
 */
package com.syvetor.basis.utils.orderjson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonArrayWrapper;

/**
 * 有序 JSON 的写出器, JsonArrayWrapper 用它写出自己: 数组和值, 紧凑或缩进
 */
public class JSONStringer {
    /** 已写出的文本 */
    public final StringBuilder out = new StringBuilder();
    /**
     * The innermost open layer is last. The list's size is also the indentation depth.
     */
    private final List<Scope> stack = new ArrayList<>();
    /**
     * Null means compact output. An empty string, from indentSpaces 0, still writes line breaks
     * but no spaces.
     */
    private final String indent;

    public enum Scope {
        EMPTY_ARRAY,
        NONEMPTY_ARRAY,
        NULL
    }

    public JSONStringer() {
        indent = null;
    }

    public JSONStringer(int indentSpaces) {
        StringBuilder spaces = new StringBuilder();
        for (int i = 0; i < indentSpaces; i++) {
            spaces.append(' ');
        }
        indent = spaces.toString();
    }

    /** 开始一个数组 */
    public JSONStringer array() throws JSONException {
        return open(Scope.EMPTY_ARRAY, "[");
    }

    /** 结束最后开始的数组 */
    public JSONStringer endArray() throws JSONException {
        return close(Scope.EMPTY_ARRAY, Scope.NONEMPTY_ARRAY, "]");
    }

    /** 打开一层 (数组, 或拼接用的 NULL 层) */
    public JSONStringer open(Scope empty, String openBracket) throws JSONException {
        // An empty stack with text already written means a root was already closed, so a second
        // root is refused.
        if (stack.isEmpty() && out.length() > 0) {
            throw new JSONException("Nesting problem: multiple top-level roots");
        }
        beforeValue();
        stack.add(empty);
        out.append(openBracket);
        return this;
    }

    /** 关闭最后打开的一层 */
    public JSONStringer close(Scope empty, Scope nonempty, String closeBracket) throws JSONException {
        Scope context = peek();
        if (context != nonempty && context != empty) {
            throw new JSONException("Nesting problem");
        }
        stack.remove(stack.size() - 1);
        // The layer is popped first, so a non-empty array closes on its own line at the outer
        // depth. An empty array stays as [].
        if (context == nonempty) {
            newline();
        }
        out.append(closeBracket);
        return this;
    }

    /** 写出一个值, 其他类型的值写成加引号的文本 */
    public JSONStringer value(Object value) throws JSONException {
        if (stack.isEmpty()) {
            throw new JSONException("Nesting problem");
        }
        // No comma or line break is written here before writeTo receives this writer.
        if (value instanceof JsonArrayWrapper) {
            ((JsonArrayWrapper) value).writeTo(this);
            return this;
        }
        beforeValue();
        if (value == null || value instanceof Boolean || value == JSONObject.NULL) {
            out.append(value);
        } else if (value instanceof Number) {
            out.append(JSONObject.numberToString((Number) value));
        } else if (value instanceof JSONObject || value instanceof org.json.JSONArray) {
            // With indentation, a nested object or array is rendered with the same indent width.
            // Each of its line breaks then gets the current depth's indentation, so it lines up
            // inside the array.
            String text = indent == null ? value.toString() : value instanceof JSONObject
                    ? ((JSONObject) value).toString(indent.length()) : ((org.json.JSONArray) value).toString(indent.length());
            out.append(indent == null ? text : text.replace("\n", "\n" + indentation()));
        } else {
            out.append(JSONObject.quote(value.toString()));
        }
        return this;
    }

    private Scope peek() throws JSONException {
        if (stack.isEmpty()) {
            throw new JSONException("Nesting problem");
        }
        return stack.get(stack.size() - 1);
    }

    /**
     * The first element flips the layer to NONEMPTY and gets no comma. Later elements get a comma
     * first. A NULL layer gets neither.
     */
    private void beforeValue() throws JSONException {
        if (stack.isEmpty()) {
            return;
        }
        Scope context = peek();
        if (context == Scope.EMPTY_ARRAY) {
            stack.set(stack.size() - 1, Scope.NONEMPTY_ARRAY);
            newline();
        } else if (context == Scope.NONEMPTY_ARRAY) {
            out.append(',');
            newline();
        }
    }

    /**
     * Example with indent 2: array(), value(1), value("a"), endArray() gives "[", newline, two
     * spaces, "1,", newline, two spaces, "\"a\"", newline, "]".
     */
    private void newline() {
        if (indent != null) {
            out.append('\n').append(indentation());
        }
    }

    private String indentation() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < stack.size(); i++) {
            text.append(indent);
        }
        return text.toString();
    }

    @Override
    public String toString() {
        // Returns null, not an empty string, when nothing has been written.
        return out.length() == 0 ? null : out.toString();
    }
}
