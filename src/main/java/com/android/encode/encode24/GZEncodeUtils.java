/*
 * Converts between plain text and a gzip-then-Base64 string. aEn3 compresses the UTF-8 bytes and
 * encodes them without line breaks, and aDe3 reverses both steps.
 */
package com.android.encode.encode24;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** The app server's body encoding: text is gzipped and Base64-encoded (aEn3), and back (aDe3; "" when the text is not so encoded). */
public class GZEncodeUtils {

    public static String aEn3(String text) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The try-with-resources closes the gzip stream before the next step reads the bytes;
            // closing writes the gzip trailer, so reading earlier would give a truncated stream.
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(text.getBytes(StandardCharsets.UTF_8));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String aDe3(String encoded) {
        // Bad Base64 makes decode throw IllegalArgumentException, and bytes without a gzip header
        // make the stream throw IOException; both reach the catch and yield an empty string.
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }
}
