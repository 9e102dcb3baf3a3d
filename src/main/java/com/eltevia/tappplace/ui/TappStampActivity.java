/*
 * Shows a store's stamp card and lets a tag visit add stamps to it. handleIntent takes a store or
 * tag from the intent and calls requestStoreInfo. The store-info reply fills the header, messages
 * and events, then requests the user's stamps. The second reply of each cycle builds the footer.
 * When a tag id is present the screen enters edit mode, and Close, Back, starting another screen
 * and a 30-second timeout all route through saveThen. saveThen posts the added stamps before
 * continuing, and resetAndReload returns the screen to stamp mode with fresh data.
 */
package com.eltevia.tappplace.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappNFCTagModel;
import com.eltevia.tappplace.model.TappStampStoreDefaultListModel;
import com.eltevia.tappplace.model.TappStampStoreDefaultListModel.TappStampStoreDefaultListData;
import com.eltevia.tappplace.model.TappStampStoreUserListModel;
import com.eltevia.tappplace.model.feed.TappNFCTagFeed;
import com.eltevia.tappplace.model.feed.TappStampCardFeed;
import com.eltevia.tappplace.model.feed.TappStoreFeed;
import com.eltevia.tappplace.ui.app.TappBaseActionBarActivity;
import com.eltevia.tappplace.ui.widget.TappListView;
import com.eltevia.tappplace.ui.widget.TappListViewReflashView;

import java.io.Serializable;

import unnamed.AppNavigator;
import unnamed.DragListener;
import unnamed.EventFragment;
import unnamed.EventPagerAdapter;
import unnamed.ImageLoader;
import unnamed.ModelCallback;
import unnamed.NfcSettingView;
import unnamed.NotiPrefManager;
import unnamed.PagerView;
import unnamed.StampAdapter;
import unnamed.StringUtils;
import unnamed.TagActivityResolver;
import unnamed.TappApi;

/**
 * @class TappStampActivity
 * @brief 스탬프보기
 */
public class TappStampActivity extends TappBaseActionBarActivity {
    /**
     * Modes passed to updateFooter and to the adapter: MODE_STAMP puts a notice footer under the
     * list, while MODE_EDIT puts a save footer into saveBox and starts the edit timeout.
     */
    public static final int MODE_STAMP = 1;
    public static final int MODE_EDIT = 2;

    TappListViewReflashView pullRefreshView;

    /**
     * Taken from the tag or the intent, then overwritten with the store code in the store-info
     * reply, so later user-stamp requests and the store link use the server's value.
     */
    String storeCode;
    private ViewGroup footerView;
    private int replyCount = 0;
    private String storeId;

    /**
     * A non-empty value makes the next completed load open edit mode; resetAndReload clears it, so
     * the reload after a save shows stamp mode.
     */
    private String tagId;

    private static final String TAG = "TappStampActivity";

    private ImageLoader imageLoader;

    private ImageView storeImageView;
    private TextView storeNameText;

    private ViewGroup storeBox;
    private View closeView;

    private ViewGroup popupContainer;

    TappListView listView;
    private ViewGroup saveBox;
    StampAdapter adapter;
    /**
     * True while a stamp post is outstanding, so requestStamp ignores repeated calls; cleared by
     * the post's reply and also in onResume and onNewIntent.
     */
    boolean requesting;

