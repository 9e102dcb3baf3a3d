/*
 * Shows either a placeholder drawable or a loaded bitmap inside an ImageView, fading the bitmap in
 * over the placeholder or the previous image. The static setImage methods reuse the view's current
 * instance when there is one, so later calls change state in place instead of replacing the
 * drawable. setBitmap and setPlaceholder change the fields that draw() reads, then call
 * invalidateSelf(). While a fade runs, draw() keeps calling invalidateSelf() until enough time has
 * passed. onBoundsChange sizes the image to fit and centre in the bounds, and stretches the
 * placeholder over the full bounds.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

/**
 * A drawable that wraps either a bitmap or a placeholder drawable, and crossfades to the bitmap
 * image once it has been loaded.
 */
 final class CrossfadeImageDrawable extends Drawable {

    /**
     * Fade length in milliseconds; elapsed uptime is divided by this to get the fade fraction.
     */
    private static final float fadeDuration = 200.0F;
    
    /**
     * Screen density from display metrics, used to turn the ribbon's dp sizes into pixels.
     */
    private final float density;

    // Set once, when this drawable is created.
    private final Context appContext;

    // Set once, when this drawable is created.
    private final boolean showRibbon;

    // Set when the drawable is created, by setPlaceholder(), and replaced by
    // the previous image when setBitmap() starts a crossfade.
    Drawable placeholder;
    // The resource id the placeholder was loaded from; 0 when it is not a resource (a passed
    // drawable, or the previous image kept as the fade source).
    int resourceId;

    // Set when the drawable is created, and when setBitmap() is called.
    BitmapDrawable image;

    // Reset to 0 when a crossfade is started; set to the current time on the
    // first draw of that crossfade.
    private long startTime;
    /**
     * When false, draw() keeps fadeDone true and paints the image at full alpha.
     */
    boolean animating; // Initially false.

    // Used in draw().
    private static final Paint paint = new Paint();
    /**
     * Alpha of the image for the current frame, 0 to 255, computed in draw() while a fade runs.
     */
    private int alpha;

    //设置图片  
    static void setImage(ImageView imageView, Context context, Bitmap bitmap,
            boolean immediate, boolean showRibbon) {
        // Reusing the existing instance lets setBitmap fade from the image already shown.
        CrossfadeImageDrawable existingDrawable = findFadingDrawable(imageView);
        if (existingDrawable != null) {
        	existingDrawable.setBitmap(bitmap, immediate);
        } else {
            imageView.setImageDrawable(new CrossfadeImageDrawable(context, bitmap, immediate, showRibbon));
        }
    }

    
    static void setImage(ImageView imageView, Context context, int resourceId, Drawable placeholder,
            boolean showRibbon) {  
        // An existing instance keeps its bounds, so the new placeholder is sized at once in
        // setPlaceholder.
        CrossfadeImageDrawable crossfadeImageDrawable = findFadingDrawable(imageView);  
        if (crossfadeImageDrawable != null) {  
            crossfadeImageDrawable.setPlaceholder(resourceId, placeholder);
        } else {  
            imageView.setImageDrawable(new CrossfadeImageDrawable(context, resourceId, placeholder, showRibbon));
        }
    }

    // Find the current drawable for the view, or null.
    private static CrossfadeImageDrawable findFadingDrawable(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof CrossfadeImageDrawable)
            return (CrossfadeImageDrawable) drawable;
        return null;
    }

    //构造函数  
    CrossfadeImageDrawable(Context context, int resourceId, Drawable drawable,
            boolean showRibbon) {
        Resources resources = context.getResources();
        appContext = context.getApplicationContext();
        density = resources.getDisplayMetrics().density;
        this.resourceId = resourceId;
        // A non-zero resourceId wins and the passed drawable is ignored.
        placeholder = (resourceId != 0 ? resources.getDrawable(resourceId) : drawable);
        this.showRibbon = showRibbon;
    }

    
    //构造函数  
    CrossfadeImageDrawable(Context context, Bitmap bitmap,
            boolean immediate, boolean showRibbon) {
        Resources resources = context.getResources();
        appContext = context.getApplicationContext();
        density = resources.getDisplayMetrics().density;
        // No fitCenter here: bounds are still empty, so onBoundsChange sizes the image once the
        // view sets bounds. The placeholder stays null, so a fade starts from nothing.
        image = new BitmapDrawable(resources, bitmap);
        this.showRibbon = showRibbon;
        if (!immediate) {
            startTime = 0L;
            animating = true;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Defaults to true so a non-animating image is drawn at full alpha.
        boolean fadeDone = true;
        if (image == null) {
            placeholder.draw(canvas);
        } else {
            if (animating) {
                // The first frame of a fade only records the start time and draws the image at
                // alpha 0. This way the fade runs from the first frame actually shown, not from
                // when setBitmap was called.
                if (startTime == 0L) {
                    startTime = SystemClock.uptimeMillis();
                    alpha = 0;
                    fadeDone = false;
                } else {
                    // For example, 100 ms after the start f is 0.5 and alpha is 127. At 250 ms, f
                    // is clamped to 1, alpha is 255 and fadeDone is true.
                    float f = (SystemClock.uptimeMillis() - startTime) / fadeDuration;
                    fadeDone = f >= 1.0F;
                    alpha = ((int) (255.0F * Math.min(f, 1.0F)));
                }
            }
            if (fadeDone) {
            	image.draw(canvas);
            } else {
                if (placeholder != null)
                    placeholder.draw(canvas);
                if (alpha > 0) {
                	image.setAlpha(alpha);
                	image.draw(canvas);
                	// Alpha is restored because later full-alpha draws of the same image do not
                	// set it again.
                	image.setAlpha(255);
                }
                // Schedules the next frame. Once fadeDone is true this stops, so no further frames
                // are requested.
                invalidateSelf();
            }
            if (showRibbon)
                drawRibbon(canvas);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells the framework there is no intrinsic size while only the placeholder is shown.
        return ((image != null) ? image.getIntrinsicWidth() : -1);
    }

    @Override
    public int getIntrinsicHeight() {
        return ((image != null) ? image.getIntrinsicHeight() : -1);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The image keeps its aspect ratio, but the placeholder is stretched to the whole bounds.
        if (image != null)
            fitCenter(image);
        if (placeholder != null)
            placeholder.setBounds(getBounds());
    }

    //设置同占位图  
    void setPlaceholder(int newResourceId, Drawable drawable) {
    	// Clearing the image makes draw() show only the placeholder.
    	image = null;
        if (newResourceId != 0) {
            // The same resource id skips reloading and keeps the current placeholder.
            if (resourceId != newResourceId) {
                placeholder = appContext.getResources().getDrawable(newResourceId);
                placeholder.setBounds(getBounds());
            }
        } else if (placeholder != drawable) {
            placeholder = drawable;
            placeholder.setBounds(getBounds());
        }
        // Recorded after the checks above so the next call can compare against it. A passed
        // drawable stores 0.
        resourceId = newResourceId;
        invalidateSelf();
    }

    //设置图片  
    void setBitmap(Bitmap bitmap, boolean immediate) {
        boolean fade = (immediate) ? false : true;
        if (image != null && fade) {
            // The old image becomes the fade source. resourceId is set to 0 so a later
            // setPlaceholder with any resource id reloads.
            placeholder = image;
            resourceId = 0;
        }
        image = new BitmapDrawable(appContext.getResources(), bitmap);
        fitCenter(image);
        // A zero start time makes draw() restart the fade clock on its next call.
        startTime = 0L;
        animating = fade;
        invalidateSelf();
    }

    // 重新调整图片大小
    //按比例调整图片大小居中  
    private void fitCenter(Drawable drawable) {
        Rect rect = getBounds();
        int boundsWidth = rect.width();
        int boundsHeight = rect.height();
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        
        // For example, a 100x200 image in 200x200 bounds has ratio 0.5 against 1. The first branch
        // scales the width to 100 and sets left = rect.left + 50, giving a centred column. A
        // 200x100 image takes the else branch instead and gets a 100-pixel band starting 50 pixels
        // down.
        float imageRatio = (float) imageWidth / imageHeight;
        float boundsRatio = (float) boundsWidth / boundsHeight;
        int scaled, left, top, right;
        
        if (imageRatio < boundsRatio) {
        	scaled = (int)((float) boundsHeight / imageHeight * imageWidth);
            // Integer division truncates toward zero, so odd differences lose half a pixel of
            // centring.
            left = rect.left - (scaled - boundsWidth) / 2;
            top = rect.top;
            right = scaled + left;
            drawable.setBounds(left, top, right, rect.bottom);
        } else {
        	scaled = (int)((float) boundsWidth / imageWidth * imageHeight); 
        	left = rect.left;
        	top = rect .top - (scaled - boundsHeight) / 2;
        	right = rect.right;
        	drawable.setBounds(left, top, right, scaled + top);
        }
    }

    // Draws a small white ribbon in the corner, rotated by 45 degrees.
    private void drawRibbon(Canvas canvas) {
        // save/restore keeps the rotation from affecting later drawing on the same canvas.
        canvas.save();
        // Rotates about the canvas origin, so the ribbon sits at the top-left corner.
        canvas.rotate(45.0F);
        paint.setColor(Color.WHITE);
        // The outer rectangle is 7.5 by 20 dp, and the inner one is 1 dp smaller on three sides.
        // Both use white from the shared static paint.
        canvas.drawRect(0.0F, -10.0F * density, 7.5F * density, 10.0F * density,
                paint);
        canvas.drawRect(0.0F, -9.0F * density, 6.5F * density, 9.0F * density,
                paint);
        canvas.restore();
    }
}
