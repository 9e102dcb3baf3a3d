/*
 * Stores each social login's tokens and profile fields in one private SharedPreferences file,
 * keyed by the toString of the SnsLoginKey constant. A lazily created singleton holds that file
 * and one shared Editor. putPreference, logout and clearAll stage their changes on that Editor and
 * commit synchronously, returning whether the write succeeded. isLoggedOut only checks whether the
 * token key for the given type is present.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SnsAuthManager {
    private static final String TAG = SnsAuthManager.class.getSimpleName();

    private static final String PREF_NAME = "TAPP_SNS_PREF";

    private static SnsAuthManager instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private SnsAuthManager() {
    }
    
    private void init(Context ctx) {
        prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The first caller's context opens the preferences; contexts passed in later calls are
     * ignored.
     */
    public static SnsAuthManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new SnsAuthManager();
            instance.init(ctx);
        }
        return instance;
    }
    
    /**
     * Only a missing token means logged out, so an empty stored string counts as logged in; ME2DAY
     * is judged by its full auth token.
     */
    public boolean isLoggedOut(SnsType type) {
        boolean isLoggedOut = false;
        String token = null;
        switch (type) {
        case FACEBOOK:
            token = getPreference(SnsLoginKey.FACEBOOK_ACCESS_TOKEN);
            break;
        case TWITTER:
            token = getPreference(SnsLoginKey.TWITTER_ACCESS_TOKEN);
            break;
        case FOURSQUARE:
            token = getPreference(SnsLoginKey.FOURSQUARE_ACCESS_TOKEN);
            break;
        case ME2DAY:
            token = getPreference(SnsLoginKey.ME2DAY_FULL_AUTH_TOKEN);
            break;
        default:
            break;
        }
        
        if (token == null) {
            isLoggedOut = true;
        } else {
            isLoggedOut = false;
        }
        
        return isLoggedOut;
    }

    public String getPreference(SnsLoginKey key) {
        // Values are stored under the enum constant's toString, so renaming a constant leaves
        // values saved under the old name unreachable.
        return prefs.getString(key.toString(), null);
    }
    
    public boolean putPreference(SnsLoginKey key, String value) {
        editor.putString(key.toString(), value);
        // commit writes synchronously on the calling thread and returns false if the write fails;
        // a null value removes the key.
        return editor.commit();
    }
    
    /**
     * Removes only that service's keys and commits, so other services stay logged in; the default
     * branch returns false without committing.
     */
    public boolean logout(SnsType snsType) {
        switch (snsType) {
            case FACEBOOK:
                editor.remove(SnsLoginKey.FACEBOOK_ACCESS_TOKEN.toString());
                editor.remove(SnsLoginKey.FACEBOOK_ACCESS_EXPIRES.toString());
                editor.remove(SnsLoginKey.FACEBOOK_NAME.toString());
                editor.remove(SnsLoginKey.FACEBOOK_USER_IMG.toString());
                editor.remove(SnsLoginKey.FACEBOOK_LOGIN_DATE.toString());
                editor.remove(SnsLoginKey.FACEBOOK_ID.toString());
                editor.remove(SnsLoginKey.FACEBOOK_FIRSTNAME.toString());
                editor.remove(SnsLoginKey.FACEBOOK_LASTNAME.toString());
                editor.remove(SnsLoginKey.FACEBOOK_EMAIL.toString());
                editor.remove(SnsLoginKey.FACEBOOK_EMAIL.toString());
                editor.remove(SnsLoginKey.FACEBOOK_BIRTHDAY.toString());
                editor.remove(SnsLoginKey.FACEBOOK_GENDER.toString());
                return editor.commit();
            case TWITTER:
                editor.remove(SnsLoginKey.TWITTER_ACCESS_TOKEN.toString());
                editor.remove(SnsLoginKey.TWITTER_ACCESS_TOKEN_SECRET.toString());
                editor.remove(SnsLoginKey.TWITTER_SCREEN_NAME.toString());
                editor.remove(SnsLoginKey.TWITTER_USER_IMG.toString());
                editor.remove(SnsLoginKey.TWITTER_LOGIN_DATE.toString());
                return editor.commit();
            case FOURSQUARE:
                editor.remove(SnsLoginKey.FOURSQUARE_ACCESS_TOKEN.toString());
                editor.remove(SnsLoginKey.FOURSQUARE_USERNAME.toString());
                editor.remove(SnsLoginKey.FOURSQAURE_USER_IMG.toString());
                editor.remove(SnsLoginKey.FOURSQUARE_LOGIN_DATE.toString());
                return editor.commit();
            case ME2DAY:
                editor.remove(SnsLoginKey.ME2DAY_FULL_AUTH_TOKEN.toString());
                editor.remove(SnsLoginKey.ME2DAY_USER_ID.toString());
                editor.remove(SnsLoginKey.ME2DAY_USER_IMG.toString());
                editor.remove(SnsLoginKey.ME2DAY_LOGIN_DATE.toString());
                return editor.commit();
                default:
                    return false;                   
        }
    }
    
    /**
     * Wipes every key in the file, logging out all four services at once.
     */
    public boolean clearAll() {
        editor.clear();
        return editor.commit();
    }
}
