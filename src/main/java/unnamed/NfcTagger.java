/*
 * Handles NFC tag scans for an activity. It enables foreground dispatch so tag intents reach the
 * activity; for each tag intent it reads the tag id, sends a log GET and a tag check request, and
 * the check's result goes to the given ModelCallback. A busy flag, cleared by ScanResetTask five
 * seconds after a scan, drops further tags in that window. createIntent turns the returned tag
 * model into an Intent, preferring the feed's URL over the activity chosen by TagActivityResolver.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappNFCTagModel;
import com.eltevia.tappplace.model.feed.TappNFCTagFeed;
import com.eltevia.tappplace.ui.TappNFCActivity;
import com.eltevia.tappplace.ui.app.TappBaseActivity;

import java.net.URLEncoder;

public class NfcTagger
{
    private static final String TAG = NfcTagger.class.getSimpleName();
    /**
     * Set by startNfcDispatch and cleared by stopNfcDispatch; isNfcEnabled reports false while it
     * is null.
     */
    private NfcAdapter nfcAdapter;

    /**
     * Package-private so ScanResetTask can clear it.
     */
    boolean busy = false;
    private Handler resetHandler = null;

    /**
     * Returns false when the device has no NFC adapter or NFC is off; null filters and tech lists
     * send every tag to the activity.
     */
    public boolean startNfcDispatch(TappBaseActivity activity, PendingIntent pendingIntent)
    {
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity);

        if (nfcAdapter == null || !nfcAdapter.isEnabled())
        {
            return false;
        }

        nfcAdapter.enableForegroundDispatch(activity, pendingIntent, null, null);

        return true;
    }

    /**
     * A failure to disable dispatch is only printed; the adapter is dropped either way, so
     * isNfcEnabled returns false afterwards.
     */
    public void stopNfcDispatch(Activity activity)
    {
        if (nfcAdapter == null)
        {
            return;
        }

        try
        {
            nfcAdapter.disableForegroundDispatch(activity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        nfcAdapter = null;
    }

    public static PendingIntent createTagPendingIntent(Context context)
    {
        Intent nfcIntent = new Intent(context, TappNFCActivity.class);
        // With SINGLE_TOP, an instance already at the top receives the tag through onNewIntent
        // instead of a new instance being started.
        nfcIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return PendingIntent.getActivity(context, 0, nfcIntent, 0);
    }

    public boolean isNfcEnabled()
    {
        return nfcAdapter != null ? nfcAdapter.isEnabled() : false;
    }

    /**
     * Returns true only when the check request was sent. A reset is scheduled for every tag
     * intent, even one dropped as busy. With a tag at 0 s (reset at 5 s) and another at 3 s
     * (dropped, reset at 8 s), busy clears at 5 s, so a tag at 6 s gets through.
     */
    public boolean handleIntent(Context context, Intent intent, ModelCallback callback)
    {
        if (!NfcTagHelper.canHandleIntent(intent))
        {
            // DO NOTHING
            return false;
        }

        scheduleReset();

        if (busy)
        {
            Log.e(TAG, "5초 이내 재진입한 경우 무시합니다.");
            return false;
        }

        busy = true;

        String tagId = NfcTagHelper.getTagIdFromIntent(intent);

        // busy stays true here until the scheduled reset runs, so a retry within five seconds is
        // dropped too.
        if (!StringUtils.hasValue(tagId))
        {
            showToast(context, context.getResources().getString(R.string.tagging_not_support));
            Log.e(TAG, "지원하지 않는 테그 입니다.");
            return false;
        }

        // 테그 인식 로그 생성
        logTagging(context, tagId);

        // 태그 정보 전송
        RequestParams params = new RequestParams();
        params.put("access_token", NotiPrefManager.getInstance(context).getAccessToken());
        params.put("device_id", DeviceIdUtils.getDeviceUuid(context));
        params.put("application_ver", AppInfo.getAppVersion(context));
        params.put("tag_id", tagId);
        params.put("os", "android");
        params.put("activity", context.getClass().getSimpleName());

        // The response arrives asynchronously at callback; busy is cleared only by the timer, not
        // by the response.
        TappApi.execute(TappApi.checkTagRequest(), params, callback);

        return true;
    }

    /**
     * Sends a GET whose reply is not used. Most values go through encodeUrl, while tag_id and
     * device_id are appended as they are.
     */
    private void logTagging(Context context, String tagId)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("log_type=" + "tagging_log");
        builder.append("&").append("os=" + encodeUrl("android"));
        builder.append("&").append("ip=" + encodeUrl(NetworkUtils.getLocalIpAddress()));
        builder.append("&").append("os_ver=" + encodeUrl("" + AppInfo.getOsVersion()));
        builder.append("&").append("app_ver=" + encodeUrl(AppInfo.getAppVersion(context)));
        builder.append("&").append("model=" + encodeUrl(Build.MODEL));
        builder.append("&").append("tag_id=" + tagId);
        builder.append("&").append("access_token=" + encodeUrl(NotiPrefManager.getInstance(context).getAccessToken()));
        builder.append("&").append("device_id=" + DeviceIdUtils.getDeviceUuid(context));

        String url = TappApi.buildApiUrl("log.v2") + "?" + builder;
        // The reply is ignored, but a handler reads it so the connection goes back to the pool.
        TappApi.getClient().get(url, new AsyncHttpResponseHandler());
    }

    /**
     * Maps null to ""; URLEncoder.encode(String) uses the platform default charset and turns
     * spaces into '+'.
     */
    private String encodeUrl(String str)
    {
        String result;

        if (str == null)
        {
            result = "";
        }
        else
        {
            result = URLEncoder.encode(str);
            if (result == null)
            {
                result = "";
            }
        }

        return result;
    }

    public void showToast(Context context, String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The Handler is created on the first call's thread; every call posts a new reset task and
     * none are removed.
     */
    private void scheduleReset()
    {
        if (resetHandler == null)
        {
            resetHandler = new Handler();
        }

        resetHandler.postDelayed(new ScanResetTask(this), 5000L);
    }

    /**
     * A URL intent from the feed takes precedence; otherwise the activity intent is used, and the
     * result is null if neither applies.
     */
    public Intent createIntent(Context context, TappBaseModel tappBaseModel)
    {
        Intent intent = createNotificationIntent(context, tappBaseModel);
        if (intent != null)
        {
            return intent;
        }

        return createNfcIntent(context, tappBaseModel);
    }

    /**
     * Returns null for models that are not tag models or that TagActivityResolver cannot resolve;
     * the receiving activity reads the model back under "data_tapp_base_model".
     */
    public Intent createNfcIntent(Context context, TappBaseModel tappBaseModel)
    {
        Intent intent;
        ResolvedTag resolvedTag = tappBaseModel instanceof TappNFCTagModel ? TagActivityResolver.resolveTag((TappNFCTagModel) tappBaseModel) : null;
        if (resolvedTag == null)
        {
            return null;
        }

        intent = new Intent(context, resolvedTag.activityClass);
        intent.putExtra("data_tapp_base_model", tappBaseModel);

        return intent;
    }

    public Intent createNotificationIntent(Context context, TappBaseModel tappBaseModel)
    {
        TappNFCTagFeed feed;

        if (tappBaseModel == null || !(tappBaseModel instanceof TappNFCTagModel))
        {
            return null;
        }

        // Throws ClassCastException if the model's data is not the feed type.
        feed = (TappNFCTagFeed) tappBaseModel.getData();

        return feed != null && StringUtils.hasValue(feed.getTappUrl()) ? UrlSchemeHandler.buildIntent(context, feed.getTappUrl()) : null;
    }

}
