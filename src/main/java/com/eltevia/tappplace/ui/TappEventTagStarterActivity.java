/*
 * Routes a scanned NFC tag to its event action without showing a screen of its own. It takes a
 * TappNFCTagModel and an optional message from the intent and asks the server what comes next for
 * that store and tag. It finishes on missing extras, on a wrong model type and after the response,
 * whether success or failure. On success it may open a returned URL, then opens the roulette for
 * "rol" or a web view for "svy".
 */
package com.eltevia.tappplace.ui;

import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappEventTaggingNextModel.TappEventTaggingNextData;
import com.eltevia.tappplace.model.TappNFCTagModel;
import com.eltevia.tappplace.model.feed.TappNFCTagFeed;
import com.eltevia.tappplace.ui.app.TappBaseActivity;

import java.io.Serializable;

import unnamed.AppNavigator;
import unnamed.ModelCallback;
import unnamed.NotiPrefManager;
import unnamed.StringUtils;
import unnamed.TappApi;
import unnamed.UrlSchemeHandler;

public class TappEventTagStarterActivity extends TappBaseActivity {

    /**
     * Compared with TappStoreActivity's simple class name to decide whether a store URL is
     * skipped.
     */
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideTitleBar();
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        if (!AppNavigator.hasExtras(intent)) {
            finish();
            return;
        }

        Serializable tag = intent.getSerializableExtra("data_tapp_base_model");
        message = intent.getExtras().getString("data_message");
        if (tag == null || !(tag instanceof TappNFCTagModel)) {
            finish();
            return;
        }

        TappNFCTagFeed tagInfo = (TappNFCTagFeed) ((TappNFCTagModel) tag).getData();
        requestTagEvent(tagInfo);
    }

    private void requestTagEvent(final TappNFCTagFeed tagInfo) {
        final RequestParams params = new RequestParams();
        params.put("access_token", NotiPrefManager.getInstance(TappEventTagStarterActivity.this).getAccessToken());
        params.put("store_code", tagInfo.getStore().getStoreCode());
        params.put("tag_id", tagInfo.getTagId());

        // Create the callback to handle results from the api
        final ModelCallback callback = new ModelCallback() {
            @Override
            public void onSuccess(TappBaseModel result) {
                hideProgress();
                TappEventTaggingNextData data = null;
                try {
                    data = (TappEventTaggingNextData) result.getData();
                } catch (Exception ignored) {
                }

                handleTaggingNext(data, tagInfo);
                finish();
            }

            @Override
            public void onFailure(Exception error) {
                hideProgress();
                finish();
            }
        };

        // Execute the request
        TappApi.execute(TappApi.getEventTaggingNext(), params, callback);

        // Progress is shown right after the request is queued and hidden in either callback.
        showProgress();
    }

    private void handleTaggingNext(TappEventTaggingNextData data,
                                   TappNFCTagFeed feed) {
        // This null check is needed because the switch below on a null String would throw
        // NullPointerException.
        if (data == null || data.getActType() == null) {
            return;
        }

        String tappUrl = data.getTappUrl();
        if (StringUtils.hasValue(tappUrl)) {

            // The URL is skipped only when it starts with the TappStoreActivity scheme and message
            // equals "TappStoreActivity". For example, the same URL with a null message is opened.
            if (!tappUrl.startsWith("tapp://com.eltevia.tappplace.ui.TappStoreActivity") || message == null || !message.equals(TappStoreActivity.class.getSimpleName())) {
                UrlSchemeHandler.openUrl(TappEventTagStarterActivity.this, tappUrl);
            }
        }

        // Unknown act types open nothing here, but a URL opened above may already be launching.
        switch (data.getActType()) {
            case "rol":
                AppNavigator.openEventRoulette(TappEventTagStarterActivity.this, data.getEventId(), feed.getStore().getStoreCode(), feed.getTagId());
                break;
            case "svy":
                Intent intent = new Intent(TappEventTagStarterActivity.this,
                        TappWebViewActivity.class);
                intent.setAction("ACTION_WEB_VIEW");
                intent.putExtra("EXTRA_WEBVIEW_TITLE", data.getTitle());
                // The event query is appended to the act URL without URL encoding, unlike the
                // history link on the roulette screen.
                intent.putExtra("EXTRA_WEBVIEW_URL", data.getActUrl()
                        + UrlSchemeHandler.buildEventQuery(
                        TappEventTagStarterActivity.this,
                        feed.getStore().getStoreCode(),
                        feed.getTagId(), data.getEventId()));

                startActivity(intent);
                break;
        }
    }

}
