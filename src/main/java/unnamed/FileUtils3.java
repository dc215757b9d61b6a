/*
 * Static helpers for Android file storage and images. deleteDirectory empties a tree depth-first
 * through deleteFile before removing it, and calculateSize walks a tree the same way to sum file
 * lengths. readFile reads text, while appendLine and writeLog append it. getDiskCachePath prefers
 * the external cache over the internal one. saveImageToGallery writes a bitmap through MediaStore
 * on Android Q and above, or to a plain file that it then registers and broadcasts on older
 * versions. Most errors are caught and printed rather than thrown, so callers see failure only
 * through a return value where one exists.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class FileUtils3 {
    /**
     * 删除文件夹以及目录下的文件
     *
     * @param dirPath 被删除文件夹的路径
     *
     * @return 文件夹删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String dirPath) {
        //如果dirPath不以文件分隔符结尾，自动添加文件分隔符
        final String s = (!dirPath.endsWith(File.separator) ? dirPath + File.separator : dirPath);
        File dirFile = new File(s);
        //如果s对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            // A missing path or a plain file returns false and deletes nothing, so this cannot
            // remove a single file.
            return false;
        }
        // flag starts true, so an empty directory, or a null listFiles result, falls straight
        // through to deleting the directory itself.
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        if (files != null) {
            // Subdirectories are recursed into and emptied before the loop moves on. The first
            // failure stops the loop, and entries already deleted stay deleted; nothing is rolled
            // back.
            for (int i = 0; i < files.length; i++) {
                //删除子文件s
                if (files[i].isFile()) {
                    flag = deleteFile(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
                //删除子目录
                else {
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
            }
        }
        // A failed child leaves the directory non-empty, so deleting it is not even attempted.
        if (!flag) {
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            // File.delete removes only an empty directory, which is why the children are deleted
            // first.
            return true;
        }
        return false;
    }

    /**
     * Byte size of a file, or of a whole directory tree, with no filter applied.
     */
    public static long getSize(File file) {
        return calculateSize(file, null);
    }

    /**
     * The filter is applied only to the top directory's direct children. The recursion goes
     * through getSize, which passes null, so deeper levels count every file. Example: a filter
     * accepting sub but not a.log, on a directory holding a.log (10 bytes) and sub/x.txt (5
     * bytes), gives 5.
     */
    public static long calculateSize(final File file, final FilenameFilter filter) {
        if (file == null) return 0;
        // A null or missing file counts as 0, and so does an empty directory.
        if (!file.exists()) return 0;
        long size = 0;
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error; that case is counted as an empty directory.
            final File[] children = file.listFiles(filter);
            if (children != null) {
                for (File child : children) {
                    size += getSize(child);
                }
            }
        }
        else {
            size = file.length();
        }
        return size;
    }

    /**
     * Decodes with the platform default charset. Every line, the last included, gets a "\n"
     * appended, so "a\r\nb" comes back as "a\nb\n". A directory or a missing file yields "".
     */
    public static String readFile(String path) {
        File f = new File(path);
        String res = "";
        if (!f.isDirectory()) {
            InputStream instream = null;
            try {
                instream = new FileInputStream(f);
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                //分行读取
                while ((line = buffreader.readLine()) != null) {
                    res += line + "\n";
                }
            } catch (Exception e) {
                // A read error is only logged, and the caller gets whatever lines were read before
                // it, possibly "".
                Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
            } finally {
                try {
                    if (instream != null) {
                        // Closing the underlying stream is enough here, because the reader
                        // wrappers hold no other resource.
                        instream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Creates the directory chain if needed, then an empty file with the decoded name inside it.
     * An existing file is left untouched, and a failed mkdirs shows up only as a printed
     * createNewFile exception.
     */
    public static void createFileInDir(String dir) {
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(dir, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the app's external cache directory when the external storage state equals the decoded
     * constant or external storage is not removable. Otherwise it falls back to getCacheDir, and
     * returns null only if neither directory exists.
     */
    public static String getDiskCachePath(Context context) {
        String cachePath;
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File file = context.getExternalCacheDir();
            if (file != null && file.exists()) {
                cachePath = file.getPath();
            }
            else cachePath = null;
        }
        else cachePath = null;
        // Reached when external storage is unusable, or when its cache directory is null or does
        // not exist.
        if (cachePath == null) {
            File file = context.getCacheDir();
            if (file != null && file.exists()) {
                cachePath = file.getPath();
            }
        }
        return cachePath;
    }

    /**
     * Overwrites any existing file, because FileOutputStream truncates it. Quality 100 is passed,
     * and lossless PNG ignores it. Failures are only printed and nothing is returned.
     */
    public static void saveBitmap(Bitmap bm, String path, Bitmap.CompressFormat format) {
        FileOutputStream fos = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                // 父目录不存在的情况下，先创建父目录
                try {
                    File parentFile = file.getParentFile();
                    // FileOutputStream creates a missing file itself but not missing parent
                    // directories, so this mkdirs is what lets a path under a new folder succeed.
                    if (parentFile != null && !parentFile.exists())
                        parentFile.mkdirs();
                    file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            fos = new FileOutputStream(path);
            bm.compress(format, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    // Flushing before close pushes out any buffered bytes; if either call throws,
                    // the exception is printed and the stream may be left unclosed.
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Splits on the decoded regex and returns the last token. Because split drops trailing empty
     * tokens, null comes back only when the whole path consists of pattern matches.
     */
    public static String getLastSegment(String filePath) {
        String[] tokens = filePath.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (tokens != null && tokens.length > 0) {
            return tokens[tokens.length - 1];
        }
        return null;
    }

    /**
     * Returns false for a null or blank path, a missing file, or a failed delete. File.delete also
     * removes empty directories, so those count as deleted too.
     */
    public static boolean deleteFile(String filePath) {
        if (filePath == null || "".equals(filePath.trim())) {
            return false;
        }
        File sFile = new File(filePath);
        return sFile.exists() && sFile.delete();
    }

    /**
     * 文件最后追加一行log
     */
    public static void appendLine(String path, String data) {
        //新建文件
        File file = new File(path);
        // createNewFile fails when the parent directory is missing. The error is logged, and the
        // append below still runs and fails again into its own catch.
        if (!file.exists()) {
            // 文件不存在，先创建文件
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        // bw stays null if opening the stream throws, which is why the finally block checks it
        // before closing.
        BufferedWriter bw = null;
        try {
            // 创建带缓存的写入流，true为append追加的意思
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            // 写入内容
            bw.write(data, 0, data.length());
            // 新插入一行
            bw.newLine();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } finally {
            // Closing the BufferedWriter flushes its buffer, so without this the appended line
            // could be lost. The text uses the default charset and the system line separator.
            if (bw != null) {
                try {
                    // 关闭资源
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }
    }

    public static void writeLog(String fileName, String msg)
    {
        // Prefixes msg with whatever DateUtils2.formatNow returns plus a space, then appends it as
        // one line.
        appendLine(fileName,DateUtils2.formatNow()+" "+msg);
    }


    public static void saveImageToGallery(Context context, Bitmap bmp, boolean showToast, String fileName, Bitmap.CompressFormat format) {
        // Nothing is saved unless the decoded permission is granted; otherwise the short toast at
        // the end is shown.
        if(PermissionUtils.isGranted(StringDecoder.decode(new byte[]{}, new byte[]{})))
        {
            // On Q and above, a MediaStore row is inserted whose keys are decoded strings, with
            // values built from fileName, ext and DIRECTORY_PICTURES, and the bitmap is streamed
            // to the returned Uri.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                ContentResolver resolver = AppHelper.getApplication().getContentResolver();
                ContentValues contentValues = new ContentValues();
                String ext = StringDecoder.decode(new byte[]{}, new byte[]{});
                // ext is replaced only for PNG, so JPEG, WEBP and every other format keep the
                // first decoded extension.
                if(format == Bitmap.CompressFormat.PNG)
                {
                    ext = StringDecoder.decode(new byte[]{}, new byte[]{});
                }

                contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fileName + StringDecoder.decode(new byte[]{}, new byte[]{}) + ext);
                contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ext);
                contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fileName);
                contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Environment.DIRECTORY_PICTURES);
                Uri url = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // A null insert result means the row was not created, so the failure toast is
                // shown instead. On this path showToast is ignored, and the success toast appears
                // whenever the stream opens.
                if(url!=null)
                {
                    // Try-with-resources closes the stream. An IOException is swallowed, so the
                    // caller gets no signal.
                    try (OutputStream outputStream = resolver.openOutputStream(url)) {
                        if (outputStream!=null) {
                            bmp.compress(format, 100, outputStream);
                            ToastHelper.show(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    } catch (IOException e) {

                    }
                }
                else
                {
                    ToastHelper.show(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
            else
            {
                // Before Q, the target is a file path built under the external storage root. A
                // later brand check that matches overrides the path chosen earlier.
                String storePath = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, new byte[]{}) + fileName + StringDecoder.decode(new byte[]{}, new byte[]{});
                if (Build.BRAND.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    storePath = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, new byte[]{}) + fileName + StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                if (Build.BRAND.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    storePath = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, new byte[]{}) + fileName + StringDecoder.decode(new byte[]{}, new byte[]{});
                }

                File appDir = new File(storePath);
                try {
                    File parentFile = appDir.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    if (!appDir.exists()) {
                        appDir.createNewFile();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                FileOutputStream fos = null;
                // saved is always overwritten by compress before it is read.
                boolean saved = true;
                try {
                    fos = new FileOutputStream(appDir);
                    // compress returns false when it cannot write. Then no toast is shown, but the
                    // MediaStore insert and the broadcast below still run.
                    saved = bmp.compress(format, 100, fos);
                    try {
                        fos.flush();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if(saved && showToast)
                    {
                        ToastHelper.show(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }

                    // Registers the file's absolute path and a decoded value with MediaStore; a
                    // failure here is printed and does not stop the broadcast.
                    try {
                        ContentValues values = new ContentValues();
                        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appDir.getAbsolutePath());
                        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.fromFile(new File(appDir.getPath())));
                    context.sendBroadcast(intent);
                } catch (FileNotFoundException e) {
                    // If the output stream cannot be opened, the toast, the MediaStore insert and
                    // the broadcast are all skipped.
                    e.printStackTrace();
                }
            }
        }
        else
        {
            ToastUtils.showShort(StringDecoder.decode(new byte[]{}, new byte[]{})) ;
        }

    }


}
