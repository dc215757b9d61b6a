/*
 * Pretty-prints JSON text by scanning it character by character while tracking quote state and
 * nesting depth, and reads optional string fields from a JSONObject.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFormatter {

    /**
     * Appends one tab per indent level; a zero or negative level appends nothing.
     */
    private static void appendIndent(StringBuilder sb, int indent) {
        try {
            for (int i = 0; i < indent; i++) {
                sb.append('\t');
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns null both when the key is absent and when it holds JSON null.
     */
    public static String optStringOrNull(JSONObject json, String key) throws JSONException {
        if (json.has(key) && !json.isNull(key)) {
            return json.getString(key);
        }
        return null;
    }

    /**
     * 将 JSON 字符串按层级换行并缩进，引号内的内容保持不变。
     */
    public static String formatJson(String srcJson) {
        // Any exception during formatting yields an empty string, as does null or empty input.
        try {
            if (srcJson == null || "".equals(srcJson)) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            // Holds the last character seen, so a quote or comma right after a backslash is
            // treated as escaped.
            char previous = '\0';
            boolean inQuotes = false;
            int indent = 0;

            for (int i = 0; i < srcJson.length(); i++) {

                char currentChar = srcJson.charAt(i);

                switch (currentChar) {
                    case '"':
                        if (previous != '\\') inQuotes = !inQuotes;
                        sb.append(currentChar);
                        break;
                    // Commas outside strings end the line and indent to the current depth.
                    case ',':
                        sb.append(currentChar);
                        if (previous != '\\' && !inQuotes) {
                            sb.append('\n');
                            appendIndent(sb, indent);
                        }
                        break;
                    // Opening brackets raise the depth before indenting and closing ones lower it
                    // first, so {"a":1} becomes a brace, newline, tab, "a":1, newline and the
                    // closing brace.
                    case '[':
                    case '{':
                        sb.append(currentChar);
                        if (!inQuotes) {
                            sb.append('\n');
                            indent++;
                            appendIndent(sb, indent);
                        }
                        break;
                    case ']':
                    case '}':
                        if (!inQuotes) {
                            sb.append('\n');
                            indent--;
                            appendIndent(sb, indent);
                        }
                        sb.append(currentChar);
                        break;
                    // All other characters, including whitespace already in the input, are copied
                    // unchanged.
                    default:
                        sb.append(currentChar);
                        break;
                }
                previous = currentChar;
            }
            return sb.toString();
        } catch (Exception ignore) {
        }
        return "";
    }
}
