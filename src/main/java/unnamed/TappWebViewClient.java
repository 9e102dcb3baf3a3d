/*
 * WebView callbacks for TappWebViewActivity: every link navigation is handed to UrlSchemeHandler,
 * and the activity's progress bar is shown when a page starts loading and hidden when it finishes.
 * Any SSL error cancels the load.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltevia.tappplace.ui.TappWebViewActivity;

public class TappWebViewClient extends WebViewClient {

    final TappWebViewActivity activity;

    public TappWebViewClient(TappWebViewActivity parent) {
        activity = parent;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL itself, while false lets it load
        // normally.
        return UrlSchemeHandler.openUrl(activity, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // The progress bar may be absent, so it is null-checked before each use.
        if(TappWebViewActivity.getProgressBar(activity) != null) {
            TappWebViewActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if(TappWebViewActivity.getProgressBar(activity) != null) {
            TappWebViewActivity.getProgressBar(activity).setVisibility(View.GONE);
        }
    }

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling aborts the request and shows no prompt, whatever kind of SSL error occurred.
		handler.cancel();
	}
}
