/*
 * Runs the launch screen: it sends four server requests in parallel, starts a two-second timer,
 * and makes sure the device has an access token by logging in or registering. Each finished task
 * calls proceedToMain, which counts calls in readyCount and acts only on the sixth. The six steps
 * are the timer, the login route, app settings, event guide, notice warning and version check. A
 * notice flagged "y", a forced update or an accepted optional update instead shows a dialog whose
 * buttons or dismissal finish the splash without going further. Failures of login, join, notice
 * and version requests go to handleError and leave the count short.
 */
package com.eltevia.tappplace.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappAppSettingModel.TappAppSettingData;
import com.eltevia.tappplace.model.TappAppVerInfoModel.TappAppVerInfoData;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappEventGuideModel;
import com.eltevia.tappplace.model.TappEventGuideModel.TappEventGuideData;
import com.eltevia.tappplace.model.TappLoginModel;
import com.eltevia.tappplace.model.TappLoginModel.TappLoginData;
import com.eltevia.tappplace.model.TappNotiWarningModel.TappNotiWarningData;
import com.eltevia.tappplace.ui.app.TappBaseActivity;

import java.io.Serializable;
import java.net.URLEncoder;

import unnamed.AppInfo;
import unnamed.AppInitializer;
import unnamed.AppNavigator;
import unnamed.AppUtils;
import unnamed.DeviceIdUtils;
import unnamed.DialogHelper;
import unnamed.ModelCallback;
import unnamed.NetworkUtils;
import unnamed.NotiPrefKey;
import unnamed.NotiPrefManager;
import unnamed.ServiceException;
import unnamed.StringUtils;
import unnamed.TappApi;
import unnamed.TappPrefKey;
import unnamed.TappPrefManager;

public class TappSplashActivity extends TappBaseActivity {
    private static final String TAG = "TappSplashActivity";

    private static final int SPLASH_DELAY_MS = 2000;
    /**
     * Each startup task adds one to readyCount, so adding or removing a task means changing this
     * count to match; otherwise the splash opens too early or never.
     */
    private static final int MAX_READY_STEPS = 6;

    /**
     * Reset in onCreate and only incremented inside the synchronized proceedToMain.
     */
    private int readyCount;
    private Handler handler;
    /**
     * Kept as a field so cancelDelayedProceed can remove the same Runnable instance that
     * startLoading posted.
     */
    private Runnable delayedProceedTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideTitleBar();
        readyCount = 0;
        // Created in onCreate on the main thread, so the delayed task posted to it later runs on
        // the UI thread.
        handler = new Handler();
        delayedProceedTask = new Runnable() {

            public void run() {
                proceedToMain();
            }
        };
        
        AppUtils.setAcraUserEmail(this);

