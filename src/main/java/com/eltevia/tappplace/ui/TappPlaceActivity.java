/*
 * Main screen with two tabs, stamp card and nearby stores, which also routes incoming launches.
 * onCreate sends normal launches to splash, and sends users to the tutorial depending on a login
 * preference; otherwise it builds the tabs, picks one from the "sub_fragment" extra and opens any
 * scheme URL. onResume and onNewIntent pass intents to the NFC tagger and the push handler.
 * onResume then clears the intent and sends two read-check requests, whose responses arrive in
 * onSuccess and set the more icon. The fields resumed, pendingLaunch and tabAutoSelected gate
 * selectNearbyTab, so it switches to the nearby tab at most once per instance, only while resumed,
 * and not while a launch is pending.
 */
package com.eltevia.tappplace.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappNoticeReadCheckModel;
import com.eltevia.tappplace.model.TappNoticeReadCheckModel.TappNoticeReadCheckData;
import com.eltevia.tappplace.model.TappPushReadCheckModel;
import com.eltevia.tappplace.model.TappPushReadCheckModel.TappPushReadCheckData;
import com.eltevia.tappplace.ui.app.TappBaseActionBarActivity;
import com.eltevia.tappplace.ui.widget.TappTabsContainer;

import unnamed.AppNavigator;
import unnamed.BackPressHandler;
import unnamed.ModelCallback;
import unnamed.NearbyStoreFragment;
import unnamed.NotiPrefManager;
import unnamed.StampCardFragment;
import unnamed.StringUtils;
import unnamed.TappApi;
import unnamed.TappPrefKey;
import unnamed.TappPrefManager;
import unnamed.UrlSchemeHandler;

public class TappPlaceActivity extends TappBaseActionBarActivity {

    private static final String TAG = TappPlaceActivity.class.getSimpleName();

    /**
     * The values match the order in which onCreate adds the tabs, and showFragment switches on the
     * tab position.
     */
    private static final int TAB_STAMP_CARD = 0;
    private static final int TAB_NEARBY = 1;

    /**
     * Set when an intent named a tab or when selectNearbyTab acted. Nothing clears it, so
     * automatic nearby selection happens at most once per instance.
     */
    private boolean tabAutoSelected = false;

    private TappTabsContainer tabsContainer;

    private BackPressHandler backPressHandler;

    /**
     * True for about two seconds after the first back press; a second press inside that window
     * exits.
     */
    boolean backPressed;

    private String subFragment;

    private boolean resumed;

    /**
     * True while an NFC lookup or a delayed push landing is in progress, and it blocks
     * selectNearbyTab. It returns to false only in onCreate and on NFC failure.
     */
    boolean pendingLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pendingLaunch = false;

        // 시작이 일반런치면 스플래시로 리다이렉트
        if (AppNavigator.isNormalLaunch(getIntent())) {

            // The data URI is copied into the "tapp_url" extra so splash can forward it;
            // openSchemeUrl reads that extra when data is absent.
            if (getIntent() != null && getIntent().getData() != null) {
                String url = getIntent().getData().toString();
                getIntent().putExtra("tapp_url", url);
            }
            AppNavigator.startSplashActivity(this, getIntent());
            finish();
            return;
        }

