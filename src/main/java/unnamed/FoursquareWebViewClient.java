package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltevia.tappplace.ui.sns.FoursquareAuthActivity;

public class FoursquareWebViewClient extends WebViewClient {
    final FoursquareAuthActivity activity;

    public FoursquareWebViewClient(FoursquareAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean returnResult = false;
        if (url.startsWith("ton://connect")) {
            String[] splits = url.split("=");
            if (FoursquareAuthActivity.getAuthCallback(activity) != null) {
                FoursquareAuthActivity.getAuthCallback(activity).onToken(splits[1]);
            }
            String accessToken = splits[1];
            new FoursquareUserInfoTask(activity).execute(accessToken);
            // True keeps the WebView from trying to load the custom-scheme URL itself.
            returnResult = true;
        }

        return returnResult;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (FoursquareAuthActivity.getAuthCallback(activity) != null) {
            FoursquareAuthActivity.getAuthCallback(activity).onError(description);
        }
        Intent intent = new Intent();
        // The code goes in as an int extra, unlike the Facebook client's string, so readers must
        // fetch it with getIntExtra.
        intent.putExtra("error_code", errorCode);
        intent.putExtra("error_description", description);
        intent.putExtra("error_url", failingUrl);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        try {
            FoursquareAuthActivity.getProgressDialog(activity).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The dialog stays up for the connect URL; FoursquareUserInfoTask shows it and dismisses
        // it in onPostExecute. Only IllegalArgumentException is caught here.
        if (!url.startsWith("ton://connect")) {
            try {
                FoursquareAuthActivity.getProgressDialog(activity).dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
