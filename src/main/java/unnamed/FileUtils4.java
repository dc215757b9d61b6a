/*
 * Static Android file helpers for reading text from assets, files or possibly gzip-compressed
 * bytes, writing bytes, text and bitmaps, and deleting directory trees. Writers call ensureFile
 * first so that the parent directories and the file exist. deleteFile and deleteChildren call each
 * other to empty and then remove nested directories. Most failures are caught and printed, so
 * callers get null, false or partial text instead of an exception.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

/**
 * Description: 文件读写，删除等操作
 */
public class FileUtils4 {

    /**
     * Null is ignored and close failures are only printed, so finally blocks can pass streams that
     * were never opened.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取Assets下文件
     */
    public static String readAssetText(Context context, String assetKey) {
        // Returns null for a missing context or an empty name, but an empty or partial string if
        // the asset cannot be opened or read.
        if (context == null || TextUtils.isEmpty(assetKey)) {
            return null;
        }
        InputStreamReader isr = null;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {
            isr = new InputStreamReader(context.getResources().getAssets().open(assetKey));
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are appended without separators, so line breaks are dropped: "a\nb" comes
                // back as "ab".
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(isr);
            closeQuietly(br);
        }
        return sb.toString();
    }

    /**
     * 保存图片到选中文件
     */
    public static boolean saveBitmap(Bitmap bmp, String filePath, Bitmap.CompressFormat format) {
        if (bmp == null || bmp.isRecycled() || TextUtils.isEmpty(filePath) || format == null) {
            return false;
        }
        boolean result = false;
        FileOutputStream out = null;
        try {
            ensureFile(filePath);
            out = new FileOutputStream(filePath);
            // Quality 100 is requested; compress's own true or false becomes the result, and an
            // exception leaves it false.
            result = bmp.compress(format, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
        return result;
    }

    /**
     * 从文件中读取文本
     */
    public static String readFileText(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        // A missing file yields null, while a read failure yields whatever text was gathered
        // before it.
        if (!file.exists()) {
            return null;
        }
        InputStreamReader isr = null;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {
            // No charset is given, so bytes are decoded with the platform default.
            isr = new InputStreamReader(new FileInputStream(file));
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(isr);
            closeQuietly(br);
        }
        return sb.toString();
    }

    /*** 删除一个文件夹下的所有文件夹和文件 */
    public static boolean deleteChildren(String filePath) {
        // Returns false for a missing path or a plain file. Otherwise it deletes each file
        // directly inside and returns true only if at least one subdirectory was found.
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        } else {
            if (!file.isDirectory()) {
                return false;
            } else {
                String[] tempList = file.list();
                File temp = null;
                boolean hasEmpty = false;

                for (String tempFile : tempList) {
                    if (filePath.endsWith(File.separator)) {
                        temp = new File(filePath + tempFile);
                    } else {
                        temp = new File(filePath + File.separator + tempFile);
                    }

                    if (temp.isFile()) {
                        temp.delete();
                    }

                    if (temp.isDirectory()) {
                        // Each subdirectory is emptied first and then passed to deleteFile, which
                        // calls deleteChildren on it again before deleting the now-empty
                        // directory.
                        deleteChildren(filePath + lIllllI.II1i(new byte[]{}, new byte[]{}) + tempFile);
                        deleteFile(filePath + lIllllI.II1i(new byte[]{}, new byte[]{}) + tempFile);
                        hasEmpty = true;
                    }
                }

                // The flag reports that a subdirectory was seen, not that every deletion
                // succeeded.
                return hasEmpty;
            }
        }
    }

    /*** 删除文件或文件夹 */
    public static void deleteFile(String filePath) {
        try {
            // deleteChildren leaves a plain file untouched and returns false, so the delete below
            // handles both single files and directories that have just been emptied.
            deleteChildren(filePath);
            File myFilePath = new File(filePath);
            myFilePath.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确保文件被创建
     */
    public static File ensureFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        try {
            File file = new File(filePath);
            File parent = file.getParentFile();
            // A path with no parent component makes getParentFile return null; the resulting
            // exception is caught and the method returns null.
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                // An existing file is returned as is; truncating or appending is left to the
                // caller's stream.
                file.createNewFile();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 复制字节到文件中
     *
     * @param append   是否追加
     */
    public static boolean writeBytes(byte[] data, String filePath, boolean append) {
        if (data == null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        boolean result = false;
        FileOutputStream fos = null;
        try {
            // If ensureFile returns null, the FileOutputStream constructor throws and the method
            // returns false.
            File file = ensureFile(filePath);
            // With append false the file is truncated before writing; with true the data goes
            // after the existing bytes.
            fos = new FileOutputStream(file, append);
            fos.write(data);
            fos.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
        return result;
    }

    /**
     * 复制字符串进文件
     */
    public static boolean writeText(String filePath, String content, boolean append) {
        // Empty content is rejected, so this method cannot truncate a file to zero length.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(content)) {
            return false;
        }
        boolean result = false;
        FileWriter fw = null;
        try {
            ensureFile(filePath);
            fw = new FileWriter(filePath, append);
            fw.write(content);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fw);
        }
        return result;
    }

    /**
     * 读取压缩过的文本 gzip格式读取
     */
    public static String readCompressedText(byte[] content) {
        // content must hold at least two bytes; a null or shorter array throws here, outside the
        // try block.
        byte[] unpack = new byte[2];
        unpack[1] = content[1];
        unpack[0] = content[0];
        // 压缩并不一定是gZip格式 单也有可能是非GZIP格式
        final int gzipFormatCode = (unpack[0] << 8) | (unpack[1] & 0xff);
        final boolean compressed = (gzipFormatCode == 0x1f8b);
        InputStream inputStream = null;
        StringBuilder sb = new StringBuilder();
        try {
            inputStream = new ByteArrayInputStream(content);
            // Data without the gzip header is read as plain bytes rather than rejected.
            if (compressed) {
                inputStream = new GZIPInputStream(inputStream);
            }
            // The charset name comes from lIllllI.II1i, and the reader buffers 1000 characters.
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream,
                    lIllllI.II1i(new byte[]{}, new byte[]{})), 1000);
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        return sb.toString();
    }

}
