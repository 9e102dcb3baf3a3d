/*
 * Maps string keys, or a URL plus request parameters, to files in the app's cache directory,
 * naming each file by an MD5 hash of the key so any string gives a plain file name; clear deletes
 * the directory's files.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileCache {

    private File cacheDir;

    public static FileCache open(Context context) {

        return new FileCache(context);
    }

    public FileCache(Context context) {

        cacheDir = context.getCacheDir();

        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    public File getFileForKey(String key) {

        String filename = hashKey(key);

        return new File(cacheDir, filename);
    }

    /**
     * The hashed text is the URL, a slash and the bundle's String entries as a query, so the same
     * URL with different parameters gets a different file.
     */
    public File getFileForRequest(String url, Bundle bundle) {

        String params = UrlSchemeHandler.encodeBundleAsQuery(bundle);

        StringBuilder sb = new StringBuilder();
        sb.append(url).append("/").append(params);

        String filename = hashKey(sb.toString());

        return new File(cacheDir, filename);
    }

    private String hashKey(String key) {
        String cacheKey = null;
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            // The digest is read as a signed number in hex, so a name may start with a minus sign
            // and has no leading zeros; it is still the same for the same key.
            cacheKey = new BigInteger(digest.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            // Used only when MD5 is unavailable, in which case distinct keys can share a file.
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    public void clear() {

        File[] files = cacheDir.listFiles();

        if (files != null) {
            for (File f : files)
                f.delete();
        }
    }

}
