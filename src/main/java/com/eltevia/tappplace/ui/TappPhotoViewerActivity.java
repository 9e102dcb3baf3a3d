/*
 * Shows one image in a zoomable view, taken from a serialized image feed or, if the feed has no
 * image source, from the message extra used as the image source. onCreate reads the extras in
 * loadIntentData, which sets the title and then calls bindViews. bindViews wires the buttons and
 * starts loadImage, so views are bound and an image loads only when the intent carries extras.
 * While loading, a progress view takes the image's place, and the loader's ready callback swaps
 * them back. When a message is present, save hands it back to the caller with result code 4408.
 */
package com.eltevia.tappplace.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.feed.TappImageFeed;
import com.eltevia.tappplace.ui.app.TappBaseActivity;
import com.eltevia.tappplace.ui.widget.ViewTouchImage;

import java.io.Serializable;

import unnamed.AppNavigator;
import unnamed.BitmapReadyListener;
import unnamed.ImageLoader;
import unnamed.ImageUtils;
import unnamed.StringUtils;

public class TappPhotoViewerActivity extends TappBaseActivity {

    private static final String TAG = "TappPhotoViewerActivity";

    /**
     * Created in onCreate and read by loadImage; its memory cache is cleared in onDestroy.
     */
    private ImageLoader imageLoader;

    private TappImageFeed imageFeed;

    /**
     * Used twice: as the fallback image source in loadImage and as the value the save button
     * returns. A non-empty value also makes the save and close buttons visible.
     */
    String message;

    private ViewTouchImage viewTouchImage;
    private View closeButton, saveButton, progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideTitleBar();

        imageLoader = new ImageLoader(this);

        setContentView(R.layout.tapp_photo_viewer_activity);

        Intent intent = getIntent();
        // If the intent has no extras, bindViews never runs, so the view fields stay null and no
        // image loads.
        loadIntentData(intent);
    }

    /**
     * Reads the image feed, title and message from the intent extras.
     */
    private void loadIntentData(Intent intent) {
        if (AppNavigator.hasExtras(intent)) {

            Serializable model = intent.getExtras().getSerializable("data_tapp_base_model");
            // A serialized value of any other type is ignored, which leaves imageFeed null so
            // loadImage falls back to the message.
            if (model != null && (model instanceof TappImageFeed)) {
                imageFeed = (TappImageFeed) model;
            }

            // titlebar
            String title = intent.getExtras().getString("data_title");
            message = intent.getExtras().getString("data_message");
            if (StringUtils.hasValue(title)) {
                setPhotoTitle(title);
            }

            bindViews();
        }
    }

    public void setPhotoTitle(String title) {
        TextView titleLabel = (TextView) findViewById(R.id.photoTitle);
        if (titleLabel != null) {
            // The title is wrapped in bold tags and parsed as HTML, so any markup inside the title
            // string is rendered as well.
            titleLabel.setText(Html.fromHtml("<b>" + title + "</b>"));
        }
    }

    protected void bindViews() {
        viewTouchImage = (ViewTouchImage) findViewById(R.id.viewTouchImage);
        progressView = findViewById(R.id.viewTouchImageProgress);

        saveButton = findViewById(R.id.saveButton);
        closeButton = findViewById(R.id.closeButton);
        View backButton = findViewById(R.id.photoBackButton);

        if (StringUtils.hasValue(message)) {
            saveButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);

            saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("data_message", message);
                    // The caller receives code 4408 with the message extra in onActivityResult.
                    // Close and back finish without setting a result.
                    setResult(4408, intent);
                    finish();
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            saveButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        loadImage();
    }

    private void loadImage() {
        // The progress view is shown first, and only the loader's ready callback replaces it with
        // the image.
        setImageVisible(false);

        ImageUtils.clearImage(viewTouchImage);

        // The default drawable sits behind the image view as its background while loading and when
        // there is no source.
        viewTouchImage.setBackgroundResource(R.drawable.img_default);

        // The feed's source wins, and message is used only when the feed is absent or has an empty
        // source. With neither, the progress view stays visible.
        if (this.imageFeed != null && StringUtils.hasValue(this.imageFeed.getImageSrc())) {
            this.imageLoader.displayImage(
                    this.imageFeed.getImageSrc(), this.viewTouchImage, new BitmapReadyListener() {
                        @Override
                        public boolean onBitmapReady(ImageView imageView, Bitmap bitmap) {
                            setImageVisible(true);
                            return false;
                        }
                    });
        } else if (StringUtils.hasValue(message)) {
            imageLoader.displayImage(message, viewTouchImage, new BitmapReadyListener() {
                @Override
                public boolean onBitmapReady(ImageView imageView, Bitmap bitmap) {
                    setImageVisible(true);
                    return false;
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
        }
    }

    /**
     * Exactly one of the progress view and the image view is visible at a time. This needs
     * bindViews to have run first, because both fields are set there.
     */
    public void setImageVisible(boolean loaded) {
        if (loaded) {
            progressView.setVisibility(View.GONE);
            viewTouchImage.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.VISIBLE);
            viewTouchImage.setVisibility(View.GONE);
        }
    }
}
