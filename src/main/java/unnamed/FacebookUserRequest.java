package unnamed;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The app's own Graph "me" request for its Facebook sign-in (FacebookUserInfoTask calls it).
 * A blocking HTTP GET of graphUrl + "me" with the access token; the reply is the Graph user
 * object {id, first_name, last_name, email, birthday "MM/DD/YYYY", gender, picture{data{url}}}.
 * The address is a setting: FacebookAuthActivity points it at pref TAPP_FACEBOOK_GRAPH_SERVER.
 */
public class FacebookUserRequest {

    private static final String TAG = FacebookUserRequest.class.getSimpleName();

    private static final String FIELDS = "id,first_name,last_name,email,birthday,gender,picture";

    /**
     * This is static, so setGraphUrl changes it for every later request. It must end with "/",
     * because "me" is appended directly.
     */
    private static String graphUrl = "https://graph.facebook.com/";

    private final String accessToken;

    /**
     * The expiry (seconds, 0 when unknown) is not needed to read the profile.
     */
    public FacebookUserRequest(String accessToken, long expire) {
        // The expiry is ignored.
        this.accessToken = accessToken;
    }

    public static void setGraphUrl(String url) {
        graphUrl = url;
    }

    /**
     * Returns id, first_name, last_name, email, birthday, gender, url (photo address) and
     * imagedata (photo bytes) as far as the reply has them; null without a token, on a network
     * or parse failure, or when the reply holds no user id (an error reply).
     */
    public Bundle requestMe() {
        // Without a token, null is returned before any network access.
        if (accessToken == null) {
            return null;
        }

        try {
            // This is a blocking network call and must not run on the main thread. The field list
            // and token are URL-encoded, so the commas become %2C.
            String body = httpGet(graphUrl + "me?fields=" + URLEncoder.encode(FIELDS, "UTF-8")
                    + "&access_token=" + URLEncoder.encode(accessToken, "UTF-8"));
            // httpGet gives null for any status other than 200.
            if (body == null) {
                return null;
            }

            JSONObject me = new JSONObject(body);
            // A reply without an id is taken as an error reply.
            if (!me.has("id")) {
                return null;
            }

            Bundle bundle = new Bundle();
            for (String key : new String[] { "id", "first_name", "last_name", "email", "birthday", "gender" }) {
                if (me.has(key)) {
                    bundle.putString(key, me.getString(key));
                }
            }

            JSONObject picture = me.optJSONObject("picture");
            JSONObject pictureData = (picture == null) ? null : picture.optJSONObject("data");
            // Each level of picture.data.url may be missing; the result is then null and no photo
            // fields are added.
            String photoUrl = (pictureData == null) ? null : pictureData.optString("url", null);
            if (StringUtils.hasValue(photoUrl)) {
                bundle.putString("url", photoUrl);
                try {
                    // This is a second blocking download. If it fails, the profile is still
                    // returned without imagedata.
                    bundle.putByteArray("imagedata", FileUtils.downloadBytes(photoUrl));
                } catch (IOException e) {
                    // 사진을 못 받아도 프로필은 돌려준다.
                    Log.e(TAG, "photo download error: " + e.toString());
                }
            }
            return bundle;
        } catch (IOException e) {
            Log.e(TAG, "me request error: " + e.toString());
        } catch (JSONException e) {
            Log.e(TAG, "me parsing error: " + e.toString());
        }
        return null;
    }

    private String httpGet(String urlString) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(urlString).openConnection();
        try {
            con.setRequestMethod("GET");
            con.setRequestProperty("Accept", "application/json");
            // Any non-200 status, error replies included, is logged and gives null.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "http response error code: " + con.getResponseCode());
                return null;
            }
            InputStream is = con.getInputStream();
            return FileUtils.readString(is);
        } finally {
            // The connection is closed on every path, including exceptions.
            con.disconnect();
        }
    }
}
