package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltevia.tappplace.ui.sns.FacebookAuthActivity;

public class FacebookWebViewClient extends WebViewClient {
    final FacebookAuthActivity activity;

    public FacebookWebViewClient(FacebookAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL, so only URLs containing "touch"
        // are loaded in the view; success and cancel URLs are handled here instead.
        boolean returnResult = true;
        if (url.startsWith("fbconnect://success")) {
            // 성공 URL에서 에러 체크
            Bundle bundle = UrlParser.parseUrl(url);
            String error = bundle.getString("error");
            if (error != null) {
                // 에러가 발생한 경우
                String errorReason = bundle.getString("error_type");

                Intent intent = new Intent();
                intent.putExtra("error_code", error);
                intent.putExtra("error_description", errorReason);
                intent.putExtra("error_url", url);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                String accessToken = bundle.getString("access_token");
                String expireDate = bundle.getString("expires_in");
                // Does not finish the activity; the task sets the result and finishes it in
                // onPostExecute.
                new FacebookUserInfoTask(activity).execute(accessToken, expireDate);
            }
        } else if (url.startsWith("fbconnect://cancel")) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else if (url.contains("touch")) {
            returnResult = false;
        }

        return returnResult;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Intent intent = new Intent();
        // The numeric error code is stored as its decimal text, so -2 becomes "-2".
        intent.putExtra("error_code", new StringBuilder().append(errorCode).toString());
        intent.putExtra("error_description", description);
        intent.putExtra("error_url", failingUrl);

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        try {
            FacebookAuthActivity.getProgressDialog(activity).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            FacebookAuthActivity.getProgressDialog(activity).dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
