package com.eltevia.tappplace.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.eltevia.tappplace.R;
import com.eltevia.tappplace.ui.app.TappBaseActivity;

import unnamed.StringUtils;
import unnamed.TappPrefKey;
import unnamed.TappPrefManager;
import unnamed.TappWebViewClient;

/**
 * Shows a web page: the terms of service (ACTION_WEB_EULA), the privacy policy
 * (ACTION_WEB_PRIVACY), or any page given by EXTRA_WEBVIEW_URL with the title EXTRA_WEBVIEW_TITLE
 * (ACTION_WEB_VIEW). Links go through TappWebViewClient.
 */
public class TappWebViewActivity extends TappBaseActivity {

    private static final String EULA_URL = "http://www.mobileservice.example/html/user/terms.html";
    private static final String PRIVACY_URL = "http://www.mobileservice.example/html/user/privacy.html";

    private WebView webView;

    private View progressBar;

    /**
     * Static accessor that hands this activity's private progress bar to TappWebViewClient.
     */
    public static View getProgressBar(TappWebViewActivity activity) {
        return activity.progressBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tapp_webview_activity);

        // The progress bar is set before the client is created and before any page loads, because
        // the client reaches it through getProgressBar.
        this.progressBar = findViewById(R.id.progressBar);
        this.webView = (WebView) findViewById(R.id.webView);
        // The client is set before the first loadUrl, so even the first page passes through it.
        this.webView.setWebViewClient(new TappWebViewClient(this));

        String action = getIntent().getAction();
        if ("ACTION_WEB_EULA".equals(action)) {
            setTitle(getString(R.string.terms_of_service));
            this.webView.loadUrl(getPageUrl(TappPrefKey.TAPP_WEB_EULA_URL, EULA_URL));
        } else if ("ACTION_WEB_PRIVACY".equals(action)) {
            setTitle(getString(R.string.privacy_policy));
            this.webView.loadUrl(getPageUrl(TappPrefKey.TAPP_WEB_PRIVACY_URL, PRIVACY_URL));
        } else {
            // Any other action, including none, shows the page given in the extras.
            setTitle(getIntent().getStringExtra("EXTRA_WEBVIEW_TITLE"));
            this.webView.loadUrl(getIntent().getStringExtra("EXTRA_WEBVIEW_URL"));
        }
    }

    /**
     * The terms and privacy addresses are settings; the constants above are their defaults.
     */
    private String getPageUrl(TappPrefKey key, String defaultUrl) {
        String url = TappPrefManager.getInstance(this).getValue(key);
        // A stored address that is missing or empty falls back to the constant.
        return StringUtils.hasValue(url) ? url : defaultUrl;
    }
}
