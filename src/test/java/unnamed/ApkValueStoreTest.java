/*
 * Builds a small APK on disk and points the Application's sourceDir at it, so ApkValueStore and
 * ApkChannelReader read the channel from that file. Before each test, the static caches of both
 * readers are cleared; otherwise a value read by an earlier test would be returned. The apk helper
 * writes a one-entry zip. Given a channel, it splices a signing block between the entries and the
 * central directory and moves the end record's directory offset to match. Without a block, the
 * store falls back to AppConfig.configIndex as text and the reader gives an empty string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The app's channel id, as the SDK's config and the device info read it: from the installed APK. */
@RunWith(RobolectricTestRunner.class)
public class ApkValueStoreTest {
    private Application app;

    @Before
    public void forgetReadChannel() {
        app = RuntimeEnvironment.getApplication();
        // Both readers cache the first value they read in these statics.
        ApkValueStore.cachedValue = null;
        ApkChannelReader.channel = null;
    }

    @Test
    public void channelComesFromTheApkSigningBlock() throws Exception {
        // sourceDir is the path that the readers open to find the channel.
        app.getApplicationInfo().sourceDir = apk("{\"channel\":\"10086\"}").getPath();

        assertEquals("10086", ApkValueStore.getValue(app));
    }

    @Test
    public void apkWithoutAChannelGivesTheConfiguredDefault() throws Exception {
        app.getApplicationInfo().sourceDir = apk(null).getPath();

        // The fallback is the configured index turned into a string, not an empty value.
        assertEquals(String.valueOf(AppConfig.configIndex), ApkValueStore.getValue(app));
        assertEquals("", ApkChannelReader.getChannel(app));
    }

    /** A zip with one entry and, given a channel, an APK signing block (v2 layout) carrying it before the central directory. */
    private static File apk(String channelJson) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        byte[] bytes = zip.toByteArray();
        // ZipOutputStream writes no archive comment, so the end-of-central-directory record is the
        // fixed 22 bytes at the file's tail.
        int endRecord = bytes.length - 22;
        // Bytes 16–19 of that record hold the central directory's start offset, in little-endian
        // order.
        int centralDir = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt(endRecord + 16);
        byte[] block = new byte[0];
        if (channelJson != null) {
            byte[] value = channelJson.getBytes(StandardCharsets.UTF_8);
            // 12 counts the pair's 8-byte length and 4-byte id, and 24 counts the trailing 8-byte
            // size and 16-byte magic. For the 19-byte JSON {"channel":"10086"}, size is 55 and the
            // buffer is 63 bytes, because the leading size field is not counted in size.
            long size = 12 + value.length + 24;
            block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN)
                    .putLong(size).putLong(4 + value.length).putInt(0x71777777).put(value)
                    .putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII)).array();
            // The block is inserted before the central directory, so the recorded offset must grow
            // by the block's length, or zip readers would look for the directory in the wrong
            // place.
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).putInt(endRecord + 16, centralDir + block.length);
        }
        File file = File.createTempFile("app", ".apk");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The entries are written first, then the block, then the central directory and end
            // record. This puts the block immediately before the directory, which is where the
            // signing block's trailing magic is expected.
            out.write(bytes, 0, centralDir);
            out.write(block);
            out.write(bytes, centralDir, bytes.length - centralDir);
        }
        return file;
    }
}
