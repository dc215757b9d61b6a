/*
 * Static helpers for null checks, boxed-number equality, three-way comparison and throwing
 * standard exceptions. Most throwing helpers pass the new exception through sanitizeException,
 * which cuts the stack trace after the last frame of this class so that it starts at the code that
 * called the check. throwUnsupported and the methods that delegate to it skip this step. The
 * parameter checks that name their caller depend on a fixed stack depth, so the length of the
 * chain of private helpers between them and buildParameterMessage matters.
 */
package unnamed;

import java.util.Arrays;

import kotlin.KotlinNullPointerException;
import kotlin.SinceKotlin;
import kotlin.UninitializedPropertyAccessException;

public class IntrinsicsKt {
    /**
     * The private constructor keeps the class static-only.
     */
    private IntrinsicsKt() {
    }

    public static String stringPlus(String str, Object obj) {
        // Java string concatenation turns a null on either side into "null", so stringPlus(null,
        // null) returns "nullnull".
        return str + obj;
    }

    @SinceKotlin(version = "1.1")
    public static boolean areEqualDoubleBoxed(double d, Double d2) {
        // Uses primitive ==, so a NaN never equals anything while 0.0 and -0.0 compare equal; a
        // null box always gives false.
        return d2 != null && d == d2.doubleValue();
    }

    @SinceKotlin(version = "1.1")
    public static boolean areEqualFloatBoxed(Float f, Float f2) {
        // Two nulls count as equal and exactly one null as unequal; otherwise the unboxed values
        // are compared with ==, under the same NaN and signed-zero rules.
        if (f != null) {
            return f2 != null && f.floatValue() == f2.floatValue();
        }
        if (f2 != null) {
            return false;
        }
        return true;
    }

    // Drops all frames up to and including the last one of the given class
    public static <T extends Throwable> T sanitizeStackTrace(T t, String str) {
        StackTraceElement[] stackTrace = t.getStackTrace();
        int length = stackTrace.length;
        int i = -1;
        // The loop runs to the end rather than stopping at the first match, so the last matching
        // frame wins. For frames [A, X, A, Y] and class A, i becomes 2 and only [Y] is kept. With
        // no match, i stays -1 and copying from index 0 keeps the whole trace.
        for (int i2 = 0; i2 < length; i2++) {
            if (str.equals(stackTrace[i2].getClassName())) {
                i = i2;
            }
        }
        t.setStackTrace(Arrays.copyOfRange(stackTrace, i + 1, length));
        return t;
    }

    public static void checkParameterNotNull(Object obj, String str) {
        if (obj == null) {
            throw sanitizeException(new IllegalStateException(str + " must not be null"));
        }
    }

    public static void throwIllegalState(String str) {
        throw sanitizeException(new IllegalStateException(str));
    }

    public static void throwKotlinNullPointer() {
        throw sanitizeException(new KotlinNullPointerException());
    }

    private static <T extends Throwable> T sanitizeException(T t) {
        // For checkNotNull, the exception built in throwNullPointerDefault has the frames
        // [throwNullPointerDefault, checkNotNull, caller]. The last frame of this class is at
        // index 1, so only [caller] remains.
        return sanitizeStackTrace(t, IntrinsicsKt.class.getName());
    }

    public static void throwUnsupported(String str) {
        // Thrown without sanitizing, so its stack trace still begins inside this class.
        throw new UnsupportedOperationException(str);
    }

    @SinceKotlin(version = "1.4")
    public static void throwNullPointer(String str) {
        throw sanitizeException(new NullPointerException(str));
    }

    public static boolean areEqual(Object obj, Object obj2) {
        // Null-safe equality: a null on the left equals only null; otherwise the left object's
        // equals decides.
        return obj == null ? obj2 == null : obj.equals(obj2);
    }

    public static void checkNotNull(Object obj) {
        if (obj == null) {
            throwNullPointerDefault();
        }
    }

    public static void throwUnsupportedOperation(String str) {
        throwUnsupported(str);
    }

    @SinceKotlin(version = "1.1")
    public static boolean areEqualBoxedUnboxed(Double d, double d2) {
        return d != null && d.doubleValue() == d2;
    }

    public static void throwReifiedError() {
        throwUnsupported("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.");
    }

    public static void throwAssertionError(String str) {
        throw sanitizeException(new AssertionError(str));
    }

    private static void throwIllegalArgument(String str) {
        throw sanitizeException(new IllegalArgumentException(buildParameterMessage(str)));
    }

    public static void throwIllegalStateDefault() {
        throw sanitizeException(new IllegalStateException());
    }

    public static void throwUnsupportedUsing(int i, String str, String str2) {
        throwUnsupported(str2);
    }

    public static void checkNotNullState(Object obj, String str) {
        if (obj == null) {
            throw sanitizeException(new IllegalStateException(str));
        }
    }

    private static String buildParameterMessage(String str) {
        // Index 4 is a fixed depth counted from the top of the current trace, which includes this
        // method, the private throwing helper and the public check that called it. Adding or
        // removing a wrapper in that chain changes which method the message names.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        return "Parameter specified as non-null is null: method " + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + ", parameter " + str;
    }

