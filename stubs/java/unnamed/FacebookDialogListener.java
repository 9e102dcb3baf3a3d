package unnamed;

import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's dialog listener (Facebook sign-in is an outside service):
 * receives the outcome of FacebookLoginHelper.login.
 */
public interface FacebookDialogListener {

    /** values holds access_token and expires_in. */
    void onComplete(Bundle values);

    void onFacebookException(FacebookException e);

    void onDialogError(FacebookDialogError e);

    void onCancel();
}
