/*
 * Builds the settings screen: it binds the setting rows, hides the two "new" marker icons and
 * shows the installed version, then fires push-read, notice-read and version-info requests.
 * Replies to these come through onSuccess, which dispatches by model type to show or hide the push
 * and notice markers and the update row. Every onResume also requests the user detail, disabling
 * the my-info row until the reply arrives. That reply rewrites the row's label, and the row's
 * click handler reads the label back to choose between the login screen and the my-info screen.
 * onActivityResult hides single markers for specific request and result code pairs.
 */
package com.eltevia.tappplace.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappAppVerInfoModel;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappNoticeReadCheckModel;
import com.eltevia.tappplace.model.TappPushReadCheckModel;
import com.eltevia.tappplace.ui.app.TappBaseBackActionBarActivity;

import unnamed.AppInfo;
import unnamed.AppNavigator;
import unnamed.AppUtils;
import unnamed.DeviceInfo;
import unnamed.DialogHelper;
import unnamed.KakaoLinkSender;
import unnamed.ModelCallback;
import unnamed.NotiPrefManager;
import unnamed.StringUtils;
import unnamed.TappApi;
import unnamed.TappPrefKey;
import unnamed.TappPrefManager;

public class TappSettingActivity extends TappBaseBackActionBarActivity {
    private static final String TAG = "TappSettingActivity";
    /**
     * Package-private and cast to TextView by both the click handler and the onResume callbacks;
     * its visible text doubles as login state, holding either the login string or the my-info
     * string.
     */
    View myInfoView;
    private TextView versionTextView;
    private View helpView;
    private View notiView;
    private View pushView;
    private View versionButtonView;
    private View sendView;
    private View kakaoView;
    private View tutorialView;
    /**
     * Both marker icons start hidden in bindViews and become visible only when a read-check reply
     * carries the flag "y".
     */
    private ImageView pushIconView;
    private ImageView notiIconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tapp_setting_activity);
        this.addPointIndicator();
        this.setTitleText(getString(R.string.setting_title));

        this.bindViews();
        this.setClickListeners();

        // Each request gets its own RequestParams; both read-check requests send only the access
        // token kept by NotiPrefManager.
        RequestParams params = new RequestParams();
        params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
        sendRequest(TappApi.getPushReadCheck(), params);

        RequestParams params2 = new RequestParams();
        params2.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
        sendRequest(TappApi.getNoticeReadCheck(), params2);

        // Sends the OS and installed version; the reply is a TappAppVerInfoModel that onSuccess
        // passes to updateVersionButton.
        RequestParams params3 = new RequestParams();
        params3.put("os", "android");
        params3.put("application_ver", AppInfo.getAppVersion(this));
        sendRequest(TappApi.getAppVersionInfo(), params3);

        // The content is shown right after the three requests are dispatched, without waiting for
        // any reply, so markers and the update row may change afterwards.
        setContentShown(true);
    }

    private void bindViews() {
        // If the action bar's right container is present, a child found under that id is hidden;
        // when either lookup returns null the action bar is left as is.
        View optionMenu = findActionBarView(R.id.actionbar_right_container);
        if (optionMenu != null) {
            View moreMenuIcon = optionMenu.findViewById(R.drawable.main_icon_more);
            if (moreMenuIcon != null) {
                moreMenuIcon.setVisibility(View.GONE);
            }
        }

        myInfoView = findViewById(R.id.settingMyInfo);
        pushView = findViewById(R.id.settingPush);
        notiView = findViewById(R.id.settingNoti);
        helpView = findViewById(R.id.settingHelp);
        versionButtonView = findViewById(R.id.settingVersionButton);
        sendView = findViewById(R.id.settingSend);
        kakaoView = findViewById(R.id.settingKakao);
        tutorialView = findViewById(R.id.settingTutorial);

        this.pushIconView = (ImageView) findViewById(R.id.settingPushIcon);
        this.notiIconView = (ImageView) findViewById(R.id.settingNotiIcon);
        versionTextView = (TextView) findViewById(R.id.settingVersionText);

        // Hidden here so that no marker appears before a read-check reply has said "y".
        this.pushIconView.setVisibility(View.GONE);
        this.notiIconView.setVisibility(View.GONE);

        // The version label is the installed version with a "v." prefix, e.g. "1.4.2" becomes
        // "v.1.4.2".
        versionTextView.setText("v." + AppInfo.getAppVersion(this));
    }

    private void setClickListeners() {

        versionButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button opens the store and tracks the click; any other button
                // just closes the dialog.
                DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            AppUtils.openStore(TappSettingActivity.this);
                            TappApi.trackClick(TAG, "go market");
                        }
                    }
                };
                DialogHelper.createYesNoDialog(TappSettingActivity.this, getString(R.string.dialog_type_noti),
                                               getString(R.string.setting_version_update_alert), ok);
            }
        });

        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openHelpList(TappSettingActivity.this);
                TappApi.trackClick(TAG, "help");
            }
        });

        notiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openNoticeList(TappSettingActivity.this);
                TappApi.trackClick(TAG, "notice");
            }
        });

        pushView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openPushList(TappSettingActivity.this);
                TappApi.trackClick(TAG, "push");
            }
        });

        myInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice rests on the current label: text equal to the login string opens the
                // login screen, and any other text, including the layout's initial text, opens my
                // info.
                TextView infoTextView = (TextView) myInfoView;
                if (infoTextView.getText().toString().equals(getString(R.string.login))) {
                    AppNavigator.openLogin(TappSettingActivity.this, null);
                    TappApi.trackClick(TAG, "login");
                }
                else {
                    AppNavigator.openMyInfo(TappSettingActivity.this);
                    TappApi.trackClick(TAG, "my info");
                }
            }
        });

        tutorialView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppNavigator.startTutorialWithBackPolicy(TappSettingActivity.this, true, null);
                TappApi.trackClick(TAG, "tutorial");
            }
        });

        kakaoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The share link and recommendation message come from preferences; when the
                    // stored message is null or has no value, the resource message is used
                    // instead.
                    String link = TappPrefManager.getInstance(TappSettingActivity.this)
                            .getValue(TappPrefKey.TAPP_KAKAO_LINK_URL);
                    String recommendMent = TappPrefManager.getInstance(TappSettingActivity.this)
                            .getValue(TappPrefKey.TAPP_KAKAO_RECOMMENT_MENT);

                    if (!StringUtils.hasValue(recommendMent)) {
                        recommendMent = getString(R.string.setting_list_kakao_recommend_message);
                    }

                    // 카카오 링크 호출
                    KakaoLinkSender.sendRecommendMessage(TappSettingActivity.this, link, recommendMent);
                }
                catch (PackageManager.NameNotFoundException e) {
                }
                // Tracked even when the sender threw NameNotFoundException and nothing was shown.
                TappApi.trackClick(TAG, "kakao share");
            }
        });

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mail body lists four device-info values, one per line ending in CRLF, e.g.
                // "os: " followed by the bundle's "os" value.
                Bundle deviceInfo = DeviceInfo.buildDeviceInfo(TappSettingActivity.this);

                StringBuilder builder = new StringBuilder();
                builder.append("os: ").append(deviceInfo.getString("os")).append("\r\n");
                builder.append("os_version: ").append(deviceInfo.getString("os_version")).append("\r\n");
                builder.append("app_version: ").append(deviceInfo.getString("app_version")).append("\r\n");
                builder.append("model: ").append(deviceInfo.getString("model")).append("\r\n");

                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that accept mail messages.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@service.example" });
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                                     getString(R.string.setting_list_send_opinion));
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, builder.toString());

                try {
                    // If no activity can handle the chooser, the exception is caught and nothing
                    // happens; the click below is tracked either way.
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                }
                catch (ActivityNotFoundException ex) {

                }

                TappApi.trackClick(TAG, "send opinion");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the my-info label reflects the login state after returning from
        // the login or my-info screen.
        RequestParams params = new RequestParams();
        params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
        params.put("item_per_page", "20");
        TappApi.execute(TappApi.getUserDetail(), params, new ModelCallback() {
            @Override
            public void onSuccess(TappBaseModel model) {
                // Both callbacks re-enable the row; success labels it as my info, failure as
                // login, and the instanceof check guards the cast.
                if (myInfoView != null && (myInfoView instanceof TextView)) {
                    myInfoView.setEnabled(true);
                    TextView tv = (TextView) myInfoView;
                    tv.setText(getString(R.string.setting_list_my_info));
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (myInfoView != null && (myInfoView instanceof TextView)) {
                    myInfoView.setEnabled(true);
                    TextView tv = (TextView) myInfoView;
                    tv.setText(getString(R.string.login));
                }
            }
        });

        // 사용자 정보 응답이 올 때까지 내 정보 버튼 비활성화
        myInfoView.setEnabled(false);
    }

    @Override
    public void onSuccess(TappBaseModel model) {
        super.onSuccess(model);
        if (model instanceof TappAppVerInfoModel) {
            updateVersionButton((TappAppVerInfoModel) model);
        }
        else if (model instanceof TappPushReadCheckModel) {
            updatePushNewFlag((TappPushReadCheckModel) model);
        }
        else if (model instanceof TappNoticeReadCheckModel) {
            updateNoticeNewFlag((TappNoticeReadCheckModel) model);
        }
    }

    /** "get notice read check" api 호출 콜백 메소드 (신규 공지 플래그) */
    private void updateNoticeNewFlag(TappNoticeReadCheckModel model) {
        // Only the exact value "y" shows the marker; null, empty, "n" or "Y" all hide it, and the
        // hasValue check means equals is never called on null.
        String noticeNewFlag = model.getData().getNoticeNewFlag();
        if (StringUtils.hasValue(noticeNewFlag) && noticeNewFlag.equals("y")) {
            this.notiIconView.setVisibility(View.VISIBLE);
        }
        else {
            this.notiIconView.setVisibility(View.GONE);
        }
    }

    /** "get push read check" api 호출 콜백 메소드 (신규 푸시 플래그) */
    private void updatePushNewFlag(TappPushReadCheckModel model) {
        // Same rule as the notice flag: only the exact value "y" makes the push marker visible.
        String pushNewFlag = model.getData().getPushNewFlag();
        if (StringUtils.hasValue(pushNewFlag) && pushNewFlag.equals("y")) {
            this.pushIconView.setVisibility(View.VISIBLE);
        }
        else {
            this.pushIconView.setVisibility(View.GONE);
        }
    }

    private void updateVersionButton(TappAppVerInfoModel model) {
        TappAppVerInfoModel.TappAppVerInfoData data = model.getData();
        // Strips every "v." and then every remaining "v", e.g. "v.2.1.0" becomes "2.1.0" and
        // "v2.1" becomes "2.1", before comparing with the installed version.
        String lastestVer = data.getLastestVer().replace("v.", "").replace("v", "");
        String version = AppInfo.getAppVersion(this);
        // The update row is shown only when compareVersions returns exactly 1; any other result
        // hides it.
        if (1 == AppUtils.compareVersions(lastestVer, version)) {
            versionButtonView.setVisibility(View.VISIBLE);
        }
        else {
            versionButtonView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 4402 is handled: result 4405 hides the push marker, result 4406 hides
        // the notice marker, and every other pair leaves both markers as they are.
        if (this.pushIconView != null) {
            if (requestCode == 4402 && resultCode == 4405) {
                // 푸시 아이콘만 삭제
                this.pushIconView.setVisibility(View.GONE);
            }
            else if (requestCode == 4402 && resultCode == 4406) {
                // 공지 아이콘만 사라지기
                this.notiIconView.setVisibility(View.GONE);
            }
        }
    }
}