        setContentView(R.layout.tapp_splash_activity);
        // startLoading runs before routeByLogin, so the event guide request carries whatever token
        // is stored before any login started here.
        startLoading();
        routeByLogin(getIntent());
    }

    /**
     * Builds a query string of usage fields and sends it as a GET to the log.v2 endpoint, without
     * waiting for the reply. It is called only from proceedToMain, just before the place screen
     * opens. Values that pass through encodeParam turn null into an empty parameter, e.g.
     * "access_token=&".
     */
    private void sendAppUseLog() {
        StringBuilder sb = new StringBuilder();

        // log_type
        sb.append("log_type=app_use_log");
        sb.append("&");
        // os
        sb.append("os=" + encodeParam("android"));
        sb.append("&");
        // ip
        sb.append("ip=" + encodeParam(NetworkUtils.getLocalIpAddress()));
        sb.append("&");
        // os_ver
        sb.append("os_ver=" + encodeParam("" + AppInfo.getOsVersion()));
        sb.append("&");
        // app_ver
        sb.append("app_ver=" + encodeParam(AppInfo.getAppVersion(this)));
        sb.append("&");
        // model
        sb.append("model=" + encodeParam(Build.MODEL));
        sb.append("&");
        // access_token
        String accessToken = NotiPrefManager.getInstance(this).getAccessToken();
        sb.append("access_token=" + encodeParam(accessToken));
        sb.append("&");
        // device_id
        sb.append("device_id=" + DeviceIdUtils.getDeviceUuid(this));

        StringBuilder strUrl = new StringBuilder(String.valueOf(TappApi.buildApiUrl("log.v2")));
        strUrl.append("?").append(sb);

        // The reply is ignored, but a handler reads it so the connection goes back to the pool.
        TappApi.getClient().get(strUrl.toString(), new AsyncHttpResponseHandler());
    }

    /**
     * Returns str URL-encoded with the platform default charset, or an empty string for null, e.g.
     * "a b" becomes "a+b".
     */
    private String encodeParam(String str) {
        if (str == null) {
            return "";
        }
        
        String encodedStr = URLEncoder.encode(str);
        if (encodedStr == null) {
            return "";
        }
        
        return encodedStr;
    }

    /**
     * With a stored token the login step counts at once; without one, loginDevice gets a token
     * first and counts the step only once one is stored.
     */
    private void routeByLogin(final Intent intent) {
        String accessToken = NotiPrefManager.getInstance(this).getAccessToken();
        if(!StringUtils.hasValue(accessToken)) {
            loginDevice();
        } else {
            proceedToMain();
        }
    }

    /**
     * Logs the device in and stores the returned token. An empty token, or a ServiceException
     * with code "U019", switches to joinDevice. Every other failure goes to handleError
     * and adds no ready step, so the splash never proceeds by itself.
     */
    final void loginDevice() {
        RequestParams params = new RequestParams();
        params.put("device_id", DeviceIdUtils.getDeviceUuid(this));

        ModelCallback callback = new ModelCallback() {
            @Override
            public void onSuccess(TappBaseModel model) {
                // Assumes the login reply model is a TappLoginModel; any other type would throw
                // ClassCastException here.
                TappLoginData loginData = (TappLoginData) ((TappLoginModel) model).getData();

                String token = loginData.getAccessToken();
                if (StringUtils.hasValue(token)) {
                    // Stored before the step is counted, so proceedToMain and sendAppUseLog read
                    // the new token when they run.
                    NotiPrefManager.getInstance(TappSplashActivity.this).setValue(NotiPrefKey.TAPP_USER_ACCESS_TOKEN, loginData.getAccessToken());

                    proceedToMain();
                } else {
                    joinDevice();
                }
            }

            @Override
            public void onFailure(Exception error) {
                if(error != null && error instanceof ServiceException) {
                    ServiceException errSvc = (ServiceException) error;
                    if(errSvc != null && StringUtils.hasValue(errSvc.getErrorCode()) && errSvc.getErrorCode().equals("U019")) {
                        joinDevice();
                    } else {
                        handleError(error);
                    }
                } else {
                    handleError(error);
                }
            }
        };
        TappApi.execute(TappApi.loginUser(), params, callback);
    }

    /**
     * Calls joinUser, then on success retries loginDevice. Each login/join round trip
     * ends in at most one ready step. It repeats as long as the server keeps returning an empty
     * token or "U019".
     */
    final void joinDevice() {
        RequestParams params = new RequestParams();
        params.put("device_id", DeviceIdUtils.getDeviceUuid(this));

        ModelCallback callback = new ModelCallback() {
            @Override
            public void onSuccess(TappBaseModel model) {
                // The join reply is ignored; the token always comes from the following login call.
                loginDevice();
            }

            @Override
            public void onFailure(Exception error) {
                handleError(error);
            }
        };
        TappApi.execute(TappApi.joinUser(), params, callback);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Applies a fade transition each time the activity resumes.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Synchronized because callbacks and the handler task can all call this. Only the call that
     * makes the count exactly MAX_READY_STEPS launches the main screen, and only while the splash
     * is not finishing (left with back, say). Calls before it, and any extra calls after it, do
     * nothing.
     */
    synchronized final void proceedToMain() {
        // Worked count: after the timer, login, settings and event guide the count is 4; the
        // notice and version calls bring it to 5 and then 6, and only that sixth call opens the
        // place screen. Because it is incremented before the test, a seventh call gives 7 and
        // never matches again.
        readyCount++;
        if(readyCount == MAX_READY_STEPS && !isFinishing()) {
            try {
                // Runs only after all six steps, so it comes after the login token and the
                // settings values have been written to preferences.
                AppInitializer.initialize(this);

                sendAppUseLog();

                // Place 액티비티 화면으로 실행.
                if (!AppNavigator.hasExtras(getIntent())) {
                    // An intent without extras is swapped for a new empty one before the flag and
                    // any event guide extra are added to it.
                    setIntent(new Intent());
                }
                getIntent().putExtra("data_splash_launch", true);
                // Forwards the splash's own intent, with the extras it arrived with plus those
                // added here, to the place screen.
                AppNavigator.startPlaceActivity(this, getIntent());
                
                // 이벤트 가이드 모델이 있으면 이벤트 팝업을 연다.
                if (AppNavigator.hasExtras(getIntent())) {
                    // Set only by requestEventGuide, when the guide had events and its last event
                    // id differs from the saved never-show-again id.
                    Serializable serObj = getIntent().getSerializableExtra("data_event_guide_model");
                    if(serObj != null && serObj instanceof TappEventGuideModel) {
                        AppNavigator.openEventGuide(this, (TappEventGuideModel) serObj);
                    }
                }

                // Finishing removes the splash so it does not remain beneath the place screen.
                finish();
            } catch (Exception ex) {
                // An exception above only prints its trace; the count is already past the trigger,
                // so no later call retries and the splash stays open.
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Removing the delayed task, if it has not run yet, means the count can never reach
        // MAX_READY_STEPS; if it has, proceedToMain sees the splash finishing. Either way the main
        // screen does not open after the user has left.
        cancelDelayedProceed();
        super.onBackPressed();
    }

    private void cancelDelayedProceed() {
        if (handler != null && delayedProceedTask != null) {
            // removeCallbacks removes the task only if it is still queued; a task that already ran
            // is unaffected.
            handler.removeCallbacks(delayedProceedTask);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The override comes after super.finish so the fade applies to this closing transition.
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    /* Load application-wide resources {Asynchronous, parallel} */

    private void startLoading() {

        // 공지 Warning
        requestNoticeWarning();
        // 최신버전 체크 및 업데이트 공지
        requestVersionCheck();
        // Event Guide
        requestEventGuide();
        // SNS정보 가져오기
        requestAppSettings();

        // Posted after the four requests are sent. The timer is one of the six steps, so the place
        // screen cannot open before SPLASH_DELAY_MS even when every reply arrives sooner.
        handler.postDelayed(delayedProceedTask, SPLASH_DELAY_MS);
    }

    /**
     * Copies store links, launch links and the first SNS entry's recommend text and link URL into
     * TappPrefManager. It counts one step on success and on failure, so this request never blocks
     * startup. Null data stores nothing but still counts.
     */
    private void requestAppSettings() {
        RequestParams params = new RequestParams();

        ModelCallback callback = new ModelCallback() {
            @Override
            public void onSuccess(TappBaseModel model) {
                TappAppSettingData appSetting = (TappAppSettingData) model.getData();
                if (appSetting != null) {
                    if (appSetting.getAppInfo() != null) {
                        // Market
                        TappPrefManager.getInstance(TappSplashActivity.this).setValue(TappPrefKey.TAPP_T_STORE_LINK,
                                appSetting.getAppInfo().gettStoreLink());
                        TappPrefManager.getInstance(TappSplashActivity.this).setValue(TappPrefKey.TAPP_GOOGLE_STORE_LINK,
                                appSetting.getAppInfo().getGoogleStoreLink());
                        TappPrefManager.getInstance(TappSplashActivity.this).setValue(TappPrefKey.TAPP_APPLE_STORE_LINK,
                                appSetting.getAppInfo().getAppleStoreLink());

                        // Deep Link
                        TappPrefManager.getInstance(TappSplashActivity.this).setValue(TappPrefKey.TAPP_IOS_EXECUTE_LINK,
                                appSetting.getAppInfo().getIOSExecuteLink());
                        TappPrefManager.getInstance(TappSplashActivity.this).setValue(TappPrefKey.TAPP_ANDROID_EXECUTE_LINK,
                                appSetting.getAppInfo().getAndroidExecuteLink());
                    }

                    // SNS 정보 (카카오톡)
                    if (appSetting.getSnsInfo() != null && appSetting.getSnsInfo().length > 0) {
                        // Only index 0 is read; any further SNS entries are ignored.
                        if (appSetting.getSnsInfo()[0] != null) {
                            TappPrefManager.getInstance(TappSplashActivity.this).setValue(TappPrefKey.TAPP_KAKAO_RECOMMENT_MENT,
                                    appSetting.getSnsInfo()[0].getRecommend());
                            TappPrefManager.getInstance(TappSplashActivity.this).setValue(TappPrefKey.TAPP_KAKAO_LINK_URL,
                                    appSetting.getSnsInfo()[0].getLinkUrl());
                        }
                    }

                }
                proceedToMain();
            }

            @Override
            public void onFailure(Exception error) {
                proceedToMain();
            }
        };
        TappApi.execute(TappApi.getAppSettingDetail(), params, callback);
    }

    /**
     * Asks for the event guide with the currently stored token. When the popup should appear, it
     * attaches the whole model to this activity's intent, which proceedToMain forwards and opens.
     * It counts one step on success and on failure.
     */
    private void requestEventGuide() {
        RequestParams params = new RequestParams();
        params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());

        ModelCallback callback = new ModelCallback() {
            @Override
            public void onSuccess(TappBaseModel model) {
                // Same swap as in proceedToMain: an intent with no extras is replaced by a new
                // empty one.
                if (!AppNavigator.hasExtras(getIntent())) {
                    setIntent(new Intent());
                }

                TappEventGuideData eventGuideData = (TappEventGuideData) ((TappEventGuideModel) model).getData();
                String neverShowAgainEventId = TappPrefManager.getInstance(TappSplashActivity.this)
                        .getValue(TappPrefKey.TAPP_EVENT_GUIDE_NEVER_SHOW_AGANE_TEMP_V2);
                // "다시보지 않기"를 선택한 이벤트가 존재하는 경우. (단, 최신 이벤트가 아닐경우에는 이벤트 팝업을 띄워줌.)
                if (eventGuideData != null && eventGuideData.getEvent() != null && eventGuideData.getEvent().length > 0) {
                    // The guide is shown unless the saved id equals the latest event id: with
                    // saved id 12 and latest 12 it is skipped, and a newer latest id 13 shows it
                    // again.
                    if (neverShowAgainEventId == null || !neverShowAgainEventId.equals(eventGuideData.getLastEventId())) {
						// The full model is stored, not its data, because proceedToMain checks
						// this extra for a TappEventGuideModel.
						getIntent().putExtra("data_event_guide_model", model);
                    }
                }
                proceedToMain();
            }

            @Override
            public void onFailure(Exception error) {
                proceedToMain();
            }
        };
        TappApi.execute(TappApi.getEventGuideList(), params, callback);
    }

    /**
     * 공지 Warning
     */
    protected void requestNoticeWarning() {
        // Sends the request with no parameters. A view flag of exactly "y" shows a dialog with the
        // notice title and description, and the splash then never proceeds. Any other flag counts
        // one step. A failure goes to handleError and adds no step.
        TappApi.execute(TappApi.getNotificationWarning(), null, new ModelCallback() {

            @Override
            public void onSuccess(TappBaseModel model) {
                if (model != null) {
                    TappNotiWarningData data = (TappNotiWarningData) model.getData();

                    String title = data.getTitle();
                    String desc = data.getDesc();
                    String viewFl = data.getViewFl();

                    if (StringUtils.hasValue(viewFl) && viewFl.equals("y")) {
                        Dialog dialog = DialogHelper.createOkDialog(TappSplashActivity.this, title, desc, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Pressing OK on the notice ends the launch here instead of
                                // continuing to the place screen.
                                finish();
                                TappApi.trackClick(TappSplashActivity.class.getSimpleName(), "warning");
                            }
                        });
                        if (dialog != null) {
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    try {
                                        finish();
                                        // Dismissing the dialog in any way also finishes the
                                        // splash, then resets DialogHelper's duplicate check. The
                                        // empty catch keeps an exception from either call from
                                        // escaping the listener.
                                        DialogHelper.resetDuplicateCheck();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    } else {
                        proceedToMain();
                    }
                }
            }

            @Override
            public void onFailure(Exception error) {
                handleError(error);
            }
        });

    }

    /**
     * 최신버전 체크 및 업데이트 공지
     */
    protected void requestVersionCheck() {
        RequestParams params = new RequestParams();
        params.put("os", "android");
        // The installed version goes to the server with a "v." prefix, e.g. "v.1.2.3".
        params.put("application_ver", "v." + AppInfo.getAppVersion(this));

        TappApi.execute(TappApi.getAppVersionInfo(), params, new ModelCallback() {

            @Override
            public void onSuccess(TappBaseModel model) {
                if (model != null) {
                    TappAppVerInfoData data = (TappAppVerInfoData) model.getData();

                    String message;
                    String appStrVersion = data.getLastestVer();
                    if (appStrVersion == null) {
                        appStrVersion = "";
                    }

                    // Removes "v." and then any remaining "v", so both "v.2.0.1" and "v2.0.1"
                    // become "2.0.1" before the comparison.
                    appStrVersion = appStrVersion.replace("v.", "").replace("v", "");
                    // A forced update leaves no way to the place screen: either button, and
                    // dismissal too, finishes the splash.
                    if (StringUtils.hasValue(data.getForcedUpdateFl()) && data.getForcedUpdateFl().equals("y")) {
                        message = String.format(getString(R.string.version_noti_alert),
                                "v." + AppInfo.getAppVersion(TappSplashActivity.this), data.getLastestVer());

                        Dialog dialog = DialogHelper.createYesNoDialog(TappSplashActivity.this, getString(R.string.noti_update_title), message,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                AppUtils.openStoreListing(TappSplashActivity.this, false);
                                                dialog.dismiss();
                                                finish();
                                                TappApi.trackClick(TappSplashActivity.class.getSimpleName(), "version POSITIVE");
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                dialog.dismiss();
                                                finish();
                                                TappApi.trackClick(TappSplashActivity.class.getSimpleName(), "version NEGATIVE");
                                                break;
                                        }
                                    }
                                });

                        if (dialog != null) {
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    try {
                                        finish();
                                        DialogHelper.resetDuplicateCheck();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    } else if (AppUtils.compareVersions(appStrVersion, AppInfo.getAppVersion(TappSplashActivity.this)) == 1) {
                        message = String.format(getString(R.string.version_noti_alert),
                                "v." + AppInfo.getAppVersion(TappSplashActivity.this), data.getLastestVer());

                        DialogHelper.createYesNoDialog(TappSplashActivity.this, getString(R.string.noti_update_title), message,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Accepting opens the store listing and finishes the
                                                // splash, while declining counts the version step so
                                                // startup goes on.
                                                AppUtils.openStoreListing(TappSplashActivity.this, false);
                                                dialog.dismiss();
                                                finish();
                                                TappApi.trackClick(TappSplashActivity.class.getSimpleName(), "version update POSITIVE");
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                dialog.dismiss();
                                                proceedToMain();
                                                TappApi.trackClick(TappSplashActivity.class.getSimpleName(), "version update NEGATIVE");
                                                break;
                                        }
                                    }
                                });
                    } else {
                        proceedToMain();
                    }
                }

            }

            @Override
            public void onFailure(Exception error) {
                // A version-check failure adds no step, so startup stops short of six and
                // handleError decides what follows.
                handleError(error);
            }
        });
    }

    @Override
    protected void closeApp() {
        // activity에서 제어한다.
    }

    @Override
    protected boolean finishIfNeeded() {
        return false;
    }
}
