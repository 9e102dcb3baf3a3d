/*
 * Wraps two calls of the Foursquare v2 HTTP API for one user token: reading the signed-in user's
 * profile and adding a check-in with an optional photo. fetchUserSelf sends a GET, while checkin
 * and doCheckin send a form POST. Both read meta.code from the JSON reply and go on only when it
 * is 200. The private HTTP helpers return the body only for HTTP 200, so every later step has to
 * handle a null body. Failures are logged and come back as a null Bundle or a returned Exception,
 * and the base address is static and shared by all instances.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FoursquareApi {

    // The API address is a setting (FoursquareAuthActivity reads pref TAPP_FOURSQUARE_API_SERVER).
    private static String apiUrl = "https://api.foursquare.com/";
    /**
     * Filled by String.format with the token and the date version, so token abc on 1 March 2023
     * gives v2/users/self?oauth_token=abc&v=20230301 after the base address.
     */
    private static final String USER_SELF_URL = "v2/users/self?oauth_token=%s&v=%s";
    private static final String CHECKIN_ADD_URL = "v2/checkins/add";
    private static final String PHOTO_ADD_URL = "v2/photos/add";
    
    private static final String PUBLIC_VISIBILITY = "public";
    
    private static final String TAG = FoursquareApi.class.getSimpleName();
    
    /**
     * Token for checkin; set by the constructor, by setAccessToken, or by fetchUserSelf(String),
     * which overwrites it before its request is made.
     */
    private String accessToken;

    public FoursquareApi() {
    }

    /**
     * Changes the base for every instance at once; paths are appended with no separator, so the
     * value must end with a slash.
     */
    public static void setApiUrl(String url) {
        apiUrl = url;
    }
    
    public FoursquareApi(String accessToken) {
        this.accessToken = accessToken;
    }
    
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
    
    /**
     * Uses the stored token; with none set it logs and returns null without any network call.
     */
    public Bundle fetchUserSelf() {
        Bundle bundle = null;

        if (accessToken == null) {
            Log.e(TAG, "method: methodUserMe error access_token: " + accessToken);
        } else {
            bundle = fetchUserSelf(accessToken);
        }
        
        return bundle;
    }
    
    /**
     * Performs blocking HTTP I/O on the calling thread and returns null for a missing token, a
     * network error, a non-200 meta code or unreadable user data.
     */
    public Bundle fetchUserSelf(final String accessToken) {
        Bundle bundle = null;
        String result = null;

        if (accessToken == null) {
            Log.e(TAG, "method: methodUserMe error access_token: " + accessToken);
        } else {
            // The given token replaces the stored one before the request, even if the request
            // later fails, so later checkin calls use it.
            this.accessToken = accessToken;
            
            final String url = apiUrl + String.format(USER_SELF_URL, accessToken, getApiVersion());
    
            try {
                result = httpGet(url);
            } catch (Exception e) {
                Log.e(TAG, "methodUserSelf: network connect error: " + e.toString());
                e.printStackTrace();
                // A network failure returns null here, the same value a rejected token or bad JSON
                // produces.
                return bundle;
            }
            
            String metaCode = null;
    
            try {
                // A non-200 HTTP status reaches this point as a null body, which parseMetaCode
                // turns into a null code.
                metaCode = parseMetaCode(result);
            } catch (JSONException e) {
                Log.e(TAG, "methodUserSelf: json parsing error 1: JSONException: " + e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                Log.e(TAG, "methodUserSelf: json parsing error 2: Exception: " + e.toString());
                e.printStackTrace();
            }   
    
            // The code is compared as text because parseMetaCode converts the integer with
            // String.valueOf, so 200 becomes "200".
            if(metaCode != null && metaCode.equals("200")) {
    
                try {
                    // Any reply with code 200 yields a non-null Bundle, which may be empty when
                    // the reply lacks response.user.
                    bundle = parseUserBundle(result);
                } catch (JSONException e) {
                    Log.e(TAG, "methodUserSelf: data parsing error: " + e.toString());
                }
    
            }
        }
        
        return bundle;
    }

    /**
     * Returns null on success and otherwise an Exception describing the first failure; a null
     * venue or token is reported this way instead of thrown. A null shout is allowed, and the
     * check-in is always sent with public visibility.
     */
    public Exception checkin(String venueId, String shout, File image) {
        Exception exception = null;

        if (venueId == null) {
            Log.e(TAG, "method: methodCheckin error venueId: " + venueId);
            exception = new NullPointerException("venue id is null");
            return exception;
        }

        if (shout == null) {
            Log.e(TAG, "method: methodCheckin warning checkin  without shout");
        }

        if (accessToken == null) {
            Log.e(TAG, "method: methodCheckin error access_token: " + accessToken);
            exception = new NullPointerException("access token is null");
            return exception;
        } else {
            return doCheckin(accessToken, venueId, shout, PUBLIC_VISIBILITY, image);
        }
    }

    /**
     * The token passed in goes into the body, but the guard checks the stored field, so the stored
     * token must be set even when a token is passed.
     */
    public Exception doCheckin(String accessToken, String venueId, String shout, String broadcast, File image) {
        String result = null;
        Exception exception = null;
        
        if (this.accessToken == null) {
            Log.e(TAG, "method: methodCheckin error access_token: " + this.accessToken);
            exception = new NullPointerException("access token is null");
            return exception;
        }
        
        StringBuilder sb = new StringBuilder();
        // Parameter order in the form body is oauth_token, venueId, shout (if any), then v with no trailing
        // '&'.
        sb.append("oauth_token=").append(accessToken).append('&');
        try {
            // URLEncoder uses form encoding, so a venue id "a b" becomes "a+b"; an encoding error
            // is returned before any request is made.
            sb.append("venueId").append('=').append(URLEncoder.encode(venueId, "UTF-8")).append('&');
            // A null shout is left out, so the check-in is sent without one.
            if (shout != null)
                sb.append("shout").append('=').append(URLEncoder.encode(shout, "UTF-8")).append('&');
        } catch (Exception e) {
            exception = e;
            return e;
        }

        // A finished body reads, for example, oauth_token=T&venueId=V&shout=Hi&v=20230301.
        appendVersion(sb);
        String data = sb.toString();
        
        try {
            // Blocking POST on the calling thread; an IOException comes back as the returned
            // Exception.
            result = httpPost(apiUrl + CHECKIN_ADD_URL, data);
        } catch (Exception e) {
            Log.e(TAG, "methodCheckinAdd: network connect error: " + e.toString());
            exception = e;
            e.printStackTrace();
            return exception;
        }
        
        String metaCode = null;
        
        try {
            metaCode = parseMetaCode(result);
        } catch (JSONException e) {
            exception = e;
            Log.e(TAG, "methodCheckinAdd: json parsing error 1: JSONException: " + e.toString());
            e.printStackTrace();
            return exception;
        } catch (Exception e) {
            exception = e;
            Log.e(TAG, "methodCheckinAdd: json parsing error 2: Exception: " + e.toString());
            e.printStackTrace();
            return exception;
        }   
        
        // An HTTP error status gives a null body and so a null code, which lands in the else
        // branch with the message "check in error null".
        if(metaCode != null && metaCode.equals("200")) {
            if (image != null) {
                try {
                    Log.e("FoursquareMethod", "image upload");
                    
                    RequestParams params = new RequestParams();
                    params.put("oauth_token", accessToken);
                    // parseCheckinId yields null when the reply has no response object and an
                    // empty string when response has no checkin; that value is still put into the
                    // params.
                    params.put("checkinId", parseCheckinId(result));
                    params.put("v", getApiVersion());
                    params.put("photo", image);
                    
                    // The upload runs asynchronously with no handler, so its outcome never changes
                    // the returned value; only exceptions thrown while building the params or
                    // starting the call are returned, such as a missing image file rejected by
                    // params.put.
                    TappApi.postAsync(apiUrl + PHOTO_ADD_URL, params, null);
                } catch(Exception e) {
                    exception = e;
                    Log.e(TAG, "methodCheckinAdd: network connect error: " + e.toString());
                    e.printStackTrace();
                    return exception;
                }
            }
            
            Log.e(TAG, "methodCheckinAdd: success: result: " + result);
        } else {
            exception = new Exception("check in error " + result);
            Log.e(TAG, "methodCheckinAdd: checkin error: " + result);
        }
        
        // A null value here means the check-in was accepted.
        return exception;
    }


    /**
     * Returns the body only for HTTP 200; other statuses are logged and give null, while
     * connection and read errors propagate as IOException. The finally block disconnects in every
     * case.
     */
    private String httpGet(final String urlString) throws IOException {
        final URL url = new URL(urlString);
        final HttpURLConnection con = (HttpURLConnection) url.openConnection();
        
        InputStream is = null;
        
        String result = null;

        try {
            con.setDoInput(true);
            con.setRequestMethod("GET");
            con.setRequestProperty("Accept", "application/json");
            
            con.connect();
            
            final int responseCode = con.getResponseCode();
            
            if(responseCode == HttpURLConnection.HTTP_OK) {
                is = con.getInputStream();
                result = FileUtils.readString(is);
            } else {
                Log.e(TAG, "http response error code: " + responseCode);
            }
        } finally {
            con.disconnect();
        }
        
        return result;
    }
    

    /**
     * Status handling matches httpGet. The body is written and closed before getResponseCode,
     * which sends the request and waits for the reply.
     */
    private String httpPost(final String urlString, final String data) throws IOException {
        final URL url = new URL(urlString);
        final HttpURLConnection con = (HttpURLConnection) url.openConnection();
        
        InputStream is = null;
        OutputStream os = null;
        
        String result = null;

        try {
            con.setDoInput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Accept", "application/json");

            final byte[] bytes = data.getBytes("UTF-8");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Content-Length counts the UTF-8 bytes, not characters, so a multi-byte character
            // adds more than one.
            con.setRequestProperty("Content-Length", String.valueOf(bytes.length));

            con.setDoOutput(true);
            os = con.getOutputStream();
            os.write(bytes);
            os.flush();
            os.close();
            
            final int responseCode = con.getResponseCode();
            
            if(responseCode == HttpURLConnection.HTTP_OK) {
                is = con.getInputStream();
                result = FileUtils.readString(is);
            } else {
                Log.e(TAG, "http response error code: " + responseCode);
            }
        } finally {
            con.disconnect();
        }
        
        return result;
    }    
    
    /**
     * A null body gives null, and so does a reply without meta or meta.code; a non-integer code or
     * invalid JSON throws JSONException.
     */
    private String parseMetaCode(String result) throws JSONException {
        String metaCode = null;

        if (result != null) {
            final JSONObject jsonRoot = new JSONObject(result);
            if(jsonRoot.has("meta")) {
                final JSONObject jsonMeta = jsonRoot.getJSONObject("meta");
                if(jsonMeta.has("code")) {
                    metaCode = String.valueOf(jsonMeta.getInt("code"));
                }
            }
        }
        
        return metaCode;
    }

    /**
     * There are three outcomes: null for a null body or one with no response, an empty string when
     * response has no checkin, and otherwise checkin.id. A checkin without an id throws
     * JSONException.
     */
    private String parseCheckinId(String result) throws JSONException {
        String checkinId = null;

        if (result != null) {
            checkinId = "";
            final JSONObject jsonRoot = new JSONObject(result);
            if(jsonRoot.has("response")) {
                final JSONObject jsonResponse = jsonRoot.getJSONObject("response");
                if(jsonResponse.has("checkin")) {
                    final JSONObject jsonCheckin = jsonResponse.getJSONObject("checkin");
                    checkinId = jsonCheckin.getString("id");
                }
            } else {
                checkinId = null;
            }
        }

        return checkinId;        
    }
    
    /**
     * A non-null body always gives a Bundle, which is empty if response.user is absent; only the
     * keys present in the user object are copied.
     */
    private Bundle parseUserBundle(String result) throws JSONException {
        Bundle bundle = null;
        
        if (result != null) {
            bundle = new Bundle();
            
            final JSONObject jsonRoot = new JSONObject(result);
            if(jsonRoot.has("response")) {
                final JSONObject jsonResponse = jsonRoot.getJSONObject("response");
                if(jsonResponse.has("user")) {
                    final JSONObject jsonUser = jsonResponse.getJSONObject("user"); 
                    if(jsonUser.has("id")) {
                        bundle.putString("id", jsonUser.getString("id"));
                    }
                    if(jsonUser.has("firstName")) {
                        bundle.putString("firstName", jsonUser.getString("firstName"));
                    }
                    if(jsonUser.has("lastName")) {
                        bundle.putString("lastName", jsonUser.getString("lastName"));
                    }
                    if(jsonUser.has("photo")) {
                        final JSONObject jsonPhoto = jsonUser.getJSONObject("photo");
                        final String prefix = jsonPhoto.optString("prefix", null);
                        final String suffix = jsonPhoto.optString("suffix", null);
                        if (prefix != null && suffix != null) {
                            // Joins prefix and suffix around the size word "original", so prefix
                            // P/ and suffix /a.jpg give P/original/a.jpg; the photo key is skipped
                            // if either part is missing.
                            bundle.putString("photo", prefix + "original" + suffix);
                        }
                    }
                }
            }
        }
        
        return bundle;
    }

    /**
     * Writes no trailing '&', so it must be the last parameter added.
     */
    private void appendVersion(StringBuilder sb) {
        final String version = getApiVersion();
        sb.append("v=").append(version);
    }
    
    // API version parameter: today's date as yyyyMMdd
    private String getApiVersion() {
        // A date-based version, for example 20240115 as yyyyMMdd in ASCII digits, sent as the "v"
        // parameter. It is taken from the device clock and default zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
    
}
