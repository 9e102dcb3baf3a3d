/*
 * Handles the row picked in the image-source list from DialogHelper.showImageSourceDialog. Row 0
 * opens the camera to capture into a cache file, row 1 opens the gallery picker, and both use
 * request code 4409.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;

import java.io.File;

class CameraSourceListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    CameraSourceListener(Activity _activity)
    {
        this.activity = _activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Every capture uses the same path in the external cache directory.
                File pictureFile = new File(activity.getExternalCacheDir() + "/image_capture_cache.jpg");
                Uri pictureUri = Uri.fromFile(pictureFile);
                AppNavigator.openCamera(activity, 4409, pictureUri);
                break;
            case 1:
                AppNavigator.openGalleryPicker(activity, 4409);
                break;
        }
    }
}
