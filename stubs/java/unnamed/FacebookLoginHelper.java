package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Stand-in for the Facebook SDK's sign-in through the installed Facebook app (an outside
 * service). It starts the app's ProxyAuth screen for a result and hands its reply to the
 * listener: access_token and expires_in on success, "error" on failure, nothing on cancel.
 */
public class FacebookLoginHelper {

    private static final int LOGIN_REQUEST_CODE = 32665;

    private final String appId;
    private FacebookDialogListener listener;

    public FacebookLoginHelper(String appId) {
        this.appId = appId;
    }

    public void login(Activity activity, String[] permissions, FacebookDialogListener listener) {
        this.listener = listener;

        Intent intent = new Intent();
        intent.setClassName("com.facebook.katana", "com.facebook.katana.ProxyAuth");
        intent.putExtra("client_id", appId);
        intent.putExtra("scope", TextUtils.join(",", permissions));
        try {
            activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // Without the Facebook app this stub reports a dialog error; the SDK falls back to a
            // web sign-in.
            listener.onDialogError(new FacebookDialogError(e.toString()));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || listener == null) {
            return;
        }

        String error = (data == null) ? null : data.getStringExtra("error");
        if (resultCode == Activity.RESULT_OK) {
            if (error != null) {
                listener.onFacebookException(new FacebookException(error));
            } else {
                listener.onComplete(data.getExtras());
            }
        } else if (error != null) {
            listener.onDialogError(new FacebookDialogError(error));
        } else {
            listener.onCancel();
        }
    }
}
