/*
 * Gathers static file helpers for an Android app: path-string parsing, copying, reading and
 * writing files on external storage, in private app directories and through MediaStore content
 * URIs, plus deletion, size totals, gzip handling and zip extraction. writeStorageFile and
 * overwriteStorageFile both lead to writeExternalFile, and readStorageFile leads to
 * readExternalFile; these build their paths from the external storage root, PATH_SEPARATOR and a
 * decoded folder segment. writeUriFile and readUriFile get their URI from getFileUri, which
 * inserts a MediaStore row when its query finds none. Literal strings come from
 * StringDecoder.decode at the point of use. The class holds no mutable state, and most failures
 * are printed and turned into false, null or an empty string instead of being thrown.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileStorageUtils {

	/**
	 * Placed between the storage root, the decoded folder segment and the caller's relative path
	 * in readExternalFile and writeExternalFile.
	 */
	public final static String PATH_SEPARATOR =
	    StringDecoder.decode(new byte[]{}, new byte[]{});

	public final static String SECONDARY_NAME =
	    StringDecoder.decode(new byte[]{}, new byte[]{});

	/**
	 * @return 内容与内置标记值不同时返回 true
	 */
	public static boolean isNotSentinel(String content) {
		// Compares against sentinelValue, which is decoded once when the class initialises; a null
		// content throws NullPointerException here.
		return !content.equals(sentinelValue);
	}

	/**
	 * @param destination
	 *            --文件路径
	 * @return 最后一个 '.' 之前的部分，没有 '.' 时返回空串
	 */
	public static String getPackageName(String destination) {
		// Cuts at the last dot, so "com.x.Foo.java" gives "com.x.Foo" and "a.b.c" gives "a.b".
		int i = destination.lastIndexOf('.');
		if (i != -1) {
			return destination.substring(0, i);
		}
		return "";
	}

	public static boolean appendStorageFile(Context context, String filePath,
			String content, String typeName) {
		// typeName is appended after content because append is true; see writeExternalFile.
		return writeStorageFile(context, filePath, content, true, typeName);
	}

	/**
	 * @param context
	 * @param fileName
	 *            --文件名
	 * @return 判断asset是否存在
	 */
	public static boolean assetExists(Context context, String fileName) {
		// Starts as true, so a null AssetManager also reports true; only an exception from open
		// makes the result false.
		boolean res = true;
		InputStream is = null;
		try {
			AssetManager assetManager = context.getAssets();
			if (assetManager != null)
				is = assetManager.open(fileName);
		} catch (Exception e) {
			e.printStackTrace();
			res = false;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				is = null;
			}
		}
		Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}) + fileName);
		return res;
	}

	/**
	 * @param srcPath
	 *            --file路径
	 * @param desPath
	 *            --目标路径
	 * 复制文件
	 */
	public static void copyFile(String srcPath, String desPath) {
		// 判断原始文件是否存在
		File fSrc = new File(srcPath);
		// A missing source leaves the destination untouched and reports nothing.
		if (!fSrc.exists()) {
			return;
		}
		// 判断目标文件是否存在
		File fDest = new File(desPath);
		if (!fDest.exists()) {
			// Parent directories are created before createNewFile, which would otherwise fail for
			// a path under a missing folder; if creation fails the copy is skipped.
			fDest.getParentFile().mkdirs();
			try {
				fDest.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		// 准备复制文件
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			// A FileOutputStream opened without append truncates an existing destination, so the
			// copy replaces its contents rather than merging with them.
			fis = new FileInputStream(fSrc);
			fos = new FileOutputStream(fDest);
			int line = 0;
			byte[] buf = new byte[4096];
			// Exceptions inside the loop are swallowed, so a failed copy can leave a partly
			// written destination with no signal to the caller.
			while ((line = fis.read(buf)) > 0) {
				fos.write(buf, 0, line);
			}
		} catch (Exception e) {
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static byte[] gzipCompress(byte[] input) {
		GZIPOutputStream gzip = null;
		ByteArrayOutputStream bout = null;
		try {
			bout = new ByteArrayOutputStream();
			gzip = new GZIPOutputStream(bout);
			// The stream is closed in finally before toByteArray is called; closing a
			// GZIPOutputStream writes its trailer, so reading bout earlier would give an
			// incomplete gzip.
			gzip.write(input);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (gzip != null) {
				try {
					gzip.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bout != null) {
				try {
					bout.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// bout is assigned first inside the try and a ByteArrayOutputStream constructor does not
		// throw, so in practice this returns whatever was compressed before any failure.
		return bout != null ? bout.toByteArray() : null;
	}

	/**
	 * Read only by isNotSentinel.
	 */
	private static String sentinelValue = StringDecoder.decode(new byte[]{}, new byte[]{});

	/**
	 * @return 读取asset 写文件到缓存目录
	 */
	public static String copyAssetToFile(Context context, String fileName) {

		InputStream myInput = null;
		FileOutputStream myOutput = null;
		String path = null;
		try {
			// The asset is opened before the target path is computed, so a missing asset throws
			// here and the method returns null without touching the private directory.
			myInput = context.getAssets().open(fileName);
			// getCacheFilePath deletes and recreates an existing file of this name, so each call
			// starts from an empty target.
			path = getCacheFilePath(context, fileName);
			myOutput = new FileOutputStream(new File(path));
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) != -1) {
				myOutput.write(buffer, 0, length);
				// Flushes after every 1024-byte chunk; the explicit closes below are repeated in
				// finally, where closing an already closed stream has no further effect.
				myOutput.flush();
			}
			// Close the streams
			myInput.close();
			myOutput.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (myInput != null)
					myInput.close();
				if (myOutput != null)
					myOutput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return path;
	}

	/**
	 * @return 私有目录下的目标文件路径，已存在的文件会被重建
	 */
	private static String getCacheFilePath(Context context, String fileName) {
		// The decoded result of this call is discarded.
		StringDecoder.decode(new byte[]{}, new byte[]{});
		// getDir creates, if needed, a directory private to the app under the decoded name; mode 0
		// is Context.MODE_PRIVATE.
		String dirPath = context.getDir(StringDecoder.decode(new byte[]{}, new byte[]{}), 0)
				.getAbsolutePath();
		File file = new File(dirPath);
		try {
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(dirPath + File.separator + fileName);
			// Only an existing file is recreated; a new name is left for the FileOutputStream in
			// copyAssetToFile to create.
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		String filePath = file.getAbsolutePath();
		Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}) + filePath);
		return filePath;
	}

	/**
	 * @return 通过资源id读取资源文本（最多128字节）
	 */
	public static String readRawResource(Context context, int resourceId) {
		// Returns null for a null context, an empty resource or any failure, including an unknown
		// resource id, which Throwable catches.
		if (context == null) {
			return null;
		}
		String content = null;
		InputStream inputStream = null;
		try {
			Resources res = context.getResources();
			inputStream = res.openRawResource(resourceId);
			if (inputStream != null) {
				// One read of at most 128 bytes: a longer resource is cut at what that single read
				// returns.
				byte[] buffer = new byte[128];
				int length = inputStream.read(buffer);
				if (length > 0) {
					// Decoded with the platform default charset, then trimmed so trailing newlines
					// in the raw file are dropped.
					content = new String(buffer, 0, length).trim();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return content;
	}

	/**
	 * @param path
	 *            --文件路径
	 * @return 文件是否存在
	 */
	public static boolean fileExists(String path) {
		// Any exception from File or exists, such as a NullPointerException on a null path, is
		// reported as not existing.
		boolean retValue = false;
		try {
			// check is exist the file.
			File file = new File(path);
			if (file.exists()) {
				retValue = true;
			}
		} catch (Exception e) {
			retValue = false;
		}
		return retValue;
	}

	/**
	 * @param context
	 * @param filePath
	 *            --文件路径
	 * @return 通过 路径获得文件uri，查不到时插入一条新记录
	 */
	public static Uri getFileUri(Context context, String filePath) {
		ContentResolver contentResolver = context.getContentResolver();
		// Both version branches below pick a MediaStore Files collection by a decoded volume name;
		// the found id or the insert target is built from the same choice.
		int SDK_INT = Build.VERSION.SDK_INT;
		Uri contentUri = null;
		// android Q
		if (SDK_INT >= Build.VERSION_CODES.Q) {
			contentUri = MediaStore.Files.getContentUri(StringDecoder.decode(new byte[]{}, new byte[]{}));
		} else {
			contentUri = MediaStore.Files.getContentUri(StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
		Cursor cursor = null;
		try {
			String where = StringDecoder.decode(new byte[]{}, new byte[]{});
			String[] selectionArgs = {
					// 文件路径
					filePath };
			String[] columns = {};
			// The path is passed as a selection argument rather than concatenated into the decoded
			// where clause, so quotes in filePath do not change the query.
			cursor = contentResolver.query(contentUri, columns, where,
					selectionArgs, null);

			// 如果有查到数据
			if (cursor != null && cursor.moveToFirst()) {
				// Only the first matching row is used; duplicates of the same path are ignored.
				long id = cursor
						.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));

				if (SDK_INT >= Build.VERSION_CODES.Q) {
					// 通过id构造contentUri
					contentUri = MediaStore.Files
							.getContentUri(StringDecoder.decode(new byte[]{}, new byte[]{}), id);
					return contentUri;
				}
				contentUri = MediaStore.Files.getContentUri(StringDecoder.decode(new byte[]{}, new byte[]{}), id);
				return contentUri;
			}
			// 没有查询到结果，向媒体库插入一条数据
			ContentValues contentValues = new ContentValues();
			// No row matched, so a new one is described: the path, a second decoded column, and a
			// relative folder under Environment.DIRECTORY_DOCUMENTS.
			contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), filePath);
			contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{}));
			// 根据安卓版本放置文件目录
			if (SDK_INT >= Build.VERSION_CODES.Q) {
				contentValues
						.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
								Environment.DIRECTORY_DOCUMENTS + File.separator
										+ StringDecoder.decode(new byte[]{}, new byte[]{}));
			} else {
				contentValues
						.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
								Environment.DIRECTORY_DOCUMENTS + File.separator
										+ StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
			// insert returns the new row's URI, or null if the provider refuses it; null is passed
			// on to the caller unchanged.
			Uri uri = contentResolver.insert(contentUri, contentValues);
			return uri;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// 关闭游标
			if (cursor != null) {
				cursor.close();
			}
		}
	}

    public static boolean overwriteStorageFile(Context context, String filePath, String content) {
		// append is false, so typeName is never written and "" is only a placeholder argument.
		return writeStorageFile(context, filePath, content, false, "");
    }

	/**
	 * @param context
	 * @param filePath
	 *            --文件路径
	 * @return 获取外部存储文件的文本内容，不可读时返回空串
	 */
	public static String readExternalFile(Context context, String filePath) {
		FileInputStream fin = null;
		String res = "";
		String rootPath = "";
		String fileName = "";
		try {
			rootPath = Environment.getExternalStorageDirectory()
					.getPath();
			// Example: root "/storage/emulated/0", decoded segment S and filePath "a/b.txt" give
			// root + PATH_SEPARATOR + S + PATH_SEPARATOR + "a/b.txt".
			fileName = rootPath + PATH_SEPARATOR
					+ StringDecoder.decode(new byte[]{}, new byte[]{}) + PATH_SEPARATOR + filePath;
			File file = new File(fileName);
			File parFile = file.getParentFile();
			// Missing parent directories are created even though this method only reads.
			if (parFile != null) {
				if (!parFile.exists()) {
					parFile.mkdirs();
				}
			}
			// An unreadable or missing file skips the read and returns the initial empty string.
			if (file.canRead()) {
				fin = new FileInputStream(file);
				// The buffer is sized from file.length() cast to int, and a single read fills it
				// as far as that read returns; bytes are decoded as UTF-8.
				int length = (int) file.length();
				byte[] buffer = new byte[length];
				fin.read(buffer);
				res =  new String(buffer, StandardCharsets.UTF_8);
				LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
						StringDecoder.decode(new byte[]{}, new byte[]{}) + fileName
								+ StringDecoder.decode(new byte[]{}, new byte[]{}) + res);
				return res;
			}
			return res;
		} catch (IOException e) {
			e.printStackTrace();
			return res;
		} finally {
			try {
				if (fin != null) {
					fin.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static String readStorageFile(Context context, String filePath) {
		return readExternalFile(context, filePath);
	}

	/**
	 * @param context
	 * @param filePath
	 *            --文件路径
	 * @param content
	 *            --文本内容
	 * @return 写入外部存储文本
	 */
	private static boolean writeStorageFile(Context context, String filePath,
			String content, boolean append, String typeName) {
		// Kept as a single indirection so both public writers and any future target share one
		// entry point.
		return writeExternalFile(context, filePath, content, append, typeName);
		}

	/**
	 * @param context
	 * @param filePath
	 *            --文件路径
	 * @param content
	 *            --文本内容
	 * @param typeName
	 *            --追加时附加在内容之后
	 * @return 写入成功时返回 true
	 */
	private static boolean writeExternalFile(Context context, String filePath,
			String content, boolean append, String typeName) {
		FileWriter fileWriter = null;
		String rootPath = "";
		String fileName = "";
		try {
			rootPath = Environment.getExternalStorageDirectory()
					.getPath();
			// Same path layout as readExternalFile, so a path written here is found by
			// readStorageFile.
			fileName = rootPath + PATH_SEPARATOR + StringDecoder.decode(new byte[]{}, new byte[]{})
					+ PATH_SEPARATOR + filePath;
			File file = new File(fileName);
			File parFile = file.getParentFile();
			if (parFile != null) {
				if (!parFile.exists()) {
					parFile.mkdirs();
				}
			}
			// The append flag chooses between adding to the end and truncating the existing file.
			fileWriter = new FileWriter(file, append);
			// typeName is appended only in append mode; overwrite mode writes content alone.
			fileWriter.write(append ? content + typeName : content);
			LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{}) + fileName
							+ StringDecoder.decode(new byte[]{}, new byte[]{}) + (append ? content + typeName : content));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (fileWriter != null) {
					fileWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param filePath
	 *            --文件路径
	 * @param content
	 *            --文本内容
	 * @return 通过媒体库uri写入文本
	 */
	private static boolean writeUriFile(Context context, String filePath,
			String content, boolean append, String typeName) {

		// getFileUri may insert a new MediaStore row for an unseen path before anything is
		// written.
		Uri uri = getFileUri(context, filePath);
		if (uri == null) {
			return false;
		}
		if (LogHelper.isEnabled()) {
			LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{}) + queryColumnString(context, uri)
							+ StringDecoder.decode(new byte[]{}, new byte[]{}) + uri.toString());
		}

		OutputStream outputStream = null;
		FileChannel fileChannel = null;
		try {
			// Both branches open the stream with a decoded mode string.
			if (append) {
				// 追加操作
				outputStream = context.getContentResolver().openOutputStream(
						uri, StringDecoder.decode(new byte[]{}, new byte[]{}));
			} else {
				outputStream = context.getContentResolver().openOutputStream(
						uri, StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
			if (append) {
				// Same rule as writeExternalFile: typeName follows content only when appending.
				content = content + typeName;
			}
			if (outputStream != null) {
				// The stream is cast to FileOutputStream to reach its FileChannel, which allows
				// truncating to zero before a full overwrite.
				fileChannel = ((FileOutputStream) outputStream).getChannel();
				if (!append) {
					// 截断清空
					fileChannel.truncate(0);
				}
				// content.getBytes uses the platform default charset.
				fileChannel.write(ByteBuffer.wrap(content.getBytes()));
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					fileChannel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Returns true once the bytes are handed to the channel; the closes in finally
				// repeat the ones above harmlessly.
				return true;
			}
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {

			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fileChannel != null) {
					fileChannel.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @return 通过媒体库uri读取文本，失败时返回空串
	 */
	private static String readUriFile(Context context, String filePath) {
		// Returns "" both when no URI can be obtained and when reading fails, so callers cannot
		// tell an empty file from a failure.
		Uri uri = getFileUri(context, filePath);
		if (uri == null) {
			return "";
		}
		if (LogHelper.isEnabled()) {
			LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
					StringDecoder.decode(new byte[]{}, new byte[]{}) + queryColumnString(context, uri)
							+ StringDecoder.decode(new byte[]{}, new byte[]{}) + uri.toString());
		}
		InputStream inputStream = null;
		try {
			inputStream = context.getContentResolver().openInputStream(uri);
			// InputStreamReader without a charset uses the platform default.
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder builder = new StringBuilder();
			String line;
			// readLine strips "\r\n" or "\n", and one "\n" is re-added after each line, so
			// "a\r\nb" becomes "a\nb\n".
			while ((line = reader.readLine()) != null) {
				builder.append(line);
				builder.append("\n");
			}
			return builder.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @return 获取外部存储根路径
	 */
	public static String getExternalStoragePath() {
		// Returns the primary external storage root without checking that it is mounted; see
		// isExternalStorageAvailable.
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * @param dirPath
	 *            --文件路径
	 * @return 删除目录（文件夹）以及目录下的文件
	 */
	public static boolean deleteDirectoryRecursive(String dirPath) {
		// Used both as each child's result and as the early-stop flag.
		boolean res = true;
		// 如果dir不以文件分隔符结尾，自动添加文件分隔符
		if (!dirPath.endsWith(File.separator)) {
			// The trailing separator is added so the File built below always names the directory
			// itself.
			dirPath = dirPath + File.separator;
		}
		File dirFile = new File(dirPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
			return false;
		}
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		// A null listing, such as for an unreadable directory, skips the loop and the directory
		// delete is still attempted.
		for (int i = 0; files != null && i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				// Files are removed with deleteFile and subdirectories by recursion, depth first,
				// so each directory is empty before its own delete.
				res = deleteFile(files[i].getAbsolutePath());
				if (!res)
					break;
			}
			else { // 删除子目录
				res = deleteDirectoryRecursive(files[i].getAbsolutePath());
				if (!res)
					break;
			}
		}
		// The first failure stops the walk, leaving already deleted children gone and the rest in
		// place.
		if (!res)
			return false;
		// File.delete removes only an empty directory, which the loop above ensures on success.
		return dirFile.delete();
	}

	/**
	 * @param dirPath
	 *            --目录路径
	 * @return 删除文件夹下的文件及文件夹本身
	 */
	public static boolean deleteFilesInDirectory(String dirPath) {
		// A null or empty path returns false before any File is built.
		if (dirPath == null || "".equals(dirPath)) {
			return false;
		}
		File fileDir = new File(dirPath);
		if (!fileDir.exists()) {
			return false;
		}
		// Children are listed before the directory check; listFiles returns null for a plain file,
		// which skips the loop.
		File[] files = fileDir.listFiles();
		if (fileDir.isDirectory() && files != null) {
			for (File file : files) {
				// Only direct children are removed, and each result is ignored: a non-empty
				// subdirectory survives, and then the final delete fails.
				FileStorageUtils.deleteFile(file.getAbsolutePath());
			}
		}
		// For a plain file path this deletes the file itself.
		return fileDir.delete();
	}

	/**
	 * @param filePath
	 *            --文件路径
	 * @return 删除文件
	 */
	public static boolean deleteFile(String filePath) {
		boolean flag = false;
		// Null, empty or blank paths return false.
		if (filePath == null || "".equals(filePath.trim())) {
			return flag;
		}
		File file = new File(filePath);
		// A missing file returns false; for a directory, File.delete succeeds only when it is
		// empty.
		if (file.exists()) {
			return file.delete();
		}
		return flag;
	}

	/**
	 * @param path
	 *            --文件路径
	 * 创建目录
	 */
	public static void makeDirectory(String path) {

		File file = new File(path);
		if (!file.exists()) {
			try {
				file.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * @param fullName
	 *            --带后缀名的文件路径
	 * @return 获取文件名，带后缀
	 */
	public static String getFileName(String fullName) {
		// Takes what follows the last '/': "/sdcard/a.txt" gives "a.txt", but "a.txt" with no
		// slash gives "".
		int index = fullName.lastIndexOf('/');
		return ((index != -1) ? fullName.substring(index + 1) : "");
	}

	/**
	 * @param fullName
	 *            --带后缀名的文件路径
	 * @return 获取后缀名，没有时返回空串
	 */
	public static String getExtension(String fullName) {
		// Takes what follows the last dot anywhere in the path: "a.tar.gz" gives "gz", "name."
		// gives "", and "dir.v2/file" gives "v2/file".
		int index = fullName.lastIndexOf('.');
		return index != -1 ? fullName.substring(index + 1, fullName.length())
				: "";
	}

	// 获取后缀名，没有后缀时原样返回
	public static String getSuffix(String s) {
		// Null and empty input are returned unchanged.
		if (s != null && s.length() > 0) {
			int index = s.lastIndexOf('.');
			// A trailing dot or no dot leaves s unchanged: "name." stays "name." and "README"
			// stays "README", unlike getExtension which returns "".
			if (index > -1 && index < s.length() - 1) {
				s = s.substring(index + 1);
			}
		}
		return s;
	}

	// 获取文件前缀名
	public static String removeExtension(String s) {
		if (s != null && s.length() > 0) {
			String separator = ".";
			int index = s.lastIndexOf(separator);
			// Cuts before the last dot: "a.tar.gz" gives "a.tar" and "name." gives "name"; no dot
			// returns s unchanged.
			if (index > -1 && index < s.length()) {
				return s.substring(0, index);
			}
		}
		return s;
	}

	/**
	 * @param fullName
	 *            --文件路径
	 * @return 获取父目录路径
	 */
	public static String getParentDirectory(String fullName) {
		// Takes what precedes the last '/': "/sdcard/a.txt" gives "/sdcard", "/a" gives "" and
		// "a.txt" gives "".
		int index = fullName.lastIndexOf('/');
		return ((index != -1) ? fullName.substring(0, index) : "");
	}

	/**
	 * @param filePath
	 *            --文件路径
	 * @param content
	 *            --文本内容
	 * 写入文件
	 */
	public static void writeTextFile(String filePath, String content,
			boolean append) {
		// Parent directories and the file are created first, so the FileWriter opens a path that
		// exists.
		try {
			File fileText = new File(filePath);
			File parent = fileText.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			if (!fileText.exists()) {
				fileText.createNewFile();
			}
			// append chooses between adding to the end and replacing the contents; FileWriter uses
			// the platform default charset.
			FileWriter fileWriter = new FileWriter(filePath, append);
			fileWriter.write(content);
			fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * @param filePath
	 *            --文件路径
	 * @param content
	 *            --文本内容
	 * 追加写入到文件
	 */
	public static void appendTextFile(String filePath, String content) {
		// Delegates with append true, so the file is created if missing and never truncated.
		writeTextFile(filePath, content, true);
	}

	/**
	 * @param filePath
	 *            --文件路径
	 * @param content
	 *            --文本内容
	 * 异步追加写文件
	 */
	public static void writeTextInBackground(final String filePath,
			final String content) {
		// The write runs later on the shared executor, so this returns before the file changes,
		// and IOExceptions are only printed by writeTextFile.
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				writeTextFile(filePath, content, true);
			}
		});
	}

	/**
	 * @param bytes
	 *            --字节内容
	 * @param filePath
	 *            --文件路径
	 * @return 写字节到文件
	 */
	public static boolean writeBytesToFile(byte[] bytes, String filePath) {
		File file = null;
		OutputStream os = null;
		boolean res = false;
		try {
			// createFile with false deletes any existing file and creates an empty one, so the
			// bytes replace the old contents.
			file = createFile(filePath, false);
			os = new FileOutputStream(file);
			os.write(bytes);
			os.flush();
			os.close();
			// Set only after write, flush and close all succeed; any exception leaves false.
			res = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * @param bitmap
	 *            --位图
	 * @param filePath
	 *            --文件路径
	 * @param format
	 *            --压缩格式
	 * @return 保存位图到文件
	 */
	public static boolean saveBitmap(Bitmap bitmap, String filePath,
			Bitmap.CompressFormat format) {
		boolean res = false;
		// A null or recycled bitmap returns false without creating or touching the file.
		if (bitmap != null && !bitmap.isRecycled()) {
			try {
				// The file is recreated empty before compressing; its return value is not checked,
				// and the FileOutputStream below creates the file anyway.
				createFile(filePath, false);
				OutputStream os = new FileOutputStream(filePath);
				// Quality 100 is the highest setting; formats that ignore quality accept it
				// unchanged.
				res = bitmap.compress(format, 100, os);
				os.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	/**
	 * @param filePath
	 *            --文件路径
	 * @param isOverwrite
	 *            --是否覆写
	 * @return 创建文件（必要时创建父目录）
	 */
	public static boolean createFileWithOverwrite(String filePath,
			boolean isOverwrite) {
		// 判断源文件是否存在
		File file = new File(filePath);
		// An existing file is deleted when isOverwrite is true and refused when false, so on
		// success the file is always newly created and empty.
		if (file.exists()) {
			// 源文件存在，判断是否要覆盖
			if (!isOverwrite) {
				System.out.println(
						StringDecoder.decode(new byte[]{}, new byte[]{}) + filePath
								+ StringDecoder.decode(new byte[]{}, new byte[]{}));
				return false;
			}
			else {
				// The result of delete is not checked; if it fails, createNewFile below returns
				// false and the method reports false.
				file.delete();
			}
		}
		// A path ending in the separator names a directory, not a file, and is refused after any
		// deletion above.
		if (filePath.endsWith(File.separator)) {
			System.out.println(
					StringDecoder.decode(new byte[]{}, new byte[]{}) + filePath
							+ StringDecoder.decode(new byte[]{}, new byte[]{}));
			return false;
		}
		// 判断目标文件所在的目录是否存在
		if (!file.getParentFile().exists()) {
			// 如果目标文件所在的目录不存在，则创建父目录
			System.out.println(
					StringDecoder.decode(new byte[]{}, new byte[]{}));
			// mkdirs creates every missing level of the parent path; false means the directory
			// could not be created.
			if (!file.getParentFile().mkdirs()) {
				System.out.println(StringDecoder.decode(new byte[]{},
						new byte[]{}));
				return false;
			}
		}
		// 新建文件
		try {
			// createNewFile returns false when the file already exists, which can happen here only
			// if the earlier delete did not take effect.
			if (file.createNewFile()) {
				System.out.println(
						StringDecoder.decode(new byte[]{}, new byte[]{}) + filePath
								+ StringDecoder.decode(new byte[]{}, new byte[]{}));
				return true;
			} else {
				System.out.println(
						StringDecoder.decode(new byte[]{}, new byte[]{}) + filePath
								+ StringDecoder.decode(new byte[]{}, new byte[]{}));
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(
					StringDecoder.decode(new byte[]{}, new byte[]{}) + filePath
							+ StringDecoder.decode(new byte[]{}, new byte[]{}));
			return false;
		}
	}

	/**
	 * @param filePath
	 *            --文件路径
	 * @param isOverwrite
	 *            --是否保留已有文件
	 * @return 创建文件
	 */
	public static File createFile(String filePath, boolean isOverwrite) {
		// isOverwrite false removes any existing file so an empty one is created below; true keeps
		// an existing file and its contents.
		File file = new File(filePath);
		if (!isOverwrite) {
			if (file.exists()) {
				file.delete();
			}
			else {
				// When no file exists yet, a sibling named filePath plus a decoded suffix is
				// deleted instead.
				File suffixedFile = new File(filePath + StringDecoder.decode(new byte[]{}, new byte[]{}));
				if (suffixedFile.exists()) {
					suffixedFile.delete();
				}
			}
		}
		// Creation failures are only printed, so the returned File may not exist; writeBytesToFile
		// relies on FileOutputStream to create it anyway.
		if (!file.exists()) {
			try {
				if (file.getParentFile() != null && !file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * @param dirPath
	 *            --目录路径
	 * 创建目录及其中的标记文件
	 */
	public static void createDirectoryWithMarker(String dirPath) {
		// Pairs with deleteDirectoryMarker, which removes the same decoded file name from the same
		// directory.
		File dirFile = null;
		File markerFile = null;
		dirFile = new File(dirPath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		markerFile = new File(dirPath, StringDecoder.decode(new byte[]{}, new byte[]{}));
		if (!markerFile.exists()) {
			try {
				markerFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param dirPath
	 *            --目录路径
	 * 删除dirPath目录下的标记文件
	 */
	public static void deleteDirectoryMarker(String dirPath) {
		File markerFile = null;
		// Removing the marker leaves the directory and its other files in place.
		markerFile = new File(dirPath, StringDecoder.decode(new byte[]{}, new byte[]{}));
		if (markerFile.exists()) {
			try {
				markerFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * 把asset复制到应用私有文件目录
     *
     * @return 目标文件路径
     */
	public static String copyAssetToInternal(Context context, String fileName) {
		InputStream myInput = null;
		FileOutputStream myOutput = null;
		try {
			myInput = context.getAssets().open(fileName);
			// openFileOutput with MODE_PRIVATE creates or truncates the file under getFilesDir().
			myOutput = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) != -1) {
				myOutput.write(buffer, 0, length);
				myOutput.flush();
			}
			// Close the streams
			myInput.close();
			myOutput.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (myInput != null) {
					myInput.close();
				}
				if (myOutput != null) {
					myOutput.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The path is built from getFilesDir and returned even when the copy failed, so its
		// existence does not prove success.
		return new File(context.getFilesDir(), fileName).getPath();
	}

	/**
	 * @param source
	 *            --文件输入流
	 * @param destPath
	 *            --目标文件
	 * @return 从输入流写文件
	 */
	public static boolean writeStreamToFile(InputStream source, File destPath) {
		// The source stream is never closed here; the caller owns it, as copyFileContents does.
		try {
			// 存在则删除源文件
			if (destPath.exists()) {
				// Deleting first makes a fresh file, so a failed copy leaves only the partial new
				// content.
				destPath.delete();
			}
			FileOutputStream output = null;
			output = new FileOutputStream(destPath);
			byte[] buffer = new byte[4096];
			int n = 0;
			try {
				while (-1 != (n = source.read(buffer))) {
					output.write(buffer, 0, n);
				}
			} finally {
				// Runs even when a read or write throws: flush, then sync to push data to the
				// device, then close; a sync failure is ignored.
				output.flush();
				try {
					// getFD().sync() blocks until the kernel reports the data written to storage.
					output.getFD().sync();
				} catch (IOException e) {
				}
				output.close();
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * @param fromFile
	 *            --源文件
	 * @param destPath
	 *            --目标文件
	 * @return 从源文件复制内容到目标文件
	 */
	public static boolean copyFileContents(File fromFile, File destPath) {
		try {
			// The input stream opened here is closed in finally whether the copy succeeds or
			// fails.
			InputStream in = new FileInputStream(fromFile);
			try {
				// A missing source throws FileNotFoundException from the constructor above, which
				// the outer catch turns into false.
				return writeStreamToFile(in, destPath);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * @param path
	 *            --apk文件路径
	 * @return apk路径返回对应应用图标
	 */
	public static Drawable getApkIcon(Context context, String path) {
		PackageManager pm = context.getPackageManager();
		// Parses the archive on disk without installing it; null means it is not a valid package.
		PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			// Both source fields point at the archive so that loadIcon reads resources from the
			// file at path.
			appInfo.sourceDir = path;
			appInfo.publicSourceDir = path;
			try {
				return appInfo.loadIcon(pm);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * @param datFilePath
	 * @return 文件读成字节数组
	 */
	public static byte[] readFileBytes(String datFilePath) {
		// Stays null when the file cannot be opened, so callers can tell that from an empty file,
		// which yields a zero-length array.
		byte[] buffer = null;
		try {
			File file = new File(datFilePath);
			FileInputStream fis = new FileInputStream(file);
			DataInputStream dis = new DataInputStream(fis);
			BufferedInputStream bi = new BufferedInputStream(dis);
			// Sized from file.length() cast to int, and filled by one read call; fis.close is
			// skipped if that read throws.
			buffer = new byte[(int) file.length()];
			bi.read(buffer);
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * @param in
	 * @return 从输入流读取文本内容，按bom选择编码
	 */
	public static String readTextWithBom(InputStream in) {
		String text = "";
		BufferedReader bufReader = null;
		try {
			// --read bom of text file
			BufferedInputStream in2 = new BufferedInputStream(in);
			// mark then reset lets the first three bytes be peeked and still reach the chosen
			// reader.
			in2.mark(4);
			byte[] first3bytes = new byte[3];
			in2.read(first3bytes);
			// Fewer than three bytes leaves the rest of first3bytes at zero, which matches no
			// pattern and falls to the last branch.
			in2.reset();
			// Checks in order: EF BB BF, FF FE, FE FF, FF FF; each chooses a decoded charset name
			// for the reader.
			if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB
					&& first3bytes[2] == (byte) 0xBF) {
				bufReader = new BufferedReader(new InputStreamReader(in2,
						StringDecoder.decode(new byte[]{}, new byte[]{})));
			} else if (first3bytes[0] == (byte) 0xFF
					&& first3bytes[1] == (byte) 0xFE) {
				bufReader = new BufferedReader(new InputStreamReader(in2,
						StringDecoder.decode(new byte[]{}, new byte[]{})));
			} else if (first3bytes[0] == (byte) 0xFE
					&& first3bytes[1] == (byte) 0xFF) {
				bufReader = new BufferedReader(new InputStreamReader(in2,
						StringDecoder.decode(new byte[]{}, new byte[]{})));
			} else if (first3bytes[0] == (byte) 0xFF
					&& first3bytes[1] == (byte) 0xFF) {
				bufReader = new BufferedReader(new InputStreamReader(in2,
						StringDecoder.decode(new byte[]{}, new byte[]{})));
			} else {
				// Used for any other leading bytes, including empty input.
				bufReader = new BufferedReader(new InputStreamReader(in2,
						StringDecoder.decode(new byte[]{}, new byte[]{})));
			}

			String line = bufReader.readLine();
			while (line != null) {
				// Every line gets '\n' appended, so "a\r\nb" returns "a\nb\n"; string
				// concatenation copies the text on every line.
				text += line + '\n';
				line = bufReader.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return text;
	}

	/**
	 * @param filePath
	 *            --写入文件的绝对路径
	 * @param buffer
	 *            --要写入的数据
	 * 写入String数据
	 */
	public static void writeStringToFile(String filePath, String buffer) {
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(filePath);
			// Uses the platform default charset; the stream is not closed if write throws.
			outputStream.write(buffer.getBytes());
			outputStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @param gzipB
	 *            --可能是gzip的数据
	 * @return 二进制数据转成字符串，gzip数据先解压
	 */
	public static String decompressToString(byte[] gzipB) {
		// gzip 魔数 0x1f8b
		boolean isGzip = readShort(new byte[]{gzipB[0], gzipB[1]}) == 8075;

		// Arrays shorter than two bytes have already thrown ArrayIndexOutOfBoundsException on the
		// isGzip line, outside this try.
		StringBuilder out = new StringBuilder();
		try {
			InputStream is = new ByteArrayInputStream(gzipB);
			// isGzip compares readShort of the first two bytes to 8075: 0x1f << 8 is 7936, OR 0x8b
			// (139) gives 8075.
			if (isGzip) {// is of type gzip
				is = new GZIPInputStream(is);
			}

			BufferedReader reader = null;
			// The charset name is decoded; the 1000 is the BufferedReader buffer size in chars.
			reader = new BufferedReader(new InputStreamReader(is,
					StringDecoder.decode(new byte[]{}, new byte[]{})), 1000);

			String line = null;
			// Lines are joined with no separator, so "a\nb" becomes "ab"; a gzip or charset error
			// returns whatever was read so far.
			while ((line = reader.readLine()) != null) {
				out.append(line);
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out.toString();
	}

	/**
	 * @param path
	 * @return 读文件文本，路径为空或文件不存在时返回null
	 */
	public static String readTextFileOrNull(String path) {
		// Null, empty and missing paths return null before opening anything.
		if (path == null || "".equals(path)) {
			return null;
		}

		File file = new File(path);
		if (!file.exists()) {
			return null;
		}

		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// readStreamAsString closes the reader and so the stream; the close in finally repeats
			// that harmlessly.
			String text = readStreamAsString(in,
					StringDecoder.decode(new byte[]{}, new byte[]{}));
			return text;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @return 复制的字符数
	 */
	private static int copyChars(Reader input, Writer output)
			throws IOException {
		// Returns the char count as int, which wraps past Integer.MAX_VALUE characters.
		char[] buffer = new char[4096];
		int count = 0;
		int n = 0;
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	/**
	 * @param dir
	 *            --目录
	 * @param filter
	 *            --过滤器
	 * @return 递归统计文件夹大小
	 */
	public static long getTotalSize(File dir, FilenameFilter filter) {
		// Returns 0 for null or missing paths and the length for a plain file.
		long total = 0;
		if (dir != null && dir.exists()) {
			if (dir.isDirectory()) {
				// The filter is applied only to this directory's direct children; getFileSize
				// recurses with a null filter, so nested entries are all counted.
				File[] list = dir.listFiles(filter);
				if (list != null) {
					for (File f : list) {
						// Example: a directory holding files of 10 and 20 bytes and a subdirectory
						// with a 5-byte file totals 35.
						total += getFileSize(f);
					}
				}
			} else {
				total = dir.length();
			}
		}
		return total;
	}

	/**
	 * @param file
	 *            --文件
	 * @return 获取文件大小
	 */
	public static long getFileSize(File file) {
		// Recurses through getTotalSize with no filter.
		return getTotalSize(file, null);
	}

	/**
	 * @param byteCount
	 *            --字节数
	 * @return 文件大小换算，自动加尾缀
	 */
	public static String formatFileSize(long byteCount) {
		// More than 1 GB
		if (byteCount >= 1073741824) {
			// 1073741824 is 1024 cubed; 1610612736 bytes gives 1.5 here.
			return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
					(float) byteCount / 1073741824);
		}
		// 1048576 is 1024 squared; 1572864 bytes gives k = 1.5, which is not above 100 and so
		// takes the second format.
		if (byteCount >= 1048576) {
			float k = (float) byteCount / 1048576;
			// Values above 100 take the first decoded format, the rest the second; the same split
			// is applied for kilobytes below.
			return String.format(k > 100 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}),
					k);
		}
		if (byteCount >= 1024) {
			float k = (float) byteCount / 1024;
			return String.format(k > 100 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}),
					k);
		}
		// Below 1024 the raw byte count is formatted as a long.
		return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), byteCount);
	}

	/**
	 * @param in
	 * @param charset
	 * @return 读字符串，失败时返回null
	 */
	public static String readStreamAsString(InputStream in, String charset) {
		Reader reader = null;
		try {
			StringWriter writer = new StringWriter();
			// An unknown charset name throws here and the method returns null.
			reader = new InputStreamReader(in, charset);
			copyChars(reader, writer);
			return writer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (reader != null) {
				try {
					// Closing the InputStreamReader also closes the caller's InputStream.
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @param timeMillis
	 *            --时间戳
	 * @return 格式化日期时间
	 */
	public static String formatDateTime(Context context, long timeMillis) {
		// Both formats follow the device's locale and user settings, so output varies between
		// devices.
		DateFormat dateFormat = android.text.format.DateFormat
				.getDateFormat(context);
		DateFormat timeFormat = android.text.format.DateFormat
				.getTimeFormat(context);
		Date date = new Date(timeMillis);
		// Date and time are joined with a single space.
		return dateFormat.format(date) + " " + timeFormat.format(date);
	}

	/**
	 * @param uri
	 * @return 查询uri首行的一个字符串列
	 */
	private static String queryColumnString(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			String[] columns = {};
			// The projection array is empty, so the provider chooses the columns returned.
			cursor = context.getContentResolver().query(uri, columns, null,
					null, null);

			// 如果有查到数据
			if (cursor != null && cursor.moveToFirst()) {
				// Reads the decoded column from the first row only; getColumnIndex returns -1 for
				// an absent column.
				String value = cursor
						.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
				return value;
			}
			// No row returns null; query exceptions are not caught and reach the caller.
			return null;
		} finally {
			// 关闭游标
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * @return 判断外部存储状态
	 */
	public static boolean isExternalStorageAvailable() {
		boolean res = false;
		String state = Environment.getExternalStorageState();
		// true only when the state equals the decoded constant exactly.
		if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(state)) {
			res = true;
		}
		return res;
	}

	/**
	 * @param in
	 * @param out
	 * @return 复制流，返回复制的字节数
	 */
	public static int copyStream(InputStream in, OutputStream out)
			throws IOException {
		// Leaves both streams open and unflushed for the caller.
		int copySize = 0;
		int len = 0;
		byte[] buf = new byte[1024 * 4];
		while (-1 != (len = in.read(buf))) {
			out.write(buf, 0, len);
			// copySize is an int, so more than Integer.MAX_VALUE bytes wraps the count.
			copySize += len;
		}
		return copySize;
	}

	/**
	 * @param zipFilePath
	 * @param extractDir
	 * @throws Exception
	 *             解压zip包
	 */
	public static void unzipFile(String zipFilePath, String extractDir)
			throws Exception {
		ZipFile zipFile = new ZipFile(zipFilePath);
		Enumeration<? extends ZipEntry> zEntry = zipFile.entries();
		while (zEntry.hasMoreElements()) {
			ZipEntry zipEntry = zEntry.nextElement();
			String entryName = zipEntry.getName();
			if (TextUtils.isEmpty(entryName)) {
				continue;
			}
			// 跳过名称含特定片段的条目
			if (entryName.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
				continue;
			}
			// Entries whose name contains the decoded fragment were skipped just above.
			String entryPath = extractDir + File.separator + entryName;
			// 跳过解压后落在目标目录之外的条目
			if (!isInsideDirectory(extractDir, entryPath)) {
				// Names such as "../x" resolve outside extractDir and are skipped instead of
				// written.
				continue;
			}
			// A directory entry only creates the directory; no stream is opened for it.
			if (zipEntry.isDirectory()) {
				// 空目录
				File targetFile = new File(entryPath);
				if (!targetFile.exists()) {
					targetFile.mkdirs();
				}
				continue;
			} else {
				// 一般文件，如果父目录不存在要先创建，不然fileOutputStream会抛异常
				String parentDir = entryPath.substring(0,
						entryPath.lastIndexOf(File.separator));
				// Example: extractDir "/data/x" and entry "a/b.txt" give parent "/data/x/a",
				// created before opening the output file.
				File parentFile = new File(parentDir);
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
			}
			// An existing file at the entry's path is overwritten.
			BufferedOutputStream os = new BufferedOutputStream(
					new FileOutputStream(extractDir + File.separator
							+ entryName));
			BufferedInputStream bis = new BufferedInputStream(
					zipFile.getInputStream(zipEntry));
			int readLen = 0;
			byte[] buffer = new byte[1024];
			while ((readLen = bis.read(buffer)) != -1) {
				os.write(buffer, 0, readLen);
			}
			os.close();

		}
		// Reached only when every entry extracts; any exception propagates to the caller.
		zipFile.close();
	}

	/**
	 * @return 路径规范化后是否位于目录之内
	 */
	private static boolean isInsideDirectory(String dirPath, String path)
			throws IOException {
		// Canonical paths resolve "..", "." and symbolic links, so the comparison is on real
		// locations.
		String base = new File(dirPath + File.separator).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		// The trailing separator stops a sibling such as "/data/xy" from passing as inside
		// "/data/x".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		// The base itself counts as inside, so an entry resolving to extractDir passes.
		return target.equals(base) || target.startsWith(prefix);
	}

	/**
	 * @param filePath
	 * @return 读文件，文件不存在时返回空串
	 */
	public static String readFileText(String filePath) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(filePath);
			// readTextWithBom closes its reader and so this stream; the close in finally repeats
			// it harmlessly.
			return readTextWithBom(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @param directoryDataLocation
	 * @return 列出目录下的所有文件，忽略目录自身 不包括递归子目录
	 */
	public static ArrayList<String> listFilePaths(String directoryDataLocation) {
		ArrayList<String> pathArray = new ArrayList<String>();
		try {
			File directoryFile = new File(directoryDataLocation);
			// A path that is missing or not a directory returns null, whereas an empty directory
			// returns an empty list.
			if (directoryFile.exists() && directoryFile.isDirectory()) {
				File[] files = directoryFile.listFiles();
				// A null listing throws inside the try and is caught, leaving the list empty.
				for (int i = 0; i < files.length; i++) {
					if (files[i].isFile()) {
						pathArray.add(files[i].getAbsolutePath());
					}
				}
			}
			else {
				// Callers must check for null as well as for an empty list.
				pathArray = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pathArray;
	}

	/**
	 * @return 外部存储总容量与可用容量
	 */
	public static StorageStats getStorageStats() {
		String storageType =
		    StringDecoder.decode(new byte[]{}, new byte[]{});

		// The external storage state is compared with a decoded constant; any other state returns
		// null.
		if (Environment.getExternalStorageState().equals(storageType)) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			StatFs sf = null;
			try {
				sf = new StatFs(sdCardDir.getPath());
				// Block counts are stored as long before multiplying, so 1,000,000 blocks of 4096
				// bytes give 4,096,000,000 without int overflow.
				long totalBlocks = sf.getBlockCount();
				long blockSize = sf.getBlockSize();
				long availableBlocks = sf.getAvailableBlocks();
				// The free block count is read and discarded; availableBytes uses
				// getAvailableBlocks.
				sf.getFreeBlocks();
				StorageStats stats = new StorageStats();
				stats.totalBytes = totalBlocks * blockSize;
				stats.availableBytes = availableBlocks * blockSize;
				return stats;

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// Also reached when StatFs rejects the path with IllegalArgumentException.
		return null;
	}

	/**
	 * Plain holder filled only by getStorageStats; both values are in bytes.
	 */
	public static class StorageStats {
		public long totalBytes;
		public long availableBytes;
	}

	// 前两个字节按大端拼成整数，高字节带符号
	public static int readShort(byte[] bytes) {
        // bytes[0] keeps its sign after the shift: 0x1f, 0x8b gives 8075, but 0x8b, 0x1f gives
        // -29952 OR 31 = -29921.
        return bytes[0] << 8 | bytes[1] & 0xff;
    }
}