    private ViewGroup eventBox;
    private PagerView eventPager;
    private ImageView backgroundImageView;
    private TappStampStoreDefaultListModel storeDefaultListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onSuccess ignores replies once onDestroy sets this back to false, so late network
        // results do not touch a closed screen.
        active = true;
        hideTitleBar();
        // Message 0 is posted 30 seconds after edit mode starts; if the screen is still in edit
        // mode when it fires, the added stamps are saved and the screen reloads in stamp mode.
        // resetAndReload removes any pending message.
        timeoutHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (adapter != null && adapter.getMode() == MODE_EDIT) {
                    saveThen(new Runnable() {
                        @Override
                        public void run() {
                            resetAndReload();
                        }
                    });
                }
                return false;
            }
        });
        setContentView(R.layout.tapp_stamp_activity);
        imageLoader = new ImageLoader(this);
        // Views and the adapter must exist before listeners are attached and before handleIntent,
        // because the replies it triggers write into them.
        initViews();
        initListeners();
        handleIntent(this.getIntent());
    }

    /**
     * Two sources are accepted: a tag model under "data_tapp_base_model" (as built by
     * onNewIntent), or plain store_code, store_id and tag_id extras. A missing or non-tag
     * serialized extra falls to the plain-extras branch. Without extras nothing is requested.
     */
    private void handleIntent(Intent intent) {
        if (AppNavigator.hasExtras(intent)) {
            Serializable serializable = intent.getExtras().getSerializable("data_tapp_base_model");
            if (serializable != null && serializable instanceof TappNFCTagModel) {
                TappNFCTagModel model = (TappNFCTagModel) serializable;
                TappNFCTagFeed tagFeed = (TappNFCTagFeed) model.getData();
                this.storeCode = tagFeed.getStore().getStoreCode();
                this.tagId = tagFeed.getTagId();
                // The resolver maps the tag type to the screen that handles it; if that screen is
                // not this class, a toast is shown and the activity closes before any request is
                // made.
                Class<?> openClass = TagActivityResolver.getActivityClass(tagFeed.getTagTypeGb());
                if (!openClass.getSimpleName().equals(getClass().getSimpleName())) {
                    Toast.makeText(this, getString(R.string.tagging_not_stamp_tag), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            } else {
                this.storeCode = intent.getExtras().getString("store_code");
                this.storeId = intent.getExtras().getString("store_id");
                this.tagId = intent.getExtras().getString("tag_id");
            }
            requestStoreInfo();
        }
    }

    /**
     * store_code is sent when present and store_id only when the code is empty. Zeroing replyCount
     * starts a new two-reply cycle.
     */
    private void requestStoreInfo() {
        RequestParams params = new RequestParams();
        params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
        if (StringUtils.hasValue(this.storeCode)) {
            params.put("store_code", this.storeCode);
        } else {
            params.put("store_id", this.storeId);
        }
        replyCount = 0;
        sendRequest(TappApi.getStampStoreDefaultList(), params);
    }

    private void initViews() {
        closeView = findViewById(R.id.closeImage);
        storeImageView = (ImageView) findViewById(R.id.storeImage);
        backgroundImageView = (ImageView) findViewById(R.id.background);
        storeNameText = (TextView) findViewById(R.id.storeName);
        storeBox = (ViewGroup) findViewById(R.id.storeBox);
        saveBox = (ViewGroup) findViewById(R.id.saveBox);
        listView = (TappListView) findViewById(R.id.listView);
        popupContainer = (ViewGroup) findViewById(R.id.popupContainer);
        eventBox = (ViewGroup) getContentView().findViewById(R.id.eventViewPageBox);
        eventPager = (PagerView) getContentView().findViewById(R.id.eventViewPage);
        pullRefreshView = (TappListViewReflashView) findViewById(R.id.listReflashBox);

        eventBox.setVisibility(View.GONE);
        // The adapter holds the list view, so mode changes and scrolling can act on it directly.
        adapter = new StampAdapter(this);

        adapter.setListView(listView);
        listView.setAdapter(adapter);
        // Drag distances drive the pull-to-refresh header; releasing the touch asks the adapter to
        // reload the cards.
        listView.setOnPullReflashValueListener(new DragListener() {
            @Override
            public void onScrolled(float lastDeltaY, float deltaY) {
                pullRefreshView.updatePullState(lastDeltaY, deltaY);
            }

            @Override
            public void onTouchEnd() {
                adapter.reloadCards(listView);
            }
        });

        pullRefreshView.setPullLabel(getString(R.string.stamp_card_pull_drag));
        pullRefreshView.setReleaseLabel(getString(R.string.stamp_card_pull_release));
    }

    private void initListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveThen(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
        storeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openStore(TappStampActivity.this, storeCode);
            }
        });
    }

    /**
     * With FLAG_ACTIVITY_SINGLE_TOP, an intent fired while this screen is on top goes to
     * onNewIntent instead of opening a second copy.
     */
    @Override
    public PendingIntent createPendingIntent() {
        return PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a stale in-flight flag, so the save button works after returning to the screen.
        requesting = false;
        // The popup container is rebuilt on each resume: any old NFC prompt is removed, and a new
        // one is added only if NFC is still off.
        if (this.popupContainer.getChildCount() > 0) {
            this.popupContainer.removeAllViews();
        }

        if (!isNfcEnabled()) {
            this.popupContainer.addView(new NfcSettingView(this));
        }
    }

    @Override
    public void onSuccess(TappBaseModel result) {
        super.onSuccess(result);
        if (active) {
            // The user-stamp reply only refreshes the cards; footer and scrolling are left to the
            // reply-count check below.
            if (result instanceof TappStampStoreUserListModel) {
                adapter.setModel(result);
                adapter.notifyDataSetChanged();
                Log.i(TAG, "adapter " + adapter.getCount());
            } else if (result instanceof TappStampStoreDefaultListModel) {
                storeDefaultListModel = (TappStampStoreDefaultListModel) result;
                storeCode = ((TappStampStoreDefaultListData) storeDefaultListModel.getData()).getStore().getStoreCode();
                adapter.setDefaultListModel(storeDefaultListModel);
                showStoreHeader(result);
                requestUserStamps();
                showStoreMessages(storeDefaultListModel);
                showEvents(storeDefaultListModel);
            }
            // replyCount is zeroed before each store-info request, so the default-list reply makes
            // it 1 and the user-list reply makes it 2; only the second reply in a cycle builds the
            // footer and scrolls. If the user list arrived first, the footer would be built before
            // storeDefaultListModel is set.
            if (++replyCount > 1) {
                setContentShown(true);
                adapter.notifyDataSetChanged();
                // The footer follows tagId: a tag visit gets the editable save footer, and a plain
                // visit gets the notice footer.
                if (StringUtils.hasValue(tagId)) {
                    updateFooter(MODE_EDIT);
                } else {
                    updateFooter(MODE_STAMP);
                }
                // scrollToEnd runs five times, at 0, 100, 200, 300 and 400 ms, so the list still
                // ends on the last card if later layout passes change its height.
                Handler scrollHandler = new Handler(new Handler.Callback() {
                    public boolean handleMessage(android.os.Message msg) {
                        adapter.scrollToEnd(listView);
                        return false;
                    }
                });
                scrollHandler.sendEmptyMessageDelayed(0, 0L);
                scrollHandler.sendEmptyMessageDelayed(0, 100L);
                scrollHandler.sendEmptyMessageDelayed(0, 200L);
                scrollHandler.sendEmptyMessageDelayed(0, 300L);
                scrollHandler.sendEmptyMessageDelayed(0, 400L);
            }
        }
    }

    /**
     * Each text is rendered from HTML and shown only when non-empty; otherwise its view is hidden,
     * so a reload does not keep an earlier store's text.
     */
    private void showStoreMessages(TappStampStoreDefaultListModel data) {
        TappStampStoreDefaultListData pureData = (TappStampStoreDefaultListData) data.getData();
        TextView ownerMessageView = (TextView) findViewById(R.id.ownerMessage);

        if (StringUtils.hasValue(pureData.getStore().getStoreOwnerMessage())) {
            ownerMessageView.setVisibility(View.VISIBLE);
            ownerMessageView.setText(Html.fromHtml(pureData.getStore().getStoreOwnerMessage()));
        } else {
            ownerMessageView.setVisibility(View.GONE);
        }

        TextView addrView = (TextView) findViewById(R.id.storeAddress);
        if (StringUtils.hasValue(pureData.getStore().getStoreAddress())) {
            addrView.setVisibility(View.VISIBLE);
            addrView.setText(Html.fromHtml(pureData.getStore().getStoreAddress()));
        } else {
            addrView.setVisibility(View.GONE);
        }
    }

    /**
     * Each non-null event gets its index and the array length, so with 3 events they read 0/3, 1/3
     * and 2/3. Null entries are skipped but still count toward the total. With no events, eventBox
     * keeps its current visibility.
     */
    private void showEvents(TappStampStoreDefaultListModel data) {
        TappStampStoreDefaultListModel.TappStampStoreDefaultListData pureData = (TappStampStoreDefaultListData) data.getData();
        if (pureData.getEvent() != null && pureData.getEvent().length > 0) {
            eventBox.setVisibility(View.VISIBLE);
            EventPagerAdapter eventAdapter = new EventPagerAdapter(getSupportFragmentManager(), eventPager, null);
            for (int i = 0; i < pureData.getEvent().length; i++) {
                if (pureData.getEvent()[i] != null) {
                    pureData.getEvent()[i].setInnerCurrent(i);
                    pureData.getEvent()[i].setInnerTotalCount(pureData.getEvent().length);
                    eventAdapter.addItem(EventFragment.class, pureData.getEvent()[i]);
                }
            }
        }
    }

    /**
     * Depends on storeCode, so it is called only after the store-info reply has set it, or after a
     * load has already done so.
     */
    private void requestUserStamps() {
        RequestParams params = new RequestParams();
        params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
        params.put("store_code", storeCode);
        sendRequest(TappApi.getStampStoreUserList(), params);
    }

    /**
     * Only the first store image is used. The name and both images are cleared when absent, so
     * values from a previous store do not remain.
     */
    private void showStoreHeader(TappBaseModel result) {
        TappStampStoreDefaultListData pureData = (TappStampStoreDefaultListData) result.getData();
        TappStoreFeed store = pureData.getStore();

        if (StringUtils.hasValue(store.getStoreName())) {
            storeNameText.setText(store.getStoreName());
        } else {
            storeNameText.setText("");
        }

        if (store.getStoreImage() != null && store.getStoreImage().length > 0 && store.getStoreImage()[0].getImageSrc() != null) {
            imageLoader.displayImage(store.getStoreImage()[0].getImageSrc(), storeImageView);
        } else {
            storeImageView.setImageBitmap(null);
        }

        TappStampCardFeed card = pureData.getStampCard();
        if (card.getStampBackgroundImage() != null && card.getStampBackgroundImage().getImageSrc() != null) {
            imageLoader.displayImage(card.getStampBackgroundImage().getImageSrc(), backgroundImageView);
        } else {
            backgroundImageView.setImageBitmap(null);
        }
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
    }

    /**
     * Both modes first detach the previous footer and inflate a new one. Stamp mode shows the
     * card's notice message (or the default string) under the list, shows events again and hides
     * saveBox. Edit mode places the save footer in saveBox, hides events and posts the 30-second
     * timeout. Setting the adapter again at the end makes the list rebuild with the current
     * footer.
     */
    public void updateFooter(int mode) {
        adapter.applyMode(mode, listView);
        switch (mode) {
            case MODE_STAMP:
                if (footerView != null && listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                footerView = (ViewGroup) View.inflate(TappStampActivity.this, R.layout.tapp_list_stamp_footer_view, null);
                TappStampStoreDefaultListData pureData = (TappStampStoreDefaultListData) storeDefaultListModel.getData();
                String notiMsg = pureData.getStampCard().getNoticeMessage();
                if (!StringUtils.hasValue(notiMsg)) {
                    notiMsg = getString(R.string.stamp_card_footer_view);
                }
                ((TextView) footerView.findViewById(R.id.textView)).setText(Html.fromHtml(notiMsg));
                footerView.setOnClickListener(null);
                listView.addFooterView(footerView);
                if (storeDefaultListModel != null && storeDefaultListModel.getData() != null && pureData.getEvent() != null
                        && pureData.getEvent().length > 0 && eventBox != null) {
                    eventBox.setVisibility(View.VISIBLE);
                }
                adapter.setHeaderView(footerView);
                saveBox.setVisibility(View.GONE);
                break;
            case MODE_EDIT:
                if (footerView != null && listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                footerView = (ViewGroup) View.inflate(TappStampActivity.this, R.layout.tapp_list_stamp_footer_edit, null);
                footerView.findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The added count is read for the post and then zeroed at once, so a
                        // second tap cannot resend the same stamps.
                        requestStamp(v, adapter.getAddedCount(), new Runnable() {
                            @Override
                            public void run() {
                                resetAndReload();
                            }
                        });
                        adapter.setAddedCount(0);
                        TappApi.trackClick(TAG, "save stamp");
                    }
                });
                footerView.setOnClickListener(null);
                saveBox.setVisibility(View.VISIBLE);
                if (saveBox.getChildCount() > 0) {
                    saveBox.removeAllViews();
                }
                adapter.setHeaderView(footerView);
                saveBox.addView(footerView);
                if (eventBox != null) {
                    eventBox.setVisibility(View.GONE);
                }
                // 1000 * 30 = 30,000 ms.
                timeoutHandler.sendEmptyMessageDelayed(0, 1000 * 30);
                break;
        }
        listView.setAdapter(adapter);
    }

    /**
     * A zero count runs the follow-up directly, with no server call. Otherwise the button is
     * disabled once the post is queued. On failure it is re-enabled and the screen reloads. On
     * success the button stays disabled, and the follow-up (reload or finish) replaces the footer.
     */
    protected void requestStamp(final View view, final int count, final Runnable runnable) {
        if (requesting) return;
        requesting = true;
        if (count == 0) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        showProgress();
        RequestParams params = new RequestParams();
        params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
        params.put("tag_id", tagId);
        // The count is sent as text, so 3 becomes "3".
        params.put("count", "" + count);
        TappApi.execute(TappApi.addStampStoreUser(), params, new ModelCallback() {
            @Override
            public void onFailure(Exception e) {
                requesting = false;
                hideProgress();
                TappStampActivity.this.onFailure(e);
                if (view != null) {
                    view.setEnabled(true);
                }
                resetAndReload();
            }

            @Override
            public void onSuccess(TappBaseModel result) {
                requesting = false;
                hideProgress();
                if (runnable != null) {
                    runnable.run();
                }
            }

        });
        if (view != null) {
            view.setEnabled(false);
        }
    }

    /**
     * A new tag scan while the screen is open. The tagger returns true when it started a lookup,
     * so progress shows until a callback hides it. A result with its own intent opens another
     * screen through the startActivity override below, which saves pending stamps first. Otherwise
     * the model is wrapped and passed to handleIntent, which checks the tag type and reloads.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        requesting = false;
        if (getNfcTagger().handleIntent(this, intent, new ModelCallback() {
            @Override
            public void onSuccess(TappBaseModel result) {
                hideProgress();
                Intent openIntent = getNfcTagger().createIntent(TappStampActivity.this, result);
                if (openIntent != null) {
                    // Failures to start the target are swallowed, so this screen stays as it is.
                    try {
                        startActivity(openIntent);
                    } catch (Exception e) {
                        // nothing
                    }
                } else {
                    Intent modelIntent = new Intent();
                    modelIntent.putExtra("data_tapp_base_model", result);
                    handleIntent(modelIntent);
                }
            }

            @Override
            public void onFailure(Exception e) {
                TappStampActivity.this.onFailure(e);
                hideProgress();
            }
        })) {
            showProgress();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the user stamps are refetched. With replyCount at 0, the single reply brings it to
        // 1, so the footer is not rebuilt and no scroll runs.
        if (requestCode == 4402 && resultCode == 4403) {
            replyCount = 0;
            requestUserStamps();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears the tag so the next completed load chooses stamp mode, and puts the adapter in stamp
     * mode. It then starts a new store-info cycle, hides the content until both replies arrive,
     * and drops any pending edit timeout.
     */
    final void resetAndReload() {
        tagId = null;
        adapter.setMode(MODE_STAMP);
        requestStoreInfo();
        setContentShown(false);
        timeoutHandler.removeMessages(0);
    }

    /**
     * Moves the event pager forward by one page.
     */
    public void showNextEvent() {
        eventPager.setCurrentItem(eventPager.getCurrentItem() + 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
        // A pending edit-mode timeout would otherwise save and reload on the closed screen.
        timeoutHandler.removeMessages(0);
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
        }
    }

    /**
     * In edit mode, Back saves the added stamps and reloads in stamp mode instead of leaving; a
     * second Back then leaves normally.
     */
    @Override
    public void onBackPressed() {
        if (adapter != null && adapter.getMode() == MODE_EDIT) {
            saveThen(new Runnable() {
                @Override
                public void run() {
                    resetAndReload();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Every navigation from this screen passes here. In edit mode the target starts only after the
     * save succeeds (or nothing was added), and then the screen reloads. super is called directly
     * to avoid re-entering this override.
     */
    @Override
    public void startActivity(final Intent intent) {
        if (adapter != null && adapter.getMode() == MODE_EDIT) {
            saveThen(new Runnable() {
                @Override
                public void run() {
                    TappStampActivity.super.startActivity(intent);
                    resetAndReload();
                }
            });
        } else {
            super.startActivity(intent);
        }
    }

    /**
     * In edit mode, posts the added count using the footer's save button, if present, so it is
     * disabled during the post, then zeroes the counter. The runnable runs only on success or when
     * nothing was added; a failed post reloads instead. Outside edit mode the runnable runs at
     * once.
     */
    private void saveThen(final Runnable runnable) {
        if (adapter != null && adapter.getMode() == MODE_EDIT) {
            View view = footerView == null ? null : footerView.findViewById(R.id.saveButton);
            requestStamp(view, adapter.getAddedCount(), runnable);
            adapter.setAddedCount(0);
        } else {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Created in onCreate; used by edit mode, resetAndReload and onDestroy.
     */
    private Handler timeoutHandler;

    /**
     * Guards onSuccess; true from onCreate until onDestroy.
     */
    private boolean active;
}
