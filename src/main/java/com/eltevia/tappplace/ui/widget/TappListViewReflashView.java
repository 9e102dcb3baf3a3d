/*
 * A FrameLayout holding an inflated layout with a status text and an icon that follows pull
 * values. It starts 1000 px above its place. updatePullState rotates the icon with the ratio,
 * switches between the pull and release labels once the ratio reaches 1, and slides the view down
 * with the drag.
 */
package com.eltevia.tappplace.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltevia.tappplace.R;

import unnamed.ViewPropertyCompat;

public class TappListViewReflashView extends FrameLayout {

    private static final String LOG_TAG = "TappListViewReflashView";

    private TextView statusText;
    private TappImageView statusIcon;

    private View contentView;

    private String pullLabel;
    private String releaseLabel;
    
    public TappListViewReflashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public TappListViewReflashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TappListViewReflashView(Context context) {
        super(context);
        initView();
    }
    
    private void initView() {
        
        contentView = View.inflate(getContext(), R.layout.tapp_listview_reflash_view, null);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        statusText = (TextView)contentView.findViewById(R.id.listReflashText);
        statusIcon = (TappImageView)contentView.findViewById(R.id.listReflashIcon);
        // Kept far above its place until the first updatePullState moves it.
        ViewPropertyCompat.setTranslationY(this, -1000);
        
    }
    
    /**
     * The icon turns 100 degrees per unit of ratio, e.g. 0.5 gives 50. The translation is 0.9 of
     * the value minus the content height: a value of 100 and a height of 60 give 30.
     */
    public void updatePullState(float value, float ratio) {
        statusIcon.setRotation(100 * ratio);
        
        if (ratio >= 1) {
            // An unset label shows an empty text rather than a stale one.
            statusText.setText(releaseLabel != null ? releaseLabel : "");
        } else {
            statusText.setText(pullLabel != null ? pullLabel : "");
        }

        ViewPropertyCompat.setTranslationY(this, (float)(value * 0.9 - contentView.getMeasuredHeight() ));
    }
    
    public String getPullLabel() {
        return pullLabel;
    }

    public void setPullLabel(String label) {
        this.pullLabel = label;
    }

    public String getReleaseLabel() {
        return this.releaseLabel;
    }

    public void setReleaseLabel(String label) {
        this.releaseLabel = label;
    }

}
