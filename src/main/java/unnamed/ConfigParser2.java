/*
 * Parses a map of configuration values into title, source and a params string, then splits params
 * into pieces and fills channel, medium, campaign and content from the pieces that begin with
 * known prefixes. All keys, prefixes and markers come from StringDecoder. A null map or a missing
 * params entry leaves the affected fields null, and the getters return whatever was set, with no
 * defaults.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

/**
 * 配置参数解析
 */
public class ConfigParser2 {
    private String channel;
    private String title;
    private String medium;
    private String source;
    private String params;
    private String campaign;
    private String content;

    /**
     * Keys other than the three recognized ones are ignored, and because map keys are unique each
     * of those fields is set at most once.
     */
    public ConfigParser2(Map<String, String> map, boolean needTrim) {
        if (map == null) {
            return;
        }
        for (String key : map.keySet()) {
            if (TextUtils.equals(key, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                this.title = map.get(key);
                continue;
            }
            if (TextUtils.equals(key, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                this.params = map.get(key);
                continue;
            }
            if (TextUtils.equals(key, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                this.source = map.get(key);
                continue;
            }
        }
        // Without params, channel, medium, campaign and content stay null.
        if (this.params == null) {
            return;
        }
        // String.split treats the decoded separator as a regular expression and drops trailing
        // empty pieces.
        String[] paramsArray = this.params.split(StringDecoder.decode(new byte[]{11}, new byte[]{}));
        for (String param : paramsArray) {
            // Prefixes are tested in order and continue stops at the first match; a later piece
            // with the same prefix overwrites the earlier value.
            if (param.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
               String str =  stripPrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), param);
               this.channel = trimValue(str, needTrim);
                continue;
            }

            if (param.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                String s =  stripPrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), param);
                this.medium = trimValue(s, needTrim);
                continue;
            }

            if (param.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                String s =  stripPrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), param);
                this.campaign = trimValue(s, needTrim);
                continue;
            }

            if (param.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                String s =  stripPrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), param);
                this.content = trimValue(s, needTrim);
                continue;
            }
        }
    }

    private String stripPrefix(String prefix, String str) {
        // Drops prefix.length() characters from the front, so prefix "a=" with "a=x" gives "x".
        return str.substring(prefix.length(), str.length());
    }

    private String trimValue(String str, boolean needTrim) {
        // Returns str unchanged when needTrim is false or str is null or empty.
        if (needTrim && !TextUtils.isEmpty(str)) {
            if (str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // replaceFirst treats the marker as a regular expression and removes its first
                // match, which here sits at the start.
                str = str.replaceFirst(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            }

            if (str.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // Removes exactly one trailing character, whatever the marker's length.
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    public String getChannel() {
        return channel;
    }

    public String getTitle() {
        return title;
    }

    public String getMedium() {
        return medium;
    }

    public String getSource() {
        return source;
    }

    public String getParams() {
        return params;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        // Only campaign, title, source and params appear; channel, medium and content are left
        // out.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + campaign
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + title
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + source
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + params
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