        if (!TappPrefManager.getInstance(this).isFirstLogin()) {
            // The tutorial gets the original intent, and this activity finishes without building
            // tabs.
            AppNavigator.startTutorialWithBackPolicy(this, false, getIntent());
            finish();
        } else {
            setContentView(R.layout.tapp_place_activity);
            // The content container stays hidden until loading is marked done.
            setContentShown(true);
            initActionBar(true);

            addPointIndicator();

            tabsContainer = (TappTabsContainer) findViewById(R.id.tabsBox);
            // Only selection acts; each selection builds a new fragment through showFragment.
            tabsContainer.setOnTabListener(new ActionBar.TabListener() {

                @Override
                public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
                }

                @Override
                public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                    showFragment(tab.getPosition());
                }

                @Override
                public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
                }
            });

            tabsContainer.addView(createTab(R.string.tab_my_stamp_card));
            tabsContainer.addView(createTab(R.string.tab_my_arround));
            int index = getSubFragmentIndex(getIntent());
            // The index comes from getSubFragmentIndex: for example, "1" gives the nearby tab, and
            // a missing or unparsable value gives the stamp card tab.
            tabsContainer.setSelectedNavigationItem(index);

            openSchemeUrl(getIntent());
        }
    }

    /**
     * Replaces the tab content; commits allow state loss and commit errors are ignored.
     */
    protected void showFragment(int pos) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        switch (pos) {
        case TAB_STAMP_CARD:
            StampCardFragment stampCardFragment = new StampCardFragment();
            ft.replace(R.id.fragmentContainer, stampCardFragment);
            try {
                // Allowing state loss lets the replace happen even after the activity has saved
                // its state, for example when a tab is chosen from onNewIntent.
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                // ignore error
            }
            break;

        case TAB_NEARBY:
            NearbyStoreFragment nearbyStoreFragment = new NearbyStoreFragment();
            ft.replace(R.id.fragmentContainer, nearbyStoreFragment);
            try {
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                // ignore error
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

        // Marks the activity as resumed before the new intent is handled, so code triggered by
        // this intent sees resumed as true.
        this.resumed = true;
        handleIntent(intent);

        AppNavigator.handlePushIntent(this, intent);

        openSchemeUrl(intent);

        // A new intent without "sub_fragment" falls back to index 0, so every incoming intent
        // reselects a tab.
        int index = getSubFragmentIndex(intent);
        if (tabsContainer != null) {
            tabsContainer.setSelectedNavigationItem(index);
        }
    }

    private int getSubFragmentIndex(Intent intent) {
        int index = TAB_STAMP_CARD;
        if (AppNavigator.hasExtras(intent)) {
            this.subFragment = intent.getExtras().getString("sub_fragment");
            if (StringUtils.hasValue(this.subFragment)) {
                try {
                    // The flag is set before parsing, so even a non-numeric value blocks later
                    // automatic nearby selection while the index stays 0. Parsed numbers other
                    // than 0 and 1 reach showFragment's default branch, which does nothing.
                    this.tabAutoSelected = true;
                    index = Integer.parseInt(this.subFragment);
                } catch (NumberFormatException ignore) {
                }
            }
        }
        return index;
    }

    private void handleIntent(Intent intent) {
        // A true return means the tagger took the intent; progress is shown and pendingLaunch
        // stays set until the callback runs.
        if (getNfcTagger().handleIntent(this, intent, new ModelCallback() {

            @Override
            public void onSuccess(TappBaseModel model) {
                hideProgress();

                final Intent intent = getNfcTagger().createIntent(TappPlaceActivity.this, model);
                if (intent != null) {
                    // 푸쉬 랜딩의 경우 백히스토리 추가
                    pendingLaunch = true;
                    // A new instance of this screen is started as back history. The target intent
                    // follows 200 ms later so that it lands on top.
                    Intent backIntent = new Intent(TappPlaceActivity.this, TappPlaceActivity.class);
                    backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(backIntent);
                    // The handler runs message 0 after 200 ms, and any failure of startActivity is
                    // swallowed.
                    new Handler(new Handler.Callback() {

                        @Override
                        public boolean handleMessage(Message msg) {
                            try {
                                startActivity(intent);
                            } catch (Exception ignore) {
                            }
                            return false;
                        }
                    }).sendEmptyMessageDelayed(0, 200);
                }
            }

            @Override
            public void onFailure(Exception error) {
                hideProgress();
                TappPlaceActivity.super.onFailure(error);
                // Cleared only on failure, so selectNearbyTab works again; after success it stays
                // true.
                pendingLaunch = false;
            }
        })) {
            pendingLaunch = true;
            showProgress();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        refreshNfcIcon();
        // Because setIntent(null) runs below, every resume after the first passes null to
        // handleIntent and handlePushIntent.
        handleIntent(getIntent());
        AppNavigator.handlePushIntent(TappPlaceActivity.this, getIntent());
        // System push는식별이 남지 않도록 intent를 비워준다.
        setIntent(null);
        // Both read checks run on every resume; the icon is reset to normal first and only
        // onSuccess switches it to the new state.
        requestReadChecks();
    }

    private void openSchemeUrl(Intent intent) {

        if (intent != null) {

            String url = null;
            // The data URI takes priority over the "tapp_url" extra. url may stay null, and an
            // activity starts only when buildIntent returns non-null.
            Uri uri = intent.getData();
            if (uri == null) {
                if (intent.getExtras() != null) {
                    url = intent.getExtras().getString("tapp_url");
                }
            } else {
                url = uri.toString();
            }

            Intent tappUrlIntent = UrlSchemeHandler.buildIntent(TappPlaceActivity.this, url);
            if (tappUrlIntent != null) {
                startActivity(tappUrlIntent);
            }
        }
    }

    /**
     * Opens the splash screen when the base class finishes the activity.
     */
    @Override
    protected boolean finishIfNeeded() {
        // Splash opens only when the base class reports that it finished the activity.
        if (super.finishIfNeeded()) {
            AppNavigator.startSplashActivity(this, null);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void closeApp() {
        super.closeApp();
        AppNavigator.startSplashActivity(this, null);
    }

    private void requestReadChecks() {
        // push read check
        RequestParams pushParams = new RequestParams();
        // Both requests carry the same access token. Their responses return through onSuccess and
        // are told apart by model type.
        pushParams.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
        sendRequest(TappApi.getPushReadCheck(), pushParams);

        // notice read check
        RequestParams noticeParams = new RequestParams();
        noticeParams.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
        sendRequest(TappApi.getNoticeReadCheck(), noticeParams);

        // This runs as soon as both sends are issued; if neither response reports "y", the icon
        // stays plain.
        updateMoreIcon(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onBackPressed() {
        // 백핸들러가 처리하면 여기서 종료
        if (this.backPressHandler != null && this.backPressHandler.handleBackPress()) {
            return;
        }

        if (!backPressed) {
            backPressed = true;
            Toast.makeText(this, R.string.exit_app_comment, Toast.LENGTH_SHORT).show();
            // The outer post defers scheduling until after the current message, so the flag clears
            // 2000 ms after that.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backPressed = false;
                        }
                    }, 2000);
                }
            });
        } else {
            // A second press inside the window falls through to the default back handling.
            super.onBackPressed();
        }
    }

    private TextView createTab(int textResId) {
        return createTabView(getString(textResId));
    }

    private TextView createTabView(String title) {
        // Inflated without a parent, so layout params from the layout's root are not applied.
        TextView tabView = (TextView) View.inflate(this, R.layout.tapp_tab_textview, null);
        tabView.setText(title);
        tabView.setBackgroundResource(R.drawable.xml_tab_bg);
        return tabView;
    }

    @Override
    public void finish() {
        super.finish();
        // The temporary NFC preference is removed on every finish, including the redirect paths in
        // onCreate.
        TappPrefManager.getInstance(this).remove(TappPrefKey.TAPP_NFC_NEVER_SHOW_AGANE_TEMP);
    }

    public BackPressHandler getBackPressHandler() {
        return backPressHandler;
    }

    public void setBackPressHandler(BackPressHandler backPressHandler) {
        this.backPressHandler = backPressHandler;
    }

    public void selectNearbyTab() {
        // For example, after onPause sets resumed to false, a call does nothing and leaves
        // tabAutoSelected unchanged.
        if (!this.tabAutoSelected && this.resumed && !this.pendingLaunch) {
            this.tabAutoSelected = true;
            try {
                // Any exception from selection is ignored, and the flag stays set regardless.
                tabsContainer.setSelectedNavigationItem(TAB_NEARBY);
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void onSuccess(TappBaseModel baseModel) {
        super.onSuccess(baseModel);

        // Other model types only reach the base handler. A "y" from either check turns the icon
        // on; nothing here turns it back off.
        if (baseModel instanceof TappPushReadCheckModel) {
            if (hasNewPush((TappPushReadCheckModel) baseModel)) {
                updateMoreIcon(true);
            }
        } else if (baseModel instanceof TappNoticeReadCheckModel) {
            if (hasNewNotice((TappNoticeReadCheckModel) baseModel)) {
                updateMoreIcon(true);
            }
        }
    }

    /**
     * 갱신 아이콘 처리
     */
    private void updateMoreIcon(boolean newNoti) {
        // If the container or the image view is not found, the icon is left unchanged.
        View container = findActionBarView(R.id.actionbar_right_container);
        if (container != null) {
            ImageView imageView = (ImageView) container.findViewById(R.drawable.main_icon_more);
            if (imageView != null) {
                if (newNoti) {
                    imageView.setImageResource(R.drawable.main_icon_more_new);
                } else {
                    imageView.setImageResource(R.drawable.main_icon_more);
                }
            }
        }
    }

    /**
     * 새 공지가 잇는지 체크
     */
    private boolean hasNewNotice(TappNoticeReadCheckModel model) {
        TappNoticeReadCheckData data = model.getData();
        String newFlag = data.getNoticeNewFlag();
        // Only an exact lowercase "y" counts, so null, empty or "Y" mean no new notice.
        return StringUtils.hasValue(newFlag) && newFlag.equals("y");
    }

    /**
     * 새 PUSH가 있는지 채크
     */
    private boolean hasNewPush(TappPushReadCheckModel model) {
        TappPushReadCheckData data = model.getData();
        String newFlag = data.getPushNewFlag();
        // Same rule as for notices: only an exact "y" marks a new push.
        return StringUtils.hasValue(newFlag) && newFlag.equals("y");
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);
    }

    @Override
    public boolean onSearchRequested() {
        AppNavigator.openSearch(this);

        // Search opens through the navigator, and the base class's result is still returned.
        return super.onSearchRequested();
    }

    public void setGpsWarningVisible(boolean visible) {
        // If the layout has no warning box, the call does nothing.
        View box = findViewById(R.id.gpsWarningBox);
        if (box != null) {
            if (visible) {
                box.setVisibility(View.VISIBLE);
            } else {
                box.setVisibility(View.GONE);
            }
        }
    }
}
