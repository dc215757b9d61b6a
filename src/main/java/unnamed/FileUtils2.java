/*
 * Stream-copy and recursive-delete helpers for the file system.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils2 {
  /**
   * Copies in 512-byte chunks until read returns -1, then closes both streams, so callers must not
   * reuse them afterwards.
   */
  public static void copyStream(InputStream in, OutputStream out)
      throws IOException {
    byte[] buffer = new byte[512];
    for (int count = -1; ((count = in.read(buffer)) != -1); ) {
      out.write(buffer, 0, count);
    }
    in.close();
    out.close();
  }

  /**
   * 删除指定文件夹下所有文件
   *
   * @param path 文件夹完整绝对路径
   */
  public static void deleteRecursively(String path, boolean isDeleteFinish) {
    if (TextUtils.isEmpty(path)) {
      return;
    }
    File file = new File(path);
    if (!file.exists()) {
      return;
    }
    File[] files = file.listFiles();
    // listFiles gives null for a plain file or on an I/O error; the empty-array fallback then
    // skips the loop.
    for (File f : files != null ? files : new File[0]) {
      if (f.isDirectory()) {
        deleteRecursively(f.getAbsolutePath(), isDeleteFinish);
      } else {
        //删除全部文件
        f.delete();
      }
    }
    // With isDeleteFinish false, only files are removed and the whole directory tree stays,
    // because subdirectories are removed only under the same flag.
    if (isDeleteFinish) {
      file.delete();
    }
  }
}
