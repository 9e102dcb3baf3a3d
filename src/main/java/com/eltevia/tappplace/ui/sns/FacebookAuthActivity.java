package com.eltevia.tappplace.ui.sns;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.eltevia.tappplace.R;
import com.eltevia.tappplace.ui.app.TappBaseActivity;

import unnamed.AppUtils;
import unnamed.FacebookDialogError;
import unnamed.FacebookDialogListener;
import unnamed.FacebookException;
import unnamed.FacebookLoginHelper;
import unnamed.FacebookUserInfoTask;
import unnamed.FacebookUserRequest;
import unnamed.FacebookWebViewClient;
import unnamed.StringUtils;
import unnamed.TappPrefKey;
import unnamed.TappPrefManager;
import unnamed.UrlSchemeHandler;

/**
 * Signs in to Facebook through the installed Facebook app when it can take the request, otherwise
 * through the OAuth dialog in a WebView. The outcome is returned to the caller with setResult.
 */
public class FacebookAuthActivity extends TappBaseActivity {

    public static final String ACCESS_TOKEN = "access_token";
    public static final String EXPIRES_IN = "expires_in";
    public static final String RESULT_USER_ID = "RESULT_USER_ID";
    public static final String RESULT_USER_FIRSTNAME  = "RESULT_USER_FIRSTNAME";
    public static final String RESULT_USER_LASTNAME = "RESULT_USER_LASTNAME";
    public static final String RESULT_USER_NAME = "RESULT_USER_NAME";
    public static final String RESULT_USER_EMAIL = "RESULT_USER_EMIAL";
    public static final String RESULT_USER_GENDER = "RESULT_USER_GENDER";
    public static final String RESULT_USER_BIRTHDAY = "RESULT_USER_BIRTHDAY";
    public static final String RESULT_USER_PHOTO = "RESULT_USER_PHOTO";
    public static final String RESULT_USER_PHOTO_DATA = "RESULT_USER_PHOTO_DATA";

    /**
     * 페이스북 연동 시 필요한 facebook 에서 부여받은 App ID 입니다.
     */
    public static final String APP_ID = "YOUR_FACEBOOK_APP_ID"; // Facebook Key

    private WebView webView;
    private FacebookLoginHelper facebookLoginHelper;

    private static final String OAUTH_URL = "https://m.facebook.com/dialog/oauth?";
    private static final String SUCCESS_URI = "fbconnect://success";
    private static final String CANCEL_URI = "fbconnect://cancel";
    private static final String DISPLAY_TOUCH = "touch";
    private static final String TAG = FacebookAuthActivity.class.getSimpleName();
    /**
     * 페이스북 연동 시 필요한 권한 요청 값입니다.
     */
    private static final String[] PERMISSIONS = new String[] {
            "offline_access",
            "publish_stream",
            "user_photos",      // Photos
            "publish_checkins",
            "photo_upload",     // Photos
            "email",            // Input Email
            "user_birthday"     // Input Birthday
    };

    private ProgressDialog progressDialog;

    /**
     * Static accessor that hands this activity's private progress dialog to other classes.
     */
    public static ProgressDialog getProgressDialog(FacebookAuthActivity auth) {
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
        // Only back can dismiss the dialog, and that cancels the whole sign-in with
        // RESULT_CANCELED.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                FacebookAuthActivity.this.setResult(RESULT_CANCELED);
                FacebookAuthActivity.this.finish();
            }
        });

        // The Graph address is a setting, so the profile can be read from another server.
        String graphUrl = TappPrefManager.getInstance(this).getValue(TappPrefKey.TAPP_FACEBOOK_GRAPH_SERVER);
        if (StringUtils.hasValue(graphUrl)) {
            FacebookUserRequest.setGraphUrl(graphUrl);
        }

        this.webView = (WebView) findViewById(R.id.webView);
        FacebookWebViewClient facebookWebViewClient = new FacebookWebViewClient(this);
        this.webView.setWebViewClient(facebookWebViewClient);

        // canUseFacebookApp is true when the Facebook app can take the ProxyAuth intent. Then the
        // native login is used and the WebView is never loaded.
        if (canUseFacebookApp()) {
            startNativeLogin();
        } else {
            loadUrl(getLoginUrl());

            // Clearing cookies keeps an earlier Facebook session in the WebView from being reused.
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        }

    }

    private void loadUrl(String url) {
        // The OAuth pages need JavaScript.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl(url);
    }

    /**
     * 페이스북 로그인 페이지로 연결하는 URL 을 생성합니다.
     *
     * @return
     */
    private String getLoginUrl() {
        // Builds OAUTH_URL plus the query. scope is the comma-joined PERMISSIONS, and with type
        // user_agent the token comes back through a redirect to SUCCESS_URI.
        Bundle bundle = new Bundle();
        bundle.putString("scope", TextUtils.join(",", PERMISSIONS)); // 페이스북 권한 요청 값 입니다.
        bundle.putString("display", DISPLAY_TOUCH);
        bundle.putString("redirect_uri", SUCCESS_URI); // 요청하면서 받았던 지정URL이 표시됩니다.
        bundle.putString("type", "user_agent");
        bundle.putString("client_id", APP_ID);

        return OAUTH_URL + UrlSchemeHandler.encodeBundleAsQuery(bundle);
    }

    /**
     * 페이스북 앱이 로그인 요청을 처리할 수 있는지 확인합니다.
     *
     * @return
     */
    private boolean canUseFacebookApp() {
        Intent intent = new Intent();
        intent.setClassName("com.facebook.katana", "com.facebook.katana.ProxyAuth");
        return AppUtils.isHandledByFacebook(this, intent);
    }

    private void startNativeLogin() {
        facebookLoginHelper = new FacebookLoginHelper(APP_ID);
        facebookLoginHelper.login(this, PERMISSIONS, new FacebookDialogListener() {

            @Override
            public void onComplete(Bundle values) {
                // Both values go to FacebookUserInfoTask as strings; a missing key gives null.
                String accessToken = values.getString(ACCESS_TOKEN);
                String expiresIn = values.getString(EXPIRES_IN);

                FacebookUserInfoTask facebookUserInfoTask = new FacebookUserInfoTask(FacebookAuthActivity.this);
                facebookUserInfoTask.execute(accessToken, expiresIn);
            }

            @Override
            public void onFacebookException(FacebookException e) {
                // Errors finish with RESULT_OK plus an error_code extra, so callers must look for
                // that extra rather than rely on the result code.
                String error = e.toString();
                Intent data = new Intent();
                data.putExtra("error_code", error);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onDialogError(FacebookDialogError e) {
                String error = e.toString();
                Intent data = new Intent();
                data.putExtra("error_code", error);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onCancel() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the login helper only when data is present. A canceled result
        // finishes the activity either way.
        if (data != null) {
            facebookLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The WebView is destroyed and the field nulled, so nothing may touch webView after
        // onDestroy.
        this.webView.destroy();
        this.webView = null;
    }

}
