/*
 * Bitmap helpers that load images from drawables or a URL, add borders, make grayscale, round
 * corners, resize by the long or short side, and turn picked images into compressed byte arrays.
 * The compress paths decode the image, bring its size near maxImageSize, apply a rotation, and
 * write JPEG at quality 100, or PNG for PNG content. compressPathToBytes gets an EXIF matrix from
 * getExifRotationMatrix before calling compressUriToBytes. compressContentUriToBytes queries
 * getExifOrientation itself. The size helpers return Points that resizeBitmap then applies.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageUtils {

    /**
     * Target long side in pixels for the compress methods. It is public and mutable, so changing
     * it affects every later call.
     */
    public static int maxImageSize = 720;

    /** Bitmap img = ImageUtils.loadDrawableBitmap(this, "photo.jpg"); */
    public static Bitmap loadDrawableBitmap(Context context, String resname) {
        // Returns null for a null argument or for a name that has no matching drawable.
        if (context != null && resname != null) {
            Resources res = context.getResources();
            // Drops everything from the first dot onward, so "photo.jpg" looks up drawable "photo"
            // and "a.b.png" looks up "a".
            int dot = resname.indexOf(".");
            if (dot >= 0)
                resname = resname.substring(0, dot);

            int id = res.getIdentifier(resname, "drawable", "com.eltevia.tapp");
            // getIdentifier returns 0 when no such resource exists
            if (id > 0)
                return BitmapFactory.decodeResource(res, id);
        }
        return null;
    }

    /**
     * Fetches and decodes synchronously on the calling thread. It returns null on IOException,
     * including MalformedURLException, and also whenever decodeStream cannot decode the data.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();

        } catch (IOException e) {
            Log.e("DEBUGTAG", "Remote Image Exception", e);
            bm = null;
        }
        return bm;
    }

    /**
     * adds a square border to the bitmap. Returned bitmap is wider/taller (borderwidth*2)
     */
    public static Bitmap addBorder(Bitmap src, int borderWidth, int borderColor) {

        // Example: a 100x80 source with border 5 gives 110x90. The canvas is filled with the
        // border colour and the source is drawn at (5,5).
        int width = src.getWidth() + borderWidth + borderWidth;
        int height = src.getHeight() + borderWidth + borderWidth;
        Bitmap.Config configBmp = src.getConfig();
        // getConfig can return null for some bitmaps, and ARGB_8888 is used in that case.
        if(configBmp == null) configBmp = Bitmap.Config.ARGB_8888;

        Bitmap dest = Bitmap.createBitmap(width, height, configBmp);
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        canvas.drawColor(borderColor);
        canvas.drawBitmap(src, borderWidth, borderWidth, paint);

        return dest;
    }

    /**
     * scales the image in both directions so that its longer side becomes newLength
     *
     * @param newLength new length of the long side
     */
    public static Bitmap scaleToFitLongSide(Bitmap src, int newLength) {
        Bitmap out = null;
        if (src == null) {
            out = null;
        } else {
            int srcw = src.getWidth(), srch = src.getHeight();
            Matrix mat = new Matrix();
            float scale = (float) newLength / Math.max(srcw, srch);
            mat.postScale(scale, scale);
            out = Bitmap.createBitmap(src, 0, 0, srcw, srch, mat, false);
        }
        return out;
    }


    /**
     * resize an image
     */
    public static Bitmap resizeBitmap(Bitmap src, int w, int h) {
        Bitmap out = null;
        if (src == null) {
            out = null;
        } else {
            out = Bitmap.createScaledBitmap( src, w, h, true );
        }
        return out;
    }

    /**
     * resize image to largest edge 'size'. Width and height will still be
     * proportional.
     */
    public static Bitmap resizeToLongSide(Bitmap src, int size) {
        // src must be non-null, because its dimensions are read before resizeBitmap's null check.
        Point newSize = computeLongSideSize(src.getWidth(), src.getHeight(),
                size);
        return resizeBitmap(src, newSize.x, newSize.y);

    }

    /**
     * @param width  image width
     * @param height image height
     * @param size   max long side
     * @return scaled size of image. Largest edge will be 'size' length
     */
    public static Point computeLongSideSize(int width, int height, int size) {

        return computeScaledSize(width, height, size, false);
    }

    /**
     * Scales so the longer side becomes size, truncating to int. Example: 1000x600 to 720 gives
     * factor 0.72 and 720x432. With shrinkOnly, a factor of 1 or more keeps the input size, so
     * 500x300 stays 500x300 instead of growing to 720x432.
     */
    public static Point computeScaledSize(int width, int height, int size, boolean shrinkOnly) {
        Point out = new Point();
        int largest = width > height ? width : height;
        double scaleFactor = (double) size / largest;

        int scaledWidth = (int) (width * scaleFactor), scaledHeight = (int) (height * scaleFactor);
        if (shrinkOnly) {
            boolean sizeChange = scaleFactor < 1;
            scaledWidth = (sizeChange) ? (int) (width * scaleFactor) : width;
            scaledHeight = (sizeChange) ? (int) (height * scaleFactor) : height;
        }
        out.x = scaledWidth;
        out.y = scaledHeight;
        return out;
    }

    /**
     * resize an image
     *
     * @param img          photo bitmap
     * @param size new length of the short side
     * @return resized bitmap of 'size'
     */
    public static Bitmap resizeToShortSide(Bitmap img, int size) {

        int width = img.getWidth();
        int height = img.getHeight();

        Point newSize = computeShortSideSize(width, height, size);
        return resizeBitmap(img, newSize.x, newSize.y);

    }

    public static Point computeShortSideSize(int width, int height, int size) {

        return computeScaledSizeShort(width, height, size, false);
    }

    /**
     * Applies the same rule to the shorter side. Example: 1000x600 to 300 gives scale 0.5 and
     * 500x300. With shrinkOnly, a scale of 1 or more keeps the input size.
     */
    public static Point computeScaledSizeShort(int width, int height, int size, boolean shrinkOnly) {
        Point out = new Point();
        int smallest = width < height ? width : height;

        double scale = (double) size / smallest;
        int scaledWidth = (int) (width * scale), scaledHeight = (int) (height * scale);
        boolean sizeChange = scale < 1;

        if (shrinkOnly) {
            scaledWidth = (sizeChange) ? (int) (width * scale) : width;
            scaledHeight = (sizeChange) ? (int) (height * scale) : height;
        }

        out.x = scaledWidth;
        out.y = scaledHeight;

        return out;
    }

    /**
     * Draws the source through a zero-saturation colour matrix onto a new bitmap of the same size
     * and leaves the original untouched.
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap.Config configBmp = bmpOriginal.getConfig();
        if (configBmp == null) configBmp = Bitmap.Config.ARGB_8888;
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, configBmp);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }


    public static Bitmap roundCornersDefault( Bitmap bitmap) {
        return roundCorners(bitmap, 7f);
    }

    /**
     * Draws an opaque rounded rectangle as a mask, then draws the source over it with SRC_IN. Only
     * pixels inside the rounded shape are kept, and the corners stay transparent. Only the alpha
     * of the grey fill colour matters.
     */
    public static Bitmap roundCorners(Bitmap bitmap, float roundPixelSize) {
        // guarantee a working config for our output bitmap
        Bitmap source = bitmap;
        Bitmap.Config bitmapConfig = source.getConfig();
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), bitmapConfig);

        // paint everything transparent so we aren't stuck with
        // uninitialised memory values
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPixelSize, roundPixelSize, paint);

        Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(source, rect, rect, paint);

        return output;
    }

    /**
     * Renders the drawable at its intrinsic size. A drawable with no intrinsic size reports -1,
     * which createBitmap rejects.
     */
    public static Bitmap drawableToBitmap( Drawable drawable) {

        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }




    /**
     * Replaces the image with a new 1x1 bitmap rather than setting null.
     */
    public static void clearImage(ImageView imageView) {
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        Bitmap bmp = Bitmap.createBitmap(1, 1, conf);
        imageView.setImageBitmap(bmp);
    }

    /**
     * sets the layout size of the image view
     */
    public static void setViewSize(ImageView imageView, int width, int height) {
        // Keeps existing layout params so their subclass type and other fields survive. Plain
        // ViewGroup params are built only when none are set yet.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        if(layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Returns null for a null or empty path. If reading EXIF fails, the error is printed and no
     * rotation is applied. The path is then parsed as a Uri and passed to compressUriToBytes.
     */
    public static byte[] compressPathToBytes( Context context, String pathStr, Point outputDimensions) throws IOException {

        byte[] highResByteArray = null;
        Matrix rotationMatrix = null;

        if(pathStr != null && pathStr.length() > 0) {

            try {
                rotationMatrix = getExifRotationMatrix(pathStr);
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            Uri imageUri = Uri.parse(pathStr);
            highResByteArray = compressUriToBytes(context, imageUri, rotationMatrix, outputDimensions);
        }
        return highResByteArray;
    }


    /**
     * compresses the image file at the uri path without a rotation matrix
     */
    public static byte[] compressUriDefault(Context context, Uri uri) throws IOException {
        return compressUriToBytes( context, uri, null, null);
    }

    /**
     * compresses image from a content uri to a smaller byte array. Rotates by the stored orientation if needed
     * @param context
     * @param uri image uri
     * @return smaller image bytes
     * @throws IOException
     */
    public static byte[] compressContentUriToBytes(Context context, Uri uri) throws IOException {
        // Reads the bounds first, then decodes from a second stream with subsampling, so the
        // result can still exceed maxImageSize. Example: 4000x3000 with limit 720 gives factors
        // 5.56 and 4.17, so inSampleSize is 5. BitmapFactory rounds that down to 4, giving about
        // 1000x750. A 90 or 270 orientation swaps w and h, but the larger factor, and so the
        // sample size, stays the same.
        int degree = 0;


        Matrix matrix = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; //Set this to true so we don't decode the entire image into memory.
        InputStream imageStream = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();

        degree = getExifOrientation(context, uri);
        int w;
        int h;

        if (degree == 90 || degree == 270) {
            w = options.outHeight;
            h = options.outWidth;
        } else {
            w = options.outWidth;   // photo width
            h = options.outHeight;	// photo height
        }

        imageStream = context.getContentResolver().openInputStream(uri);

        Bitmap originalImage = null;

        if (w > ImageUtils.maxImageSize || h > ImageUtils.maxImageSize) {
            float xFactor = (1f * w / maxImageSize);
            float yFactor = (1f * h / maxImageSize);

            float resizeFactor = Math.max(xFactor, yFactor);
            BitmapFactory.Options scalingOptions = new BitmapFactory.Options();
            scalingOptions.inSampleSize = (int) resizeFactor;

            originalImage = BitmapFactory.decodeStream(imageStream, null, scalingOptions);
        } else {
            originalImage = BitmapFactory.decodeStream(imageStream);
        }
        imageStream.close();

        // A -1 from getExifOrientation, meaning no single row, is treated like 0, so no rotation
        // is applied.
        if (degree > 0) {
            matrix = new Matrix();
            matrix.postRotate(degree);
            originalImage = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(),
                    originalImage.getHeight(), matrix, true);


        }

        //	compress bitmap
        String type = context.getContentResolver().getType(uri);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG stays PNG; any other type (JPEG, WEBP, GIF, HEIC, unknown) is written as JPEG.
        if (type == null || !type.equals("image/png")) {
            originalImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        } else if (type.equals("image/png")) {
            originalImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
        }

        byte[] img = baos.toByteArray();
        baos.close();

        return img;

    }


    /**
     * decodes the image file at the uri path, fits its longest side to maxImageSize
     * and compresses it to JPEG bytes
     * @param context
     * @param uri image uri
     * @param rotationMatrix optional rotation matrix
     * @param outputDimensions user-init point to get resulting image pixel dimensions
     * @return smaller image bytes
     * @throws IOException
     */
    public static byte[] compressUriToBytes(Context context, Uri uri, Matrix rotationMatrix, Point outputDimensions) throws IOException {
        Bitmap selectedImage = null;
        Bitmap scaledImage = null;

        // converts image to byte array
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 0;
        try {
            selectedImage = BitmapFactory.decodeFile(uri.getPath(), options);
        }
        catch(OutOfMemoryError outOfMemoryError) {
            options.inSampleSize = 4;
            selectedImage = BitmapFactory.decodeFile(uri.getPath(), options);
        }
        scaledImage = ImageUtils.resizeToLongSide(selectedImage, ImageUtils.maxImageSize);

        if(rotationMatrix != null) {
            scaledImage = Bitmap.createBitmap(scaledImage, 0, 0, scaledImage.getWidth(),
                    scaledImage.getHeight(), rotationMatrix, true);
        }

        // These are filled after rotation, so a 90 or 270 rotation reports the swapped dimensions.
        if(outputDimensions != null) {
            outputDimensions.x = scaledImage.getWidth();
            outputDimensions.y = scaledImage.getHeight();
        }

        //	compress bitmap
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        scaledImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] img = baos.toByteArray();
        baos.close();
        return img;
    }


    /**
     * EXIF telling how the image should look
     */
    public static Matrix getExifRotationMatrix(String path) throws IOException {

        Matrix matrix = null;

        ExifInterface exif;

        exif = new ExifInterface(path);
        String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);


        if(orientation == null || orientation.equals(String.valueOf(ExifInterface.ORIENTATION_NORMAL)) ){

            // no rotation needed

        } else if(orientation.equals(String.valueOf(ExifInterface.ORIENTATION_ROTATE_90))) {

            matrix = new Matrix();
            matrix.postRotate(90);

        }

        else if(orientation.equals(String.valueOf(ExifInterface.ORIENTATION_ROTATE_180))) {

            matrix = new Matrix();
            matrix.postRotate(180);

        }

        else if(orientation.equals(String.valueOf(ExifInterface.ORIENTATION_ROTATE_270))) {

            matrix = new Matrix();
            matrix.postRotate(270);

        }

        return matrix;
    }


    /**
     * Returns -1 when the provider gives no row, or more than one. The cursor is closed.
     */
    public static int getExifOrientation(Context context, Uri uri) {

        // Reads the MediaStore orientation column, and compressContentUriToBytes uses that value
        // directly as a rotation in degrees.
        final String[] ORIENTATION_COLUMN = {MediaStore.Images.ImageColumns.ORIENTATION};

        Cursor cursor = context.getContentResolver().query(
                uri, ORIENTATION_COLUMN, null, null, null);

        int degree = -1;

        if (cursor != null && cursor.getCount() == 1) {
            cursor.moveToFirst();
            degree = cursor.getInt(0);
        }
        if (cursor != null)
            cursor.close();

        return degree;
    }

}
