/*
 * Process-wide store for app-level settings in the private preference file tapp_pref_manager: a
 * first-login flag, two NFC prompt flags and string values keyed by TappPrefKey. getInstance must
 * be called first, because it creates the single instance and opens the file and a shared editor.
 * Every setter and remover commits synchronously and returns whether the commit succeeded.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class TappPrefManager {
    private static final String TAG = TappPrefManager.class.getSimpleName();

    private static final String PREF_NAME = "tapp_pref_manager";

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private static TappPrefManager instance;

    private TappPrefManager() { }

    private void initPrefs(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static TappPrefManager getInstance(Context context) {
        // The first Context wins, and later calls reuse the instance and ignore their argument.
        if (instance == null) {
            instance = new TappPrefManager();
            instance.initPrefs(context);
        }

        return instance;
    }

    public boolean isFirstLogin(){

        // Each of the three flags reads as false until it has been written.
        return prefs.getBoolean(TappPrefKey.TAPP_FIRST_LOGIN.toString(), false);
    }
    public boolean setFirstLogin(boolean val) {

        editor.putBoolean(TappPrefKey.TAPP_FIRST_LOGIN.toString(), val);
        return editor.commit();
    }

    public boolean isNfcNeverShow(){

        return prefs.getBoolean(TappPrefKey.TAPP_NFC_NEVER_SHOW_AGANE.toString(), false);
    }

    public boolean setNfcNeverShow(boolean val) {
        editor.putBoolean(TappPrefKey.TAPP_NFC_NEVER_SHOW_AGANE.toString(), val);
        return editor.commit();
    }


    public boolean isNfcNeverShowTemp(){

        return prefs.getBoolean(TappPrefKey.TAPP_NFC_NEVER_SHOW_AGANE_TEMP.toString(), false);
    }

    public boolean setNfcNeverShowTemp(boolean val) {
        editor.putBoolean(TappPrefKey.TAPP_NFC_NEVER_SHOW_AGANE_TEMP.toString(), val);
        return editor.commit();
    }
    /**
     * 지정된 key에 따라 값을 반환한다.
     * @param key
     * @return
     */
    public String getValue(TappPrefKey key){

            // Null when the key was never written.
            return prefs.getString(key.toString(), null);
    }

    /**
     * 지정된 key에 따라 값을 지운다.
     * @param key
     * @return
     */
    public boolean remove(TappPrefKey key){
        boolean result= false;
        // Only the three flag keys are handled; any other key leaves the file untouched and
        // returns false.
        switch (key){
            case TAPP_FIRST_LOGIN:
                editor.remove(TappPrefKey.TAPP_FIRST_LOGIN.toString());
                result = editor.commit();

                break;
            case TAPP_NFC_NEVER_SHOW_AGANE_TEMP:
                editor.remove(TappPrefKey.TAPP_NFC_NEVER_SHOW_AGANE_TEMP.toString());
                result = editor.commit();

                break;
            case TAPP_NFC_NEVER_SHOW_AGANE:
                editor.remove(TappPrefKey.TAPP_NFC_NEVER_SHOW_AGANE.toString());
                result = editor.commit();

                break;


        }

        return result;
    }

    /**
     * 지정된 key에 따라 값을 저장한다.
     * @param key
     * @param val
     * @return
     */
    public boolean setValue(TappPrefKey key, String val){

        editor.putString(key.toString(), val);
        return editor.commit();

    }

    public boolean clear() {
        // Wipes every key in this file, so all three flags read false again.
        editor.clear();
        return editor.commit();
    }
}
