package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import com.eltevia.tappplace.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KakaoLinkSender {

    private static KakaoLinkSender instance = null;

    private Context context;

    /**
     * Sent as the apiver parameter of every link.
     */
    private static String VERSION = "2.0";
    private static String SCHEME = "kakaolink://sendurl";
    private static Charset UTF8_CHARSET = Charset.forName("UTF-8");
    private static String UTF8_NAME = UTF8_CHARSET.name();

    /**
     * URL under construction: appendParam and appendMetaInfo add to it, and each send first resets
     * it to the bare scheme plus '?'.
     */
    private String linkUrl;

    private KakaoLinkSender(Context context) {
        this.context = context;
        this.linkUrl = buildBaseUrl();
    }

    public static KakaoLinkSender getInstance(Context context) {
        return (instance != null) ? instance : new KakaoLinkSender(context);
    }

    private void launchKakao(Activity activity, final String kakaolinkUrl) {
        // The link travels as the intent's data URI; startActivity throws
        // ActivityNotFoundException when nothing handles it, which is why sendRecommendMessage
        // checks isKakaoInstalled first.
        final Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse(kakaolinkUrl));
        activity.startActivity(intent);
    }

    public void sendLink(Activity activity, final String url, final String msg, 
            final String appId, final String appVer, final String appName, 
            final String encoding) {

        // 필수인자 확인
        if (isEmpty(url) || isEmpty(msg) || isEmpty(appId) || isEmpty(appVer) || isEmpty(appName) || isEmpty(encoding)){
            // Any null or whitespace-only required argument throws before anything is built.
            throw new IllegalArgumentException();
        }

        // 메시지 인코딩 변환
        String message = msg;
        try {
            // Charset.forName throws an unchecked exception for an unknown or illegal name, and
            // that exception leaves this method uncaught.
            if (UTF8_CHARSET.equals(Charset.forName(encoding))) {
                message = new String(msg.getBytes(encoding), KakaoLinkSender.UTF8_NAME);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The reset keeps parameters from an earlier send off this link; each appendParam leaves a
        // trailing '&'.
        linkUrl = buildBaseUrl();
        appendParam("url"    , url       );
        appendParam("msg"    , message   );
        appendParam("apiver" , VERSION   );
        appendParam("appid"  , appId     );
        appendParam("appver" , appVer    );
        appendParam("appname", appName   );
        appendParam("type"   , "link"    );

        launchKakao(activity, linkUrl);
    }

    public void sendApp(Activity activity, final String url, final String msg, 
            final String appId, final String appVer, final String appName, 
            final String encoding, ArrayList<Map<String, String>> metaInfoArray) {

        // 필수인자 확인
        if (isEmpty(url) || isEmpty(msg) || isEmpty(appId) || isEmpty(appVer) || isEmpty(appName) || isEmpty(encoding)){
            throw new IllegalArgumentException();
        }

        // 메시지 인코딩 변환
        String message = msg;
        try {
            if (UTF8_CHARSET.equals(Charset.forName(encoding))) {
                message = new String(msg.getBytes(encoding), KakaoLinkSender.UTF8_NAME);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Same reset and parameter order as sendLink, except that type is app.
        linkUrl = buildBaseUrl();
        appendParam("url"    , url       );
        appendParam("msg"    , message   );
        appendParam("apiver" , VERSION   );
        appendParam("appid"  , appId     );
        appendParam("appver" , appVer    );
        appendParam("appname", appName   );
        appendParam("type"   , "app"     );

        if(metaInfoArray!=null) {
            // Appended right after the trailing '&' of type, giving
            // ...&type=app&metainfo=%7B%22metainfo%22%3A%5B... once the JSON is form-encoded.
            appendMetaInfo(metaInfoArray);
        }

        launchKakao(activity, linkUrl);
    }

    /**
     * True when at least one activity in the default category accepts ACTION_SEND on the scheme
     * URI; it uses the context captured at construction.
     */
    public boolean isKakaoInstalled() {
        final Uri uri = Uri.parse(SCHEME);
        final Intent intent = new Intent(Intent.ACTION_SEND, uri);
        final PackageManager packMan = context.getPackageManager();

        final List<ResolveInfo> resolveInfoList =
                packMan.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return (resolveInfoList!=null && resolveInfoList.size()>0);
    }

    private boolean isEmpty(String message) {
        // Whitespace-only strings count as empty, so "  " fails the required-argument check.
        return message == null || message.trim().length() == 0;
    }

    /**
     * Values are form-encoded, so a space becomes '+'; if encoding fails, the parameter is left
     * out and no error reaches the caller.
     */
    private void appendParam(final String key, final String value) {
        try {
            final String encodedValue = URLEncoder.encode(value, KakaoLinkSender.UTF8_NAME);
            linkUrl += key + "=" + encodedValue + "&";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the maps as {"metainfo":[{...},{...}]}, one object per map in list order, and appends
     * the form-encoded text after metainfo=. A JSONException is only printed, and whatever was
     * built so far is still appended.
     */
    private void appendMetaInfo(ArrayList<Map<String, String>> metaInfoArray) {
        final String META_INFOTAG = "metainfo";
        linkUrl += META_INFOTAG+"=";

        JSONObject metaObj = new JSONObject();
        JSONArray metaArray = new JSONArray();
        try{
            for(Map<String, String> metaInfoMap : metaInfoArray) {
                JSONObject metaInfoObj = new JSONObject();
                for(String key : metaInfoMap.keySet()){
                    metaInfoObj.put(key, metaInfoMap.get(key));
                }
                metaArray.put(metaInfoObj);
            }
            metaObj.put(META_INFOTAG, metaArray);
        } catch (JSONException e){
            e.printStackTrace();
        }

        try {
            String enCodedmetaInfo = URLEncoder.encode(metaObj.toString(), KakaoLinkSender.UTF8_NAME);
            linkUrl += enCodedmetaInfo;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private String buildBaseUrl(){
        return KakaoLinkSender.SCHEME + "?";
    }

    /**
     * The context must be an Activity because it is cast for sendApp; getPackageInfo on the app's
     * own package name declares NameNotFoundException, which is passed on to the caller.
     */
    public static void sendRecommendMessage(Context context, String link, String message) throws PackageManager.NameNotFoundException {
        ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();
        Map<String, String> metaInfoAndroid = getAndroidMetaInfo(context);
        if(metaInfoAndroid != null){
            metaInfoArray.add(metaInfoAndroid);
        }
        Map<String, String> metaInfoIos = getIosMetaInfo(context);
        if(metaInfoIos != null){
            metaInfoArray.add(metaInfoIos);
        }

        Resources res = context.getResources();

        KakaoLinkSender kakaoLink = getInstance(context);
        // With no handler, only an error dialog is shown and nothing is sent.
        if (!kakaoLink.isKakaoInstalled()) {
            DialogHelper.createOkDialog(context, res.getString(R.string.dialog_type_error), res.getString(R.string.setting_list_kakao_recommend_notinstalled_alert), null);
        }else{

            final String appId = context.getPackageName();
            final String appVer = context.getPackageManager().getPackageInfo(appId, 0).versionName;
            final String appName = res.getString(R.string.app_name);

            // A configured link is sent as url with no metainfo; otherwise the literal "link"
            // fills the required url argument and the collected metainfo list is attached.
            if (StringUtils.hasValue(link)) {
                kakaoLink.sendApp((Activity) context, link, message, appId, appVer, appName, "UTF-8", null);
            } else {
                kakaoLink.sendApp((Activity) context, "link", message, appId, appVer, appName, "UTF-8", metaInfoArray);
            }
        }
    }

    /**
     * Always returns a map with os, devicetype, executeurl and installurl; installurl is
     * tStoreLink when AppUtils.isSktAppInstalled is true and googleStoreLink otherwise.
     */
    public static Map<String, String> getAndroidMetaInfo(Context context){
        Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);

        String tStoreLink = TappPrefManager.getInstance(context).getValue(TappPrefKey.TAPP_T_STORE_LINK);
        String googleStoreLink = TappPrefManager.getInstance(context).getValue(TappPrefKey.TAPP_GOOGLE_STORE_LINK);
        String androidUrl = TappPrefManager.getInstance(context).getValue(TappPrefKey.TAPP_ANDROID_EXECUTE_LINK);
        // fall back to default links when none are configured
        if (StringUtils.hasValue(tStoreLink) == false) {
            tStoreLink = "http://m.tstore.co.kr/userpoc/mp.jsp?pid=0000328891";
        }
        if (StringUtils.hasValue(googleStoreLink) == false) {
            googleStoreLink = "market://details?id=com.eltevia.tappplace";
        }
        if (StringUtils.hasValue(androidUrl) == false) {
            androidUrl = "tapp://com.eltevia.tappplace/";
        }

        metaInfoAndroid.put("os", "android");
        metaInfoAndroid.put("devicetype", "phone");
        metaInfoAndroid.put("executeurl", androidUrl);
        if(AppUtils.isSktAppInstalled(context)) {
            metaInfoAndroid.put("installurl", tStoreLink);
        }else{
            metaInfoAndroid.put("installurl", googleStoreLink);
        }

        return metaInfoAndroid;
    }

    /**
     * Blank settings are first turned into null, and the method returns null unless an Apple store
     * link is set, so sendRecommendMessage then sends only the Android entry.
     */
    public static Map<String, String> getIosMetaInfo(Context context){
        Map<String, String> metaInfoIos = null;
        String appleStoreUrl = TappPrefManager.getInstance(context).getValue(TappPrefKey.TAPP_APPLE_STORE_LINK);
        String iosUrl = TappPrefManager.getInstance(context).getValue(TappPrefKey.TAPP_IOS_EXECUTE_LINK);
        if(StringUtils.hasValue(appleStoreUrl) == false){
            appleStoreUrl = null;
        }
        if(StringUtils.hasValue(iosUrl) == false){
            iosUrl = null;
        }
        if(StringUtils.hasValue(appleStoreUrl)){
            metaInfoIos = new Hashtable<String, String>(1);
            metaInfoIos.put("os", "ios");
            metaInfoIos.put("devicetype", "phone");
            metaInfoIos.put("executeurl", iosUrl);
            metaInfoIos.put("installurl", appleStoreUrl);
        }

        return metaInfoIos;
    }
}
