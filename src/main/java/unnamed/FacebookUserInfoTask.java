/*
 * Fetches the signed-in Facebook user's profile off the main thread and hands it back as the
 * activity's result. FacebookWebViewClient starts it with the access token and the expires_in
 * string. onPreExecute shows the activity's shared progress dialog, and doInBackground calls
 * FacebookUserRequest.requestMe and packs either the profile fields or an error into a result
 * Intent. onPostExecute then dismisses the dialog and finishes the activity. The result code is
 * RESULT_OK either way, so callers tell a failure apart by the error_code extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.eltevia.tappplace.ui.sns.FacebookAuthActivity;

public class FacebookUserInfoTask extends AsyncTask<String, Void, Void> {
    /**
     * The activity whose progress dialog is shown and hidden here, and whose result is set before
     * it is finished.
     */
    final FacebookAuthActivity activity;

    public FacebookUserInfoTask(FacebookAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        try {
            FacebookAuthActivity.getProgressDialog(activity).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        String accessToken = null;
        String expireDate = null;
        // Expects the token at index 0 and the expiry at index 1; with null params both stay null.
        if (params != null) {
            accessToken = params[0];
            expireDate = params[1];
        }

        // 사용자의 Me 데이터 가져오기
        long expire = 0l;
        try {
            // A null or non-numeric expiry throws NumberFormatException, a RuntimeException, so
            // expire stays 0.
            expire = Long.parseLong(expireDate);
        } catch (RuntimeException e) {
            // 파싱 실패 시 0 유지
        }
        FacebookUserRequest userRequest = new FacebookUserRequest(accessToken, expire);
        Bundle resultBundle = userRequest.requestMe();

        // 사용자의 Me 데이터가 없는 경우
        if (resultBundle == null) {
            Intent intent = new Intent();
            intent.putExtra("access_token", accessToken);

            intent.putExtra("error_code", "methodUserMe");
            intent.putExtra("error_description", "bundle is null");

            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            // 사용자의 Me 데이터 조회
            String id = resultBundle.getString("id");
            String firstName = resultBundle.getString("first_name");
            String lastName = resultBundle.getString("last_name");
            String email = resultBundle.getString("email");
            String birthday = resultBundle.getString("birthday");
            String gender = resultBundle.getString("gender");
            String photoUrl = resultBundle.getString("url");
            byte[] photoBytes = resultBundle.getByteArray("imagedata");

            // The name is the last name, a space, then the first name: "Doe" and "Jane" give "Doe
            // Jane", only "Doe" gives "Doe " with a trailing space, and neither gives an empty
            // string.
            StringBuilder sb = new StringBuilder();
            if (lastName != null) {
                sb.append(lastName).append(" ");
            }
            if (firstName != null) {
                sb.append(firstName);
            }
            String userName = sb.toString();

            // 결과 데이터 설정
            Intent intent = new Intent();
            intent.putExtra("access_token", accessToken);
            intent.putExtra("expires_in", expireDate);

            intent.putExtra("RESULT_USER_ID", id);
            intent.putExtra("RESULT_USER_FIRSTNAME", firstName);
            intent.putExtra("RESULT_USER_LASTNAME", lastName);
            intent.putExtra("RESULT_USER_NAME", userName);
            intent.putExtra("RESULT_USER_EMIAL", email);
            intent.putExtra("RESULT_USER_GENDER", gender);
            intent.putExtra("RESULT_USER_BIRTHDAY", birthday);
            intent.putExtra("RESULT_USER_PHOTO", photoUrl);
            intent.putExtra("RESULT_USER_PHOTO_DATA", photoBytes);

            activity.setResult(Activity.RESULT_OK, intent);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            FacebookAuthActivity.getProgressDialog(activity).dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Finishing here delivers the result set in doInBackground, which has completed by this
        // point.
        activity.finish();
    }
}
