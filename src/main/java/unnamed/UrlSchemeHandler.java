/*
 * Turns in-app scheme URLs into Intents or direct actions. openUrl asks buildIntent, which first
 * rewrites short aliases with resolveAliasUrl and then picks a branch by prefix: function URLs are
 * carried out by runFunction, wrapped http URLs become view intents, other scheme URLs name an
 * activity class whose query becomes extras, and market and tel URLs get view and dial intents.
 * The remaining static helpers read and build query strings, multipart bodies and event queries.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.feed.TappBaseListFeed;
import com.eltevia.tappplace.ui.TappPlaceActivity;
import com.eltevia.tappplace.ui.TappStampActivity;
import com.eltevia.tappplace.ui.TappStoreActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UrlSchemeHandler {

    private static final String SCHEME_PREFIX = "tapp://";

    private static final String FUNCTION_PREFIX = SCHEME_PREFIX + "function/";

    /**
     * Matches the scheme followed directly by http or https, with the URL-encoded web address
     * after it.
     */
    private static final String HTTP_PREFIX = SCHEME_PREFIX + "http";

    /**
     * Alias prefixes: the store and stamp paths map to fixed activities, ui/ paths to classes in
     * the ui package, and the bare prefix to the main place activity, all in resolveAliasUrl.
     */
    private static final String PACKAGE_PREFIX = SCHEME_PREFIX + "com.eltevia.tappplace";
    private static final String STORE_PATH = PACKAGE_PREFIX + "/store";
    private static final String STAMP_PATH = PACKAGE_PREFIX + "/stamp";
    private static final String UI_PATH = PACKAGE_PREFIX + "/ui/";

    /**
     * 스킴 URL 에 맞는 화면을 열거나 기능을 실행한다.
     * 처리한 경우 true 를 반환한다.
     */
    public static boolean openUrl(Context context, String url) {

        // A built intent counts as handled even when no activity accepts it, since a toast is
        // shown instead; function URLs count as handled although they produce no intent.
        boolean handled = false;

        Intent intent = buildIntent(context, url);

        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "No Activity found to handle Intent",
                        Toast.LENGTH_SHORT).show();
            }
            handled = true;
        } else if (url != null && url.startsWith(FUNCTION_PREFIX)) {
            handled = true;
        }

        return handled;
    }

    public static Intent buildIntent(Context context, String url) {

        Intent intent = null;
        if (url == null)
            return intent;

        // translate link alias
        url = resolveAliasUrl(url);

        // The function and http branches must come before the generic one, because their URLs also
        // start with SCHEME_PREFIX and would otherwise be read as class names.
        if (url.startsWith(FUNCTION_PREFIX)) {
            try {
                // runFunction always returns null, and a NullPointerException thrown by an action
                // is swallowed, so this branch never yields an intent.
                intent = runFunction(context, url);
            } catch (NullPointerException e) {
            }
        } else if (url.startsWith(HTTP_PREFIX)) {
            // Every occurrence of the scheme prefix is removed and the rest URL-decoded, turning
            // the encoded web address back into its usual form.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlDecode(url.replace(SCHEME_PREFIX, ""))));
        } else if (url.startsWith(SCHEME_PREFIX)
                && url.length() > SCHEME_PREFIX.length()) {

            // Text before the first ? is the class name and the text after it the query; any
            // further ? pieces are dropped.
            String[] tokens = url.substring(SCHEME_PREFIX.length(), url.length()).split("\\?");

            if (tokens != null) {
                if (tokens.length == 1) {
                    intent = createActivityIntent(context, tokens[0], null);
                } else {
                    intent = createActivityIntent(context, tokens[0], tokens[1]);
                }
            }
        } else if (url.startsWith("market://")) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
        } else if (url.startsWith("tel:")) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        }

        return intent;
    }

    /**
     * Example: PACKAGE_PREFIX followed by /store?id=1 becomes the scheme prefix, the store
     * activity's class name and ?id=1; PACKAGE_PREFIX followed by /ui/Foo becomes PACKAGE_PREFIX
     * followed by .ui.Foo, a full class name. Other URLs pass through unchanged.
     */
    private static String resolveAliasUrl(String urlAlias) {

        if (urlAlias == null) { // pass

        } else if (urlAlias.startsWith(STORE_PATH)) {
            urlAlias = urlAlias.replace(STORE_PATH, SCHEME_PREFIX + TappStoreActivity.class.getName());
        } else if (urlAlias.startsWith(STAMP_PATH)) {
            urlAlias = urlAlias.replace(STAMP_PATH, SCHEME_PREFIX + TappStampActivity.class.getName());
        } else if (urlAlias.startsWith(UI_PATH)) {
            urlAlias = urlAlias.replace(UI_PATH, PACKAGE_PREFIX + ".ui.");
        } else if (urlAlias.equals(PACKAGE_PREFIX + "/")
                || urlAlias.equals(PACKAGE_PREFIX)) {
            urlAlias = SCHEME_PREFIX + TappPlaceActivity.class.getName();
        }

        return urlAlias;
    }

    /**
     * Parameters after ? are split on & and =; a pair without a value is skipped, values are
     * URL-decoded, and only the text up to a second = is kept. Commands are matched by prefix in
     * the order below.
     */
    private static Intent runFunction(Context context, String url) {

        String command = url.replace(FUNCTION_PREFIX, "");
        String[] funcTokens = command.split("\\?");

        final Map<String, String> map = new HashMap<String, String>();

        if (funcTokens != null && funcTokens.length > 1) {
            String[] paramTokens = funcTokens[1].split("&");
            if (paramTokens != null) {
                for (String token : paramTokens) {
                    String[] keyVal = token.split("=");
                    if (keyVal != null && keyVal.length > 1) {
                        map.put(keyVal[0], urlDecode(keyVal[1]));
                    }
                }
            }
        }

        // Because matching uses startsWith, any command that begins with finish closes the
        // activity.
        if (command.startsWith("finish")) {
            /**
             * Activity finish
             */
            if (context != null && context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (command.startsWith("kakao")) {

            /**
             * Kakao talk 추천 하기
             */
            try {
                // A NameNotFoundException from sendRecommendMessage is caught and ignored.
                KakaoLinkSender.sendRecommendMessage(context, map.get("link"), map.get("message"));
            } catch (PackageManager.NameNotFoundException e) {
            }
        } else if (command.startsWith("nfc_setting")) {
            /**
             * NFC System Settings
             */
            AppNavigator.openNfcSettings(context);
        } else if (command.startsWith("dialog")) {

            // The map is final so the click listener can read it later; each button's action value
            // is itself a scheme URL fed back into openUrl, and the dialog is dismissed whether or
            // not an action is set.
            DialogHelper.createCustomDialog(
                    context,
                    map.get("title"),
                    map.get("message"),
                    map.get("positive"),
                    map.get("negative"),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {

                                case DialogInterface.BUTTON_NEGATIVE:
                                    String negative = map.get("negative_action");
                                    if (StringUtils.hasValue(negative))
                                        openUrl(context, negative);
                                    dialog.dismiss();
                                    break;

                                case DialogInterface.BUTTON_POSITIVE:

                                    String positive = map.get("positive_action");
                                    if (StringUtils.hasValue(positive))
                                        openUrl(context, positive);
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });

        }

        return null;
    }

    /**
     * An unknown class name shows a toast and returns null. In the query, an action key sets the
     * intent action and every other key becomes a String extra, with an empty string for a key
     * without =; e.g. action=X&id=3 sets action X and extra id=3.
     */
    public static Intent createActivityIntent(Context context, String activityName, String queryString) {

        Intent intent = null;

        if (activityName == null || activityName.length() == 0)
            return intent;

        try {
            intent = new Intent(context, Class.forName(activityName));
        } catch (ClassNotFoundException e) {
            Toast.makeText(
                    context,
                    (e.getCause() != null) ? e.getCause().toString()
                            : "url error", Toast.LENGTH_SHORT).show();
            return intent;
        }

        if (queryString != null) {
            String[] queries = queryString.split("&");
            if (queries != null) {
                for (String query : queries) {
                    String[] tokens = query.split("=");
                    if (tokens != null) {
                        String value = "";
                        if (tokens.length > 1)
                            value = urlDecode(tokens[1]);

                        if (tokens[0] != null && tokens[0].equals("action")) {
                            intent.setAction(value);
                        } else {
                            intent.putExtra(tokens[0], value);
                        }
                    }
                }
            }
        }

        return intent;
    }

    /**
     * Reads start_index from the next-page link of a list feed; when there is none, the refresh
     * view is stopped and null is returned.
     */
    public static String getNextStartIndex(TappBaseModel model,
                                           RefreshableView refreshView) {

        String start_index = null;

        if (model != null && model.getData() != null
                && model.getData() instanceof TappBaseListFeed) {

            TappBaseListFeed feed = (TappBaseListFeed) model.getData();

            start_index = getQueryParam(
                    feed.getNextLinkUrl(),
                    "start_index");
        }

        if (start_index == null) {
            if (refreshView != null)
                refreshView.stopRefresh();
        }
        return start_index;

    }

    /**
     * Returns the raw, undecoded value of the first matching key after the first ?, with &amp;
     * turned into & and spaces removed, e.g. path?a=1&amp;start_index=20 with start_index gives
     * 20. A URL without ?, or a matching key without =, throws inside the try and yields null.
     */
    public static String getQueryParam(String url, String param) {

        if (url == null || url.length() == 0) {
            return null;
        }

        try {

            String queryString = url.split("\\?")[1].replace("&amp;", "&").replace(" ", "");

            String[] params = queryString.split("&");

            for (String kv : params) {
                String[] kvs = kv.split("=");
                if (kvs[0].equals(param)) {
                    return kvs[1];
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only String values are written, as URL-encoded name=value pairs joined by & in the Bundle's
     * key-set order; a key that encodes to empty writes its value raw with no =. Example: q set to
     * "a b" plus an int entry gives q=a+b.
     */
    public static String encodeBundleAsQuery(Bundle postBundle) {

        StringBuilder sb = new StringBuilder();

        if (postBundle != null) {
            // build query string
            boolean first = true;

            for (String name : postBundle.keySet()) {
                if (postBundle.get(name) instanceof String) {
                    if (first)
                        first = false;
                    else
                        sb.append("&");

                    if (URLEncoder.encode(name).equals("")) {
                        sb.append(postBundle.getString(name));
                    } else {
                        sb.append(URLEncoder.encode(name))
                                .append("=")
                                .append(URLEncoder.encode(postBundle
                                        .getString(name)));
                    }
                }
            }
        }

        return sb.toString();
    }

    /**
     * Each String entry becomes a disposition header, a blank line and the value, followed by a
     * --boundary line; the output starts with no opening boundary and ends with that separator
     * rather than a closing boundary, so the caller frames it.
     */
    public static String buildMultipartBody(Bundle postBundle, String boundary) {

        StringBuilder sb = new StringBuilder();

        if (postBundle != null) {

            Set<String> keys = postBundle.keySet();

            Iterator<String> keyIterator = keys.iterator();

            while (keyIterator.hasNext()) {
                String name = keyIterator.next();

                Object param = postBundle.get(name);

                if (param instanceof String) {

                    sb.append("Content-Disposition: form-data; name=\"" + name
                            + "\"\r\n\r\n" + param);

                    sb.append("\r\n--" + boundary + "\r\n");
                }
            }
        }

        return sb.toString();

    }

    /**
     * The one-argument URLEncoder.encode uses the platform default encoding; a null string throws
     * NullPointerException.
     */
    public static String urlEncode(String str) {

        return URLEncoder.encode(str);
    }

    /**
     * A null input gives null; + becomes a space, and malformed % escapes throw
     * IllegalArgumentException, which is not caught here.
     */
    public static String urlDecode(String str) {

        String decoded = null;

        if (str != null) {
            try {
                decoded = URLDecoder.decode(str, "UTF8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return decoded;
    }

    /**
     * The result begins with ? so it can be appended directly to a path, and all four parameters
     * are present in this order.
     */
    public static String buildEventQuery(Context context, String storeCode, String tagId, String event_id) {

        String queryString = "";

        // Each value is URL-encoded; a null value gives the text "null".
        queryString += "?access_token=" + urlEncode(String.valueOf(NotiPrefManager.getInstance(context).getAccessToken()));
        queryString += "&store_code=" + urlEncode(String.valueOf(storeCode));
        queryString += "&tag_id=" + urlEncode(String.valueOf(tagId));
        queryString += "&event_id=" + urlEncode(String.valueOf(event_id));

        return queryString;
    }
}
