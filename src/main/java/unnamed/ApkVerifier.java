/*
 * Checks a downloaded APK file against the expected update described by the inherited listener.
 * When the listener supplies a digest string, the file's digest is computed and compared
 * case-insensitively; otherwise the archive's version code, read through PackageManager, must
 * equal the expected one. Both checks report a mismatch by throwing. process turns the outcome
 * into a boolean, while cleanup deletes the file on failure and rethrows.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * APK文件校验，主要为MD5的校验
 */
public class ApkVerifier extends FileTask {

    /**
     * The digest check takes priority; the version code is compared only when the expected digest
     * is null or empty.
     */
    private void verify() throws Exception {
        if (!TextUtils.isEmpty(listener.getMd5())) {
            verifyMd5();
        } else {
            verifyVersionCode();
        }
    }

    private void verifyVersionCode() {
        ActivityTracker2 act = ActivityTracker2.getInstance();
        Context context = act.getContext();
        PackageManager pm = context.getPackageManager();
        // The version code is read from the archive file itself, not from an installed package.
        PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);

        if (info.versionCode != listener.getVersionCode()) {
            String msg = String.format("The version code not matched between apk and update entity. apk is %s but update is %s",
                    info.versionCode, listener.getVersionCode());
            throw new IllegalStateException(msg);
        }
    }

    private void verifyMd5() throws Exception {
        String apkMd5 = computeMd5(file);

        // Both sides may differ in letter case, since toHex always produces upper case.
        if (!listener.getMd5().equalsIgnoreCase(apkMd5)) {
            String msg = String.format("The md5 not matched between apk and update entity. apk is %s but update is %s",
                    apkMd5, listener.getMd5());
            throw new RuntimeException(msg);
        }
    }

    /**
     * Reads the file in 8 KB chunks and feeds each chunk to the digest. Any failure returns an
     * empty string, which can never equal the non-empty expected value, so verification then
     * fails.
     */
    private String computeMd5(File file) throws IOException {
        MessageDigest md = null;
        FileInputStream fis = null;
        try {
            md = MessageDigest.getInstance("");
            fis = new FileInputStream(file);
            byte[] dataBytes = new byte[8 * 1024];
            int nread;
            while ((nread = fis.read(dataBytes)) != -1) {
                md.update(dataBytes, 0, nread);
            }
            byte[] mdbytes = md.digest();
            return toHex(mdbytes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     * Each signed byte is shifted into 0..255 and written as two hex digits, for example -1
     * becomes 255 and "ff", and 10 becomes "0a" through the leading zero; the whole result is
     * upper-cased, giving "FF" and "0A".
     */
    private String toHex(byte[] mdbytes) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < mdbytes.length; i++) {
            int temp = mdbytes[i];
            if (temp < 0) {
                temp += 256;
            }
            if (temp < 16) {
                buffer.append("0");
            }
            buffer.append(Integer.toHexString(temp));
        }

        return buffer.toString().toUpperCase();
    }

    /**
     * Reports failure as false without touching the file.
     */
    @Override
    public boolean process() {
        try {
            verify();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A failed check deletes the file before rethrowing, so a mismatched APK is not left on disk.
     */
    @Override
    public void cleanup() throws Exception {
        try {
            verify();
        } catch (Exception e) {
            file.delete();
            throw e;
        }
    }


}
