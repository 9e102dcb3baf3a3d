/*
 * Static helpers for local storage and streams: emptying the app cache and files directories, and
 * copying or reading streams into strings or byte arrays. They also write strings, bitmaps and
 * bytes to files, most under the external cache directory, and download a URL's body into memory.
 * The readers close their input through closeQuietly, which returns a close failure instead of
 * throwing it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileUtils
{
    /**
     * Chunk size for copyStream and downloadBytes.
     */
    private static final int BUFFER_SIZE = 1024;
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Returns false only for a null context; true does not mean every file was removed, since the
     * delete results are ignored.
     */
    public static boolean clearCache(Context context)
    {
        if (context == null)
            return false;

        deleteRecursively(context.getCacheDir());

        return true;
    }

    public static boolean clearFiles(Context context)
    {
        if (context == null)
            return false;

        deleteRecursively(context.getFilesDir());

        return true;
    }

    /**
     * A plain file, or a path whose listing returns null, is deleted itself; a directory is
     * emptied but kept. Each subdirectory is emptied first, because File.delete fails on a
     * directory that still has entries.
     */
    public static void deleteRecursively(File fileOrDirectory)
    {
        File[] files = fileOrDirectory.listFiles();

        if (files == null)
        {
            fileOrDirectory.delete();
            return;
        }

        for (File file : files)
        {
            if (file.isDirectory())
            {
                deleteRecursively(file);
                file.delete();
            }
            else
            {
                file.delete();
            }
        }
    }

    /**
     * Copies until read returns 0 or -1 and returns the byte count, which overflows past
     * Integer.MAX_VALUE; neither stream is closed here.
     */
    public static int copyStream(InputStream is, OutputStream os) throws IOException
    {
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        int total = 0;

        while ((count = is.read(buffer, 0, BUFFER_SIZE)) > 0)
        {
            total += count;
            os.write(buffer, 0, count);
        }

        return total;
    }

    /**
     * readLine strips line terminators and the lines are joined with nothing between them, so
     * "a\nb" becomes "ab"; bytes are decoded with the platform default charset.
     */
    public static String readString(InputStream is) throws IOException
    {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(is), 1000);

        String line;
        for (line = r.readLine(); line != null; line = r.readLine())
        {
            sb.append(line);
        }

        closeQuietly(is);

        return sb.toString();
    }

    /**
     * Same as readString, but with a named charset; an unknown name throws
     * UnsupportedEncodingException before anything is read.
     */
    public static String readStringWithEncoding(InputStream is, String encoding) throws IOException
    {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(is, encoding), 1000);

        String line;
        for (line = r.readLine(); line != null; line = r.readLine())
        {
            sb.append(line);
        }

        closeQuietly(is);

        return sb.toString();
    }

    /**
     * The stream opened here is closed by readString.
     */
    public static String readFileAsString(File file) throws IOException
    {
        FileInputStream is = new FileInputStream(file);
        return readString(is);
    }

    public static byte[] readCacheFile(Context context, String cacheName) throws IOException
    {
        // The path is built by string concatenation, so a null external cache directory (storage
        // not mounted) gives the relative path "null/<cacheName>".
        File cacheFile = new File(context.getExternalCacheDir() + "/" + cacheName);
        return readFileBytes(cacheFile);
    }

    /**
     * available() only sizes the first buffer; the loop reads until -1, so the result holds the
     * whole file whatever that estimate was.
     */
    public static byte[] readFileBytes(File file) throws IOException
    {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
        int size = bis.available();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(size);
        byte[] buf = new byte[256];
        int read;
        while ((read = bis.read(buf)) != -1)
        {
            bos.write(buf, 0, read);
        }

        closeQuietly(bis);
        return bos.toByteArray();
    }

    /**
     * Replaces any existing content and encodes with the platform default charset; a failure while
     * closing is dropped by closeQuietly.
     */
    public static void writeStringToFile(File toFile, String string) throws IOException
    {
        byte[] buffer = string.getBytes();
        FileOutputStream fos = new FileOutputStream(toFile);
        try
        {
            fos.write(buffer, 0, buffer.length);
        }
        finally
        {
            closeQuietly(fos);
        }
    }

    /**
     * Accepts null, and returns the exception from close (or null) instead of throwing it; the
     * callers in this class ignore the result.
     */
    public static IOException closeQuietly(Closeable closeable)
    {
        IOException danglingException = null;
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException e)
            {
                danglingException = e;
            }
        }

        return danglingException;
    }

    /**
     * Writes the bitmap as JPEG at quality 90, replacing any existing file of that name; unlike
     * the readers, the close in finally can throw its IOException.
     */
    public static File saveBitmapToCache(Context context, String cacheName, Bitmap bitmap) throws IOException
    {
        File cacheFile = new File(context.getExternalCacheDir() + "/" + cacheName);
        if (!cacheFile.isFile())
        {
            cacheFile.createNewFile();
        }

        OutputStream os = new FileOutputStream(cacheFile);
        try
        {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        finally
        {
            os.close();
        }

        return cacheFile;
    }

    /**
     * Replaces any existing cache file of that name with exactly these bytes; an IOException from
     * close reaches the caller.
     */
    public static File saveBytesToCache(Context context, String cacheName, byte[] bytes) throws IOException
    {
        File cacheFile = new File(context.getExternalCacheDir() + "/" + cacheName);
        if (!cacheFile.isFile())
        {
            cacheFile.createNewFile();
        }

        OutputStream os = new FileOutputStream(cacheFile);

        try
        {
            os.write(bytes);
        }
        finally
        {
            os.close();
        }

        return cacheFile;
    }

    /**
     * Reads the whole response body into memory and closes the input in finally; the
     * Content-Length only presizes the buffer.
     */
    public static byte[] downloadBytes(String url) throws IOException
    {
        URL u = new URL(url);
        URLConnection connection = u.openConnection();

        connection.connect();

        int contentLength = connection.getContentLength();
        InputStream input = new BufferedInputStream(connection.getInputStream());
        ByteArrayOutputStream os;
        byte[] buffer = new byte[BUFFER_SIZE];

        // getContentLength returns -1 when the length is unknown, so only a positive value
        // presizes the buffer.
        if (contentLength > 0)
        {
            os = new ByteArrayOutputStream(contentLength);
        }
        else
        {
            os = new ByteArrayOutputStream();
        }

        try
        {
            for (int bytesRead; (bytesRead = input.read(buffer)) != -1; )
            {
                os.write(buffer, 0, bytesRead);
            }
        }
        finally
        {
            closeQuietly(input);
        }

        return os.toByteArray();
    }
}
