/*
 * Holds an ordered list of JSON values, built from JSON text, a Java array or a collection. Values
 * are read back by index in two ways: strict get methods that throw JSONException, or lenient opt
 * methods that return a fallback. JsonConverter handles type coercion and builds the errors, and
 * JSONStringer writes the output. Nested arrays and objects can only be read through getArray,
 * getJsonObject and the matching opt methods when they are stored as JsonArrayWrapper or
 * JsonObjectMap instances.
 */
package unnamed;

import androidx.annotation.RequiresApi;

import com.syvetor.basis.utils.orderjson.JSONStringer;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class JsonArrayWrapper {
    /**
     * Slots can hold null, either from putValue padding or from addObject(null). get treats a null
     * slot as missing, while opt returns it as null.
     */
    private final List<Object> values;

    public JsonArrayWrapper() {
        this.values = new ArrayList();
    }

    public JsonArrayWrapper(String response) throws JSONException {
        this(new JSONTokener(response));
    }

    /**
     * Accepts only a Java array, primitive or object. Each element is read reflectively and passed
     * through JsonObjectMap.wrap, so int[]{1, 2} yields two entries. A non-array argument throws
     * JSONException naming its class.
     */
    @RequiresApi(api = 19)
    public JsonArrayWrapper(Object stringOrCollection) throws JSONException {
        if (!stringOrCollection.getClass().isArray()) {
            throw new JSONException(StringDecoder.decode(new byte[] {  }, new byte[] {  }) + String.valueOf(stringOrCollection.getClass()));
        }
        int length = Array.getLength(stringOrCollection);
        this.values = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            addObject(JsonObjectMap.wrap(Array.get(stringOrCollection, i)));
        }
    }

    /**
     * A null collection leaves the array empty, and each element goes through JsonObjectMap.wrap.
     */
    @RequiresApi(api = 19)
    public JsonArrayWrapper(Collection copyFrom) {
        this();
        if (copyFrom != null) {
            for (Object obj : copyFrom) {
                addObject(JsonObjectMap.wrap(obj));
            }
        }
    }

    /**
     * The tokener's next value must be an org.json JSONArray, otherwise a type-mismatch error is
     * thrown. Its elements are copied exactly as its opt returns them, without wrapping.
     */
    public JsonArrayWrapper(JSONTokener tokener) throws JSONException {
        Object o = tokener.nextValue();
        if (!(o instanceof JSONArray)) {
            throw JsonConverter.typeMismatchError(o, StringDecoder.decode(new byte[] {  }, new byte[] {  }));
        }
        this.values = new ArrayList(((JSONArray) o).length());
        for (int i = 0; i < ((JSONArray) o).length(); i++) {
            addObject(((JSONArray) o).opt(i));
        }
    }

    /**
     * A Number passes through JsonConverter.checkFinite before it is stored, and anything else is
     * appended unchecked.
     */
    public void add(Object value) throws JSONException {
        if (value instanceof Number) {
            JsonConverter.checkFinite(((Number) value).doubleValue());
        }
        addObject(value);
    }

    public JsonArrayWrapper addInt(int value) {
        this.values.add(Integer.valueOf(value));
        return this;
    }

    public JsonArrayWrapper putInt(int index, int value) throws JSONException {
        return putValue(index, Integer.valueOf(value));
    }

    public JsonArrayWrapper addLong(long value) {
        this.values.add(Long.valueOf(value));
        return this;
    }

    /**
     * The value stored is the one that checkFinite returns.
     */
    public JsonArrayWrapper addDouble(double value) throws JSONException {
        this.values.add(Double.valueOf(JsonConverter.checkFinite(value)));
        return this;
    }

    public JsonArrayWrapper putDouble(int index, double value) throws JSONException {
        return putValue(index, Double.valueOf(value));
    }

    public JsonArrayWrapper putLong(int index, long value) throws JSONException {
        return putValue(index, Long.valueOf(value));
    }

    public JsonArrayWrapper addBoolean(boolean value) {
        this.values.add(Boolean.valueOf(value));
        return this;
    }


    public JsonArrayWrapper putBoolean(int index, boolean value) throws JSONException {
        return putValue(index, Boolean.valueOf(value));
    }

    /**
     * Stores the value as-is, including null, with no finiteness check. Other adders and the
     * constructors rely on this.
     */
    public JsonArrayWrapper addObject(Object value) {
        this.values.add(value);
        return this;
    }

    /**
     * Pads with nulls until the index exists, then overwrites it. For example, with size 2,
     * putValue(4, x) appends slots 2, 3 and 4 and then sets slot 4, giving size 5. A negative
     * index skips the padding, and set then throws IndexOutOfBoundsException.
     */
    public JsonArrayWrapper putValue(int index, Object value) throws JSONException {
        if (value instanceof Number) {
            JsonConverter.checkFinite(((Number) value).doubleValue());
        }
        while (this.values.size() <= index) {
            this.values.add(null);
        }
        this.values.set(index, value);
        return this;
    }

    /**
     * Throws JSONException in two cases: when the slot holds null, and when the index is out of
     * range (negative included). The second case is rethrown from IndexOutOfBoundsException with
     * both the index and the size in the message.
     */
    public Object get(int index) throws JSONException {
        try {
            Object value = this.values.get(index);
            if (value == null) {
                throw new JSONException(StringDecoder.decode(new byte[] {  }, new byte[] {  }) + index + StringDecoder.decode(new byte[] {  }, new byte[] {  }));
            }
            return value;
        } catch (IndexOutOfBoundsException e) {
            throw new JSONException(StringDecoder.decode(new byte[] {  }, new byte[] {  }) + index + StringDecoder.decode(new byte[] {  }, new byte[] {  }) + this.values.size() + StringDecoder.decode(new byte[] {  }, new byte[] {  }));
        }
    }

    /**
     * Never throws. An index outside 0..size-1 yields null.
     */
    public Object opt(int i) {
        if (i >= 0 && i < this.values.size()) {
            return this.values.get(i);
        }
        return null;
    }

    /**
     * Returns null when the index is out of range, otherwise removes the element and shifts the
     * later elements down by one.
     */
    public Object remove(int index) {
        return (index < 0 || index >= this.values.size()) ? null : this.values.remove(index);
    }

    /**
     * The typed getters share one pattern: get rejects missing values, JsonConverter coerces the
     * value, and a null from the converter means the type is incompatible and becomes
     * valueTypeError.
     */
    public boolean getBoolean(int index) throws JSONException {
        Object object = get(index);
        Boolean result = JsonConverter.toBoolean(object);
        if (result == null) {
            throw JsonConverter.valueTypeError(index, object, StringDecoder.decode(new byte[] {  }, new byte[] {  }));
        }
        return result.booleanValue();
    }

    public double getDouble(int index) throws JSONException {
        Object object = get(index);
        Double result = JsonConverter.toDouble(object);
        if (result == null) {
            throw JsonConverter.valueTypeError(index, object, StringDecoder.decode(new byte[] {  }, new byte[] {  }));
        }
        return result.doubleValue();
    }

    public int getInt(int index) throws JSONException {
        Object object = get(index);
        Integer result = JsonConverter.toInteger(object);
        if (result == null) {
            throw JsonConverter.valueTypeError(index, object, StringDecoder.decode(new byte[] {  }, new byte[] {  }));
        }
        return result.intValue();
    }

    public long getLong(int index) throws JSONException {
        Object object = get(index);
        Long result = JsonConverter.toLong(object);
        if (result == null) {
            throw JsonConverter.valueTypeError(index, object, StringDecoder.decode(new byte[] {  }, new byte[] {  }));
        }
        return result.longValue();
    }

    public String getString(int index) throws JSONException {
        Object object = get(index);
        String result = JsonConverter.toStringOrNull(object);
        if (result == null) {
            throw JsonConverter.valueTypeError(index, object, StringDecoder.decode(new byte[] {  }, new byte[] {  }));
        }
        return result;
    }

    /**
     * No coercion happens here: only a stored JsonArrayWrapper qualifies.
     */
    public JsonArrayWrapper getArray(int index) throws JSONException {
        Object object = get(index);
        if (object instanceof JsonArrayWrapper) {
            return (JsonArrayWrapper) object;
        }
        throw JsonConverter.valueTypeError(index, object, StringDecoder.decode(new byte[] {  }, new byte[] {  }));
    }

    public JsonObjectMap getJsonObject(int index) throws JSONException {
        Object object = get(index);
        if (object instanceof JsonObjectMap) {
            return (JsonObjectMap) object;
        }
        throw JsonConverter.valueTypeError(index, object, StringDecoder.decode(new byte[] {  }, new byte[] {  }));
    }

    /**
     * The opt variants never throw. A value that is missing, null or not convertible returns the
     * fallback.
     */
    public boolean optBooleanOr(int index, boolean fallback) {
        Boolean result = JsonConverter.toBoolean(opt(index));
        return result != null ? result.booleanValue() : fallback;
    }

    public boolean optBoolean(int index) {
        return optBooleanOr(index, false);
    }

    public double optDoubleOr(int index, double fallback) {
        Double result = JsonConverter.toDouble(opt(index));
        return result != null ? result.doubleValue() : fallback;
    }

    public double optDouble(int index) {
        // The default is NaN, so callers must test it with Double.isNaN, because NaN never equals
        // itself.
        return optDoubleOr(index, Double.NaN);
    }

    public int optIntOr(int index, int fallback) {
        Integer result = JsonConverter.toInteger(opt(index));
        return result != null ? result.intValue() : fallback;
    }

    public int optInt(int index) {
        return optIntOr(index, 0);
    }

    public long optLongOr(int index, long fallback) {
        Long result = JsonConverter.toLong(opt(index));
        return result != null ? result.longValue() : fallback;
    }

    public long optLong(int index) {
        return optLongOr(index, 0L);
    }

    public String optStringOr(int index, String fallback) {
        String result = JsonConverter.toStringOrNull(opt(index));
        return result != null ? result : fallback;
    }

    public String optString(int index) {
        return optStringOr(index, "");
    }

    public JsonArrayWrapper optJsonArray(int index) {
        Object object = opt(index);
        return object instanceof JsonArrayWrapper ? (JsonArrayWrapper) object : null;
    }

    public JsonObjectMap optJsonObject(int index) {
        Object object = opt(index);
        return object instanceof JsonObjectMap ? (JsonObjectMap) object : null;
    }

    /**
     * Pairs the names with the values by position, up to the shorter length. For example, 3 names
     * and 2 values give 2 entries. Returns null when either side is empty, and each key comes from
     * toStringOrNull of the name.
     */
    public JsonObjectMap toJsonObject(JsonArrayWrapper names) throws JSONException {
        JsonObjectMap result = new JsonObjectMap();
        int length = Math.min(names.length(), this.values.size());
        if (length == 0) {
            return null;
        }
        for (int i = 0; i < length; i++) {
            result.put(JsonConverter.toStringOrNull(names.opt(i)), opt(i));
        }
        return result;
    }

    public int length() {
        return this.values.size();
    }

    /**
     * True for an index out of range, a null slot, or the JsonObjectMap.NULL sentinel.
     */
    public boolean isNull(int index) {
        Object value = opt(index);
        return value == null || value == JsonObjectMap.NULL;
    }

    /**
     * Unlike writeTo, this never calls array() or endArray(). The separator is appended straight
     * to the stringer's buffer between values, and each value goes through stringer.value.
     */
    public String join(String separator) throws JSONException {
        JSONStringer stringer = new JSONStringer();
        stringer.open(JSONStringer.Scope.NULL, "");
        int length = this.values.size();
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                stringer.out.append(separator);
            }
            stringer.value(this.values.get(i));
        }
        stringer.close(JSONStringer.Scope.NULL, JSONStringer.Scope.NULL, "");
        return stringer.out.toString();
    }

    /**
     * Returns null instead of throwing when writing fails. The indented variant below lets the
     * exception propagate.
     */
    @Override
    public String toString() {
        try {
            JSONStringer stringer = new JSONStringer();
            writeTo(stringer);
            return stringer.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public String toStringIndented(int indentSpaces) throws JSONException {
        JSONStringer stringer = new JSONStringer(indentSpaces);
        writeTo(stringer);
        return stringer.toString();
    }

    /**
     * Writes this array and its values in order into the given stringer, so the array can also be
     * nested inside a larger output.
     */
    public void writeTo(JSONStringer stringer) throws JSONException {
        stringer.array();
        for (Object value : this.values) {
            stringer.value(value);
        }
        stringer.endArray();
    }

    /**
     * Two arrays are equal when their lists hold equal elements in the same order, which matches
     * hashCode.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof JsonArrayWrapper) && ((JsonArrayWrapper) o).values.equals(this.values);
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }
}
