/*
 * Resolves the app's channel, first from ApkInfoUtils and otherwise from the name of an entry
 * inside the installed APK archive, caching the result in the static channel field. getChannel
 * triggers readChannelFromApk only while channelEntryName is still null, and that method always
 * leaves it non-null. The entry name is then split on a decoded separator, and its second piece is
 * kept only if it parses as an integer; otherwise the channel is empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 读取当前APP版本的渠道号.
 */
public class ApkChannelReader {

    /**
     * Name of the last matching archive entry. It is set to "" when no entry matched or reading
     * failed, so null only means the archive has not been scanned yet.
     */
    private static String channelEntryName;
    private static final String presetValue = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * A non-empty value short-circuits getChannel. An empty result sends each later call back to
     * ApkInfoUtils, but the archive is not scanned again.
     */
    public static String channel;

    /**
     * 获取渠道信息（默认为空）.
     */
    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = ApkInfoUtils.getApkChannel(context);
        if (TextUtils.isEmpty(channel)) {
            if (channelEntryName == null) {
                readChannelFromApk(context);
            }
            // Given a name that splits into {"a", "123"}, channel becomes "123". With fewer than
            // two pieces it stays "".
            String[] sz = channelEntryName.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            channel = "";

            if (sz.length >= 2) {
                channel = sz[1];
            }

            // A second piece that Integer.parseInt rejects, such as non-numeric text or a value
            // beyond int range, leaves the channel empty.
            try {
                Integer.parseInt(channel);
            } catch (Exception e) {
                channel = "";
            }
        }
        return channel;
    }

    /**
     * 从安装包文件中读取entry
     */
    private static synchronized void readChannelFromApk(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        Enumeration<?> entries;
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            zipFile = new ZipFile(sourceDir);
            entries = zipFile.entries();
            ZipEntry entry;
            String name;
            while (entries.hasMoreElements()) {
                entry = (ZipEntry) entries.nextElement();
                name = entry.getName();
                // Every entry is checked and later matches overwrite earlier ones, so the last
                // matching entry in the archive's order wins.
                if (name.startsWith(prefix)) {
                    channelEntryName = name;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This runs in finally, so even after an IOException getChannel can call split without
            // a null check, and no rescan happens.
            if (channelEntryName == null) {
                channelEntryName = "";
            }
        }
    }
}
