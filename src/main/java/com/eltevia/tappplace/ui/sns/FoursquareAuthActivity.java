package com.eltevia.tappplace.ui.sns;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.eltevia.tappplace.R;
import com.eltevia.tappplace.ui.app.TappBaseActivity;

import unnamed.AuthCallback;
import unnamed.FoursquareApi;
import unnamed.FoursquareWebViewClient;
import unnamed.StringUtils;
import unnamed.TappPrefKey;
import unnamed.TappPrefManager;

/**
 * Signs in to Foursquare through its OAuth page in a WebView. response_type=token asks for the
 * token directly in the redirect to REDIRECT_URI.
 */
public class FoursquareAuthActivity extends TappBaseActivity {

    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_PHOTO = "USER_PHOTO";

    /**
     * Same value as Activity.RESULT_CANCELED, which is 0.
     */
    public static final int RESULT_CODE_CANCEL = RESULT_CANCELED;

    private WebView webView;

    private static final String AUTH_URL_FORMAT = "https://foursquare.com/oauth2/authenticate?client_id=%s&response_type=token&redirect_uri=%s";
    private static final String CLIENT_ID = "YOUR_FOURSQUARE_CLIENT_ID";
    private static final String REDIRECT_URI = "ton://connect";

    private static final String TAG = FoursquareAuthActivity.class.getSimpleName();
    private static final String AUTH_URL = String.format(AUTH_URL_FORMAT, CLIENT_ID, REDIRECT_URI);

    private ProgressDialog progressDialog;

    private LinearLayout rootLayout;

    private AuthCallback authCallback;

    /**
     * Static accessors that expose this activity's private fields to other classes.
     */
    public static AuthCallback getAuthCallback(FoursquareAuthActivity authActivity) {
        return authActivity.authCallback;
    }

    public static ProgressDialog getProgressDialog(FoursquareAuthActivity auth) {
        return auth.progressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // title 바 숨기기
        getSupportActionBar().hide();

        setContentView(R.layout.tapp_webview_activity);

        progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final String loadingText = getResources().getString(R.string.loading);
        progressDialog.setMessage(loadingText);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                FoursquareAuthActivity.this.setResult(RESULT_CODE_CANCEL);
                FoursquareAuthActivity.this.finish();
            }
        });

        // The API address is a setting, so the user data can be read from another server.
        String apiUrl = TappPrefManager.getInstance(this).getValue(TappPrefKey.TAPP_FOURSQUARE_API_SERVER);
        if (StringUtils.hasValue(apiUrl)) {
            FoursquareApi.setApiUrl(apiUrl);
        }

        this.webView = (WebView)findViewById(R.id.webView);
        FoursquareWebViewClient foursquareWebViewClient = new FoursquareWebViewClient(this);
        this.webView.setWebViewClient(foursquareWebViewClient);
        this.loadUrl(AUTH_URL);

        // Clearing cookies keeps an earlier Foursquare login in the WebView from being reused.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always cancels the sign-in and is consumed, instead of going back in the WebView
        // history.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CODE_CANCEL);
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void loadUrl(String url) {
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroyed and nulled, so webView must not be used after onDestroy.
        this.webView.destroy();
        this.webView = null;
    }

}
