package com.syvetor.basis.utils.orderjson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonArrayWrapper;

/**
 * The ordered-JSON library's writer, which JsonArrayWrapper (that library's array) writes itself with: arrays and
 * values, compact or indented. Android's org.json.JSONStringer keeps the scopes and the buffer that the array's join
 * writes into package-private, so this is its own.
 */
public class JSONStringer {
    /** The text written so far. */
    public final StringBuilder II1i = new StringBuilder();
    private final List<Scope> stack = new ArrayList<>();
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

    /** Begins an array. */
    public JSONStringer II1i() throws JSONException {
        return llii1i(Scope.EMPTY_ARRAY, "[");
    }

    /** Ends the array begun last. */
    public JSONStringer lliil11II() throws JSONException {
        return iIliII11(Scope.EMPTY_ARRAY, Scope.NONEMPTY_ARRAY, "]");
    }

    /** Opens a scope (an array, or the join's bare NULL scope). */
    public JSONStringer llii1i(Scope empty, String openBracket) throws JSONException {
        if (stack.isEmpty() && II1i.length() > 0) {
            throw new JSONException("Nesting problem: multiple top-level roots");
        }
        beforeValue();
        stack.add(empty);
        II1i.append(openBracket);
        return this;
    }

    /** Closes the scope opened last, which must be empty or nonempty. */
    public JSONStringer iIliII11(Scope empty, Scope nonempty, String closeBracket) throws JSONException {
        Scope context = peek();
        if (context != nonempty && context != empty) {
            throw new JSONException("Nesting problem");
        }
        stack.remove(stack.size() - 1);
        if (context == nonempty) {
            newline();
        }
        II1i.append(closeBracket);
        return this;
    }

    /** Writes a value: an array, a JSON object, null, a boolean, a number or (quoted) any other value's text. */
    public JSONStringer iIi1iIl1l(Object value) throws JSONException {
        if (stack.isEmpty()) {
            throw new JSONException("Nesting problem");
        }
        if (value instanceof JsonArrayWrapper) {
            ((JsonArrayWrapper) value).writeTo(this);
            return this;
        }
        beforeValue();
        if (value == null || value instanceof Boolean || value == JSONObject.NULL) {
            II1i.append(value);
        } else if (value instanceof Number) {
            II1i.append(JSONObject.numberToString((Number) value));
        } else if (value instanceof JSONObject || value instanceof org.json.JSONArray) {
            String text = indent == null ? value.toString() : value instanceof JSONObject
                    ? ((JSONObject) value).toString(indent.length()) : ((org.json.JSONArray) value).toString(indent.length());
            II1i.append(indent == null ? text : text.replace("\n", "\n" + indentation()));
        } else {
            II1i.append(JSONObject.quote(value.toString()));
        }
        return this;
    }

    private Scope peek() throws JSONException {
        if (stack.isEmpty()) {
            throw new JSONException("Nesting problem");
        }
        return stack.get(stack.size() - 1);
    }

    private void beforeValue() throws JSONException {
        if (stack.isEmpty()) {
            return;
        }
        Scope context = peek();
        if (context == Scope.EMPTY_ARRAY) {
            stack.set(stack.size() - 1, Scope.NONEMPTY_ARRAY);
            newline();
        } else if (context == Scope.NONEMPTY_ARRAY) {
            II1i.append(',');
            newline();
        }
    }

    private void newline() {
        if (indent != null) {
            II1i.append('\n').append(indentation());
        }
    }

    private String indentation() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < stack.size(); i++) {
            text.append(indent);
        }
        return text.toString();
    }

    /** The text written, or null when nothing was. */
    @Override
    public String toString() {
        return II1i.length() == 0 ? null : II1i.toString();
    }
}