    public static void checkNotNullParameter(Object obj, String str) {
        if (obj == null) {
            throwNullPointerParameter(str);
        }
    }

    @SinceKotlin(version = "1.1")
    public static boolean areEqualDoubleObjects(Double d, Double d2) {
        if (d != null) {
            return d2 != null && d.doubleValue() == d2.doubleValue();
        }
        if (d2 != null) {
            return false;
        }
        return true;
    }

    public static void throwUninitializedProperty(String str) {
        throw sanitizeException(new UninitializedPropertyAccessException(str));
    }

    private static void throwNullPointerParameter(String str) {
        throw sanitizeException(new NullPointerException(buildParameterMessage(str)));
    }

    @SinceKotlin(version = "1.1")
    public static boolean areEqualFloatPrimitive(float f, Float f2) {
        return f2 != null && f == f2.floatValue();
    }

    public static void checkNotNullStateMessage(Object obj, String str) {
        if (obj == null) {
            throw sanitizeException(new IllegalStateException(str));
        }
    }

    public static void checkReturnNotNull(Object obj, String str, String str2) {
        if (obj == null) {
            // Joins the two arguments as class and member: str "a.B" and str2 "m" give a message
            // ending in "a.B.m".
            throw sanitizeException(new IllegalStateException("Method specified as non-null returned null: " + str + "." + str2));
        }
    }

    public static void throwAssertionErrorDefault() {
        throw sanitizeException(new AssertionError());
    }

    public static void throwKotlinNullPointerMessage(String str) {
        throw sanitizeException(new KotlinNullPointerException(str));
    }

    public static void throwIllegalArgumentMessage(String str) {
        throw sanitizeException(new IllegalArgumentException(str));
    }

    public static void checkNotNullWithNpe(Object obj, String str) {
        if (obj == null) {
            throw sanitizeException(new NullPointerException(str + " must not be null"));
        }
    }

    public static void checkParameterNotNullIllegalArg(Object obj, String str) {
        if (obj == null) {
            throwIllegalArgument(str);
        }
    }

    public static void checkClassExists(String str) throws ClassNotFoundException {
        // Turns an internal name such as "a/b/C" into the binary name "a.b.C" that Class.forName
        // expects.
        String replace = str.replace('/', '.');
        try {
            Class.forName(replace);
        } catch (ClassNotFoundException e) {
            // The original exception is kept as the cause, and the new one is sanitized so its
            // trace starts at the caller.
            throw sanitizeException(new ClassNotFoundException("Class " + replace + " is not found. Please update the Kotlin runtime to the latest version", e));
        }
    }

    public static void throwIllegalArgumentDefault() {
        throw sanitizeException(new IllegalArgumentException());
    }

    @SinceKotlin(version = "1.4")
    public static void throwNullPointerDefault() {
        throw sanitizeException(new NullPointerException());
    }

    public static void throwReifiedTypeError() {
        throwReifiedError();
    }

    public static void checkClassVersion(String str, String str2) throws ClassNotFoundException {
        String replace = str.replace('/', '.');
        try {
            Class.forName(replace);
        } catch (ClassNotFoundException e) {
            throw sanitizeException(new ClassNotFoundException("Class " + replace + " is not found: this code requires the Kotlin runtime of version at least " + str2, e));
        }
    }

    public static void checkFieldNotNull(Object obj, String str, String str2) {
        if (obj == null) {
            throw sanitizeException(new IllegalStateException("Field specified as non-null is null: " + str + "." + str2));
        }
    }

    public static void throwLateinitNotInitialized(String str) {
        // Wraps the name in a fixed message: "x" gives "lateinit property x has not been
        // initialized". The result is thrown as an UninitializedPropertyAccessException through
        // the sanitizing path.
        throwUninitializedProperty("lateinit property " + str + " has not been initialized");
    }

    @SinceKotlin(version = "1.1")
    public static boolean areEqualFloatUnboxed(Float f, float f2) {
        return f != null && f.floatValue() == f2;
    }

    public static void throwReifiedTypeInline(int i, String str) {
        throwReifiedError();
    }

    public static void checkNotNullNpeParam(Object obj, String str) {
        if (obj == null) {
            throwNullPointer(str);
        }
    }

    public static int compareInts(int i, int i2) {
        // Compares instead of subtracting, so extreme values cannot overflow.
        // compareInts(Integer.MIN_VALUE, 1) returns -1, whereas MIN_VALUE - 1 would wrap to a
        // positive number.
        if (i < i2) {
            return -1;
        }
        return i == i2 ? 0 : 1;
    }

    public static int compareLongs(long j, long j2) {
        // Gives the same -1, 0 or 1 result as compareInts, for longs.
        if (j < j2) {
            return -1;
        }
        return j == j2 ? 0 : 1;
    }

    /**
     * Holder has only a private constructor, so code outside IntrinsicsKt cannot create it.
     */
    @SinceKotlin(version = "1.4")
    public static class Holder {
        private Holder() {}
    }
}
