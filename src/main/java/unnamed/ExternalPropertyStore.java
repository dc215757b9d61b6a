/*
 * Keeps a small string key-value store in Java Properties format on shared external storage,
 * active only when DebugConfig is enabled and a decoded runtime permission is granted. On Android
 * 10 and later, getString and putString work through a MediaStore image entry: ensureEntry creates
 * one when needed, findFirstUri locates and caches it, and values read or written are memoized in
 * an in-memory map. Below Android 10 they read and rewrite a plain file at a fixed absolute path
 * instead. An MMKV instance stores the creation timestamp of the entry so later calls can tell
 * that one was already set up. removeStaleEntries deletes other matching entries and asks the user
 * through SAFTransActivity when a delete throws RecoverableSecurityException.
 */
package unnamed;

import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.saf.SAFTransActivity;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ExternalPropertyStore {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed instance.
     */
    private static volatile ExternalPropertyStore instance;

    private static final String relativeDirectory = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String lastUriKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final String displayNamePrefix = StringDecoder.decode(new byte[]{}, new byte[]{}) + AppConfig.configTarget;
    private static final String relativePath = StorageConstants.relativeRoot + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Absolute file used only on the pre-Android 10 path; it joins the external root, the same
     * relative path given to MediaStore, and the display-name prefix plus a decoded suffix.
     */
    private static final String propertiesFilePath = StorageConstants.externalRoot + File.separator + relativePath + File.separator + displayNamePrefix + StringDecoder.decode(new byte[]{}, new byte[]{});
    private final MMKV mmkv;
    /**
     * Per-key memo for the MediaStore path, filled by readFromMediaStore and writeToMediaStore and
     * never cleared, so once a key is cached, edits to the entry made outside this instance are
     * not picked up.
     */
    private final Map<String, String> cache = new HashMap<>();
    /**
     * Set by findFirstUri on its first successful lookup and never reset, so every later lookup
     * reuses it without querying.
     */
    private Uri cachedUri;

    private ExternalPropertyStore() {
        // The decoded ID selects the MMKV file that holds the entry's timestamp under lastUriKey.
        mmkv = MMKV.mmkvWithID(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Android 10+ 专用：从外部文件读取属性。
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private synchronized String readFromMediaStore(String key, String defaultValue) {
        // Runs first so that an entry may be created before the lookup below.
        ensureEntry();
        if (cache.containsKey(key)) {
            String value = cache.get(key);
            // A cached null, stored when the key was absent and the default was null, counts as a
            // miss and the entry is read again.
            if (null != value) {
                return value;
            }
        }
        Uri uri = findFirstUri();
        if (uri != null) {
            ContentResolver resolver = AppHelper.getApplication().getContentResolver();
            InputStream inputStream = null;
            try {
                inputStream = resolver.openInputStream(uri);
                Properties props = new Properties();
                props.load(inputStream);
                // The default is cached when the key is missing, so it sticks: getString("a", "x")
                // caches "x", and a later getString("a", "y") returns "x" until "a" is written.
                defaultValue = props.getProperty(key, defaultValue);
                cache.put(key, defaultValue);
                return defaultValue;
            } catch (Exception e) {
                // On any read failure nothing is cached and the caller's default is returned
                // below.
                StringDecoder.decode(new byte[]{}, new byte[]{});
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }
        }
        return defaultValue;
    }

    /**
     * 删除无效 uri
     */
    private void deleteUri(ContentResolver contentResolver, Uri uri) {
        // Used as the callback once the user approves a delete; it re-runs removeStaleEntries
        // because that scan stopped at the entry that needed approval.
        try {
            contentResolver.delete(uri, null, null);
            removeStaleEntries();
        } catch (Exception deleteException) {
            // ignored
        }
    }

    /**
     * Android 10+ 专用：写入属性到外部文件。
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private synchronized void writeToMediaStore(String key, String value) {
        // Ensures an entry exists; the target is still whatever findFirstUri returns, not
        // necessarily the entry ensureEntry just inserted.
        ensureEntry();
        Uri uri = findFirstUri();
        if (uri != null) {
            ContentResolver resolver = AppHelper.getApplication().getContentResolver();
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                try {
                    // A failed read is tolerated; the properties then start empty, and the store
                    // below rewrites the entry with only this one key.
                    inputStream = resolver.openInputStream(uri);
                } catch (Exception exception) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    inputStream = null;
                }
                // 先读出已有属性，再打开输出流（打开时会清空文件）
                Properties properties = new Properties();
                if (inputStream != null) {
                    properties.load(inputStream);
                }
                try {
                    outputStream = resolver.openOutputStream(uri);
                } catch (Exception exception) {
                    // ignored
                }
                // The cache is updated only when an output stream was obtained, but before store
                // runs, so if store throws, later reads in this process still see the new value.
                if (outputStream != null) {
                    cache.put(key, value);

                    properties.setProperty(key, value);
                    properties.store(outputStream, StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}));

                }
            } catch (IOException exception) {
                // ignored
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException closeException) {
                        // ignored
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException closeException) {
                        // ignored
                    }
                }
            }
        }
    }

    /**
     * 查找最后一条匹配的记录。
     */
    private Uri findLastUri() {
        // No sort order is passed, so "last" is the last row in the provider's default order;
        // column 0 is taken as the row ID used to build the content URI. Unlike findFirstUri, this
        // result is never cached.
        ContentResolver resolver = AppHelper.getApplication().getContentResolver();
        String selection = StringDecoder.decode(new byte[]{}, new byte[]{});

        Uri lastUri = null;
        Cursor cursor = resolver.query(imagesUri, new String[]{}, selection, new String[]{}, null);

        if (cursor != null && cursor.moveToLast()) {
            lastUri = ContentUris.withAppendedId(imagesUri, cursor.getLong(0));
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + lastUri;
        }
        if (cursor != null) {
            cursor.close();
        }
        return lastUri;
    }

    /**
     * Lazy singleton with double-checked locking; the second null check stops two threads that
     * both saw null from creating two instances.
     */
    public static ExternalPropertyStore getInstance() {
        if (instance == null) {
            synchronized (ExternalPropertyStore.class) {
                if (instance == null) {
                    instance = new ExternalPropertyStore();
                }
            }
        }
        return instance;
    }

    /**
     * 写入属性到文件。
     */
    private synchronized void writeToFile(String key, String value) {
        if (DebugConfig.isEnabled() && PermissionUtils.isGranted(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String filePath = propertiesFilePath;
            // Creates the file if it is absent so that the FileInputStream below can open it on
            // the first write.
            FileUtils.createOrExistsFile(filePath);

            Properties properties = new Properties();
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Existing properties are loaded before FileOutputStream opens, because opening it
                // truncates the file; if loading throws, the write is skipped and the file is left
                // untouched.
                inputStream = new FileInputStream(filePath);
                properties.load(inputStream);

                outputStream = new FileOutputStream(filePath);
                properties.setProperty(key, value);
                properties.store(outputStream, StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}));

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 查找MediaStore中的第一条匹配记录。
     */
    private Uri findFirstUri() {
        // The cached URI is returned without checking that the entry still exists.
        if (cachedUri != null) {
            return cachedUri;
        }
        String lastUri = mmkv.decodeString(lastUriKey);
        ContentResolver resolver = AppHelper.getApplication().getContentResolver();
        String selection = StringDecoder.decode(new byte[]{}, new byte[]{});

        Uri firstUri = null;
        Cursor cursor = resolver.query(imagesUri, new String[]{}, selection, new String[]{}, null);

        // Takes the first row in the provider's default order and builds its URI from the ID in
        // column 0.
        if (cursor != null && cursor.moveToFirst()) {
            firstUri = ContentUris.withAppendedId(imagesUri, cursor.getLong(0));
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + firstUri;
        }
        if (cursor != null) {
            cursor.close();
        }
        // Only a hit is cached, so a miss runs the query again on the next call.
        if (firstUri != null) {
            cachedUri = firstUri;
        }
        return firstUri;
    }

    /**
     * 从文件读取属性。
     */
    private synchronized String readFromFile(String key, String defaultValue) {
        Properties properties = new Properties();

        // Missing file, parse error or any other exception yields the default; nothing is cached
        // on this path.
        try (FileInputStream inputStream = new FileInputStream(propertiesFilePath)) {
            properties.load(inputStream);
            return properties.getProperty(key, defaultValue);
        } catch (Exception exception) {
            // ignored
        }

        return defaultValue;
    }

    /**
     * Returns early when MMKV holds a timestamp and a matching entry is found; if the timestamp is
     * set but no entry matches, the timestamp is cleared and a new entry is created.
     */
    public void ensureEntry() {
        String lastUri = mmkv.decodeString(lastUriKey, "");

        if (!TextUtils.isEmpty(lastUri)) {
            Uri firstUri = findFirstUri();
            if (firstUri != null) {
                return;
            } else {
                mmkv.encode(lastUriKey, "");
            }
        }

        // Looked up before the insert so that the new, still empty entry cannot be chosen as the
        // source to copy from.
        Uri lastUriSQL = findLastUri();

        ContentValues values = new ContentValues();
        long currentTimeMillis = System.currentTimeMillis();
        String timestamp = String.valueOf(currentTimeMillis);
        // Both name columns get the same prefix plus the current millisecond timestamp, and the
        // row is placed under relativePath.
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), displayNamePrefix + timestamp);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), displayNamePrefix + timestamp);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), relativePath);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        ContentResolver resolver = AppHelper.getApplication().getContentResolver();
        // If insert returns null nothing else happens and MMKV keeps an empty timestamp, so the
        // next call tries again.
        Uri uri = resolver.insert(imagesUri, values);

        if (uri != null) {
            OutputStream outputStream = null;
            InputStream inputStream = null;
            try {
                outputStream = resolver.openOutputStream(uri);
                if (outputStream != null) {
                    // With no earlier entry, an empty Properties is written, which leaves only the
                    // header comment, and the timestamp is recorded.
                    if (lastUriSQL == null) {
                        new Properties().store(outputStream, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        mmkv.encode(lastUriKey, timestamp);
                    } else {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        try {
                            try {
                                // Properties are copied from the last matching entry; if it cannot
                                // be opened they start empty, yet the store still runs and the
                                // timestamp is still recorded.
                                inputStream = resolver.openInputStream(lastUriSQL);
                            } catch (Exception exception) {
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                            }

                            Properties properties = new Properties();
                            if (inputStream != null) {
                                properties.load(inputStream);
                            }
                            String length = StringDecoder.decode(new byte[]{}, new byte[]{}) + properties.stringPropertyNames();
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            properties.store(outputStream, StringDecoder.decode(new byte[]{}, new byte[]{}));
                            // Recorded only after store returns, so a failed copy leaves MMKV
                            // unchanged and a later call inserts another entry.
                            mmkv.encode(lastUriKey, timestamp);
                        } catch (IOException exception) {
                            // ignored
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException exception) {
                                    // ignored
                                }
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                // ignored
            } finally {
                // Closes the stream of the new entry on every path, including after the inner copy
                // fails.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException closeException) {
                        // ignored
                    }
                }
            }
        }
    }

    /**
     * Returns the default untouched when debugging is off or the permission is missing; otherwise
     * the SDK level picks the MediaStore or file path.
     */
    public synchronized String getString(String key, String defaultValue) {
        if (DebugConfig.isEnabled() && PermissionUtils.isGranted(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return readFromMediaStore(key, defaultValue);
            } else {
                return readFromFile(key, defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * Keeps the entry chosen by findFirstUri and deletes every other row that matches the decoded
     * selection.
     */
    public synchronized void removeStaleEntries() {
        Uri uri = findFirstUri();

        ContentResolver resolver = AppHelper.getApplication().getContentResolver();
        String selection = StringDecoder.decode(new byte[]{}, new byte[]{});
        Cursor cursor = resolver.query(imagesUri, new String[]{}, selection, new String[]{}, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String fileName = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                Uri currentUri = ContentUris.withAppendedId(imagesUri, cursor.getLong(0));

                // URIs are compared by their string form, so only the exact kept entry is skipped.
                if (uri.toString().equals(currentUri.toString())) {
                    continue;
                }
                try {
                    String value = StringDecoder.decode(new byte[]{}, new byte[]{}) + currentUri;
                    // 删除内容
                    resolver.delete(currentUri, null, null);
                } catch (Exception deleteException) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    // RecoverableSecurityException exists only from Android 10, hence the version
                    // check before the instanceof test.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (deleteException instanceof RecoverableSecurityException) {
                            // 请求用户授权后再删除
                            SAFTransActivity.startIntentSenderForResult(AppHelper.getApplication(), (RecoverableSecurityException) deleteException
                                   , () -> deleteUri(resolver, currentUri));
                            // Stops after the first prompt so only one approval request is open at
                            // a time; deleteUri scans again once the delete is approved. Other
                            // delete failures just skip that row.
                            break;
                        }
                    }
                }
            }
            // Closed on both normal exit and after the break above.
            cursor.close();
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private void handleSecurityException(RecoverableSecurityException deleteException) {
    }

    /**
     * Does nothing when debugging is off or the permission is missing; like getString it is
     * synchronized on the instance, so within this process no two read-modify-write cycles on the
     * same store run at the same time.
     */
    public synchronized void putString(String key, String value) {
        if (DebugConfig.isEnabled() && PermissionUtils.isGranted(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                writeToMediaStore(key, value);
            } else {
                writeToFile(key, value);
            }
        }
    }


}
