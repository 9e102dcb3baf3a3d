/*
 * Fetches the Foursquare user's name and photo off the main thread after login and returns them as
 * the activity's result. FoursquareWebViewClient starts it with the access token. The activity's
 * progress dialog is shown before the request and dismissed after it, and the activity is then
 * finished. The result is RESULT_OK either way. When FoursquareApi.fetchUserSelf returns null, the
 * Intent carries only ACCESS_TOKEN, with no error extras.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.eltevia.tappplace.ui.sns.FoursquareAuthActivity;

public class FoursquareUserInfoTask extends AsyncTask<String, Void, Void> {
    final FoursquareAuthActivity activity;

    /**
     * Package-private, so only classes in this package can create it.
     */
    FoursquareUserInfoTask(FoursquareAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        try {
            FoursquareAuthActivity.getProgressDialog(activity).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        String accessToken = null;
        if (params != null) {
            accessToken = params[0];
        }

        FoursquareApi api = new FoursquareApi();
        Bundle resultBundle = api.fetchUserSelf(accessToken);

        // 사용자 정보가 없는 경우
        if (resultBundle == null) {
            Intent intent = new Intent();
            intent.putExtra("ACCESS_TOKEN", accessToken);
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            String firstName = resultBundle.getString("firstName");
            String lastName = resultBundle.getString("lastName");

            // Uses the same last-then-first order as the Facebook task: "Doe" and "Jane" give "Doe
            // Jane", and a missing first name leaves a trailing space.
            StringBuilder sb = new StringBuilder();
            if (lastName != null) {
                sb.append(lastName).append(" ");
            }
            if (firstName != null) {
                sb.append(firstName);
            }
            String userName = sb.toString();
            String photoUrl = resultBundle.getString("photo");

            Intent intent = new Intent();
            intent.putExtra("ACCESS_TOKEN", accessToken);
            intent.putExtra("USER_NAME", userName);
            intent.putExtra("USER_PHOTO", photoUrl);

            activity.setResult(Activity.RESULT_OK, intent);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            FoursquareAuthActivity.getProgressDialog(activity).dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();
    }
}
