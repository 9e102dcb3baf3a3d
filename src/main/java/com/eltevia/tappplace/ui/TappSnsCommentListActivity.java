/*
 * Shows the SNS comment list of one store, whose code and name arrive as intent extras; the name
 * becomes the title, and the first page loads only when extras exist. Paging works as in the other
 * list screens: the first page comes back through onSuccess, and later pages, triggered by the
 * list's refresh runnable, are appended through a FeedAppendListener. Each row's delete button
 * opens a warning dialog, and on confirmation a removal request is sent with the comment id taken
 * from the row's tag. While that request is pending a progress indicator is shown. Success reloads
 * the first page and sets result 4408 for the caller, while failure goes to onFailure.
 */
package com.eltevia.tappplace.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappSnsCommentListModel;
import com.eltevia.tappplace.model.feed.TappSnsCommentListFeed;
import com.eltevia.tappplace.ui.app.TappBaseBackActionBarActivity;
import com.eltevia.tappplace.ui.widget.TappListView;

import unnamed.AppNavigator;
import unnamed.AppUtils;
import unnamed.DialogHelper;
import unnamed.FeedAppendListener;
import unnamed.ModelCallback;
import unnamed.NotiPrefManager;
import unnamed.SnsCommentListAdapter;
import unnamed.StringUtils;
import unnamed.TappApi;
import unnamed.UrlSchemeHandler;

public class TappSnsCommentListActivity extends TappBaseBackActionBarActivity {

    protected TappListView           listView;
    protected TappSnsCommentListModel listModel;
    protected SnsCommentListAdapter adapter;
    private String storeName;
    /**
     * Package-private and set only from the intent extras; every list request and delete request
     * sends it as store_code.
     */
    String storeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tapp_sns_comment_list_activity);
        this.addPointIndicator();
        this.initViews();
        this.initListeners();

        this.handleIntent(this.getIntent());
    }

    /**
     * Without extras nothing is loaded and the title keeps its default; a missing or empty store
     * name also keeps the default title.
     */
    private void handleIntent(Intent intent) {
        // 인텐트 처리
        if (AppNavigator.hasExtras(intent)) {
            this.storeCode = intent.getExtras().getString("store_code");
            this.storeName = intent.getExtras().getString("store_name");
            if (StringUtils.hasValue(this.storeName)) {
                this.setTitleText(storeName);
            }
            this.loadComments("", null);
        }
    }

    /**
     * Every request sends the store code and a page size of 20, and start_index is added only for
     * later pages.
     */
    private void loadComments(String startIndex, FeedAppendListener listener) {
        RequestParams params = new RequestParams();
        params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
        params.put("item_per_page", "20");
        params.put("store_code", storeCode);
        if (StringUtils.hasValue(startIndex)) {
            params.put("start_index", startIndex);
        }

        if (listener != null) {
            TappApi.execute(TappApi.getSnsCommentList(), params, listener);
        }
        else {
            TappApi.execute(TappApi.getSnsCommentList(), params, this);
        }
    }

    /**
     * Loads the next comment page; it is called when the list's refresh runnable runs.
     */
    final void loadNextPage() {
        // A null index ends paging; an appended page's success needs no work here, and only its
        // failure reaches this activity's onFailure.
        String nextStartIndex = UrlSchemeHandler.getNextStartIndex(listModel, listView);
        if (nextStartIndex == null) {
            return;
        }

        this.loadComments(nextStartIndex, new FeedAppendListener(listView, adapter, new ModelCallback() {
            @Override
            public void onSuccess(TappBaseModel model) {
                // 또 따로 할 필요가 없다.
            }

            @Override
            public void onFailure(Exception e) {
                TappSnsCommentListActivity.this.onFailure(e);
            }
        }));
    }

    private void initViews() {
        listView = (TappListView) findViewById(R.id.listView);
        adapter = new SnsCommentListAdapter(this);
        adapter.setDeleteClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Only the positive button acts; every other button falls to the default branch
                // and nothing is sent.
                DialogHelper.createYesNoDialog(TappSnsCommentListActivity.this,
                                               getString(R.string.dialog_type_warning), getString(R.string.sns_comment_delete), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // If the pressed view carries no TappSnsCommentListFeed as
                                        // its tag, confirming does nothing.
                                        if (view.getTag() != null && view.getTag() instanceof TappSnsCommentListFeed) {
                                            TappSnsCommentListFeed feed = (TappSnsCommentListFeed) view.getTag();
                                            RequestParams params = new RequestParams();
                                            params.put("access_token", NotiPrefManager.getInstance(TappSnsCommentListActivity.this).getAccessToken());
                                            params.put("store_code", storeCode);
                                            params.put("comment_id", feed.getId());
                                            TappApi.execute(TappApi.removeSnsComment(), params, new ModelCallback() {

                                                @Override
                                                public void onSuccess(TappBaseModel model) {
                                                    hideProgress();
                                                    loadComments("", null);
                                                    setResult(4408);
                                                }

                                                @Override
                                                public void onFailure(Exception e) {
                                                    hideProgress();
                                                    TappSnsCommentListActivity.this.onFailure(e);
                                                }
                                            });

                                            // The progress indicator is shown after the request is
                                            // dispatched; both callbacks hide it again.
                                            TappSnsCommentListActivity.this.showProgress();
                                        }
                                        break;

                                    default:
                                        break;
                                }
                            }
                        });
            }
        });

        // A blank header 15dp high adds space above the first comment row.
        LinearLayout emptyView = new LinearLayout(this);
        emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) AppUtils.dpToPx(this, 15.0F)));

        listView.addHeaderView(emptyView);
        listView.setAdapter(adapter);
        listView.setReflashView(findViewById(R.id.listViewProgress));
        listView.setReflashRunnable(new Runnable() {
            @Override
            public void run() {
                loadNextPage();
            }
        });
    }

    private void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(TappBaseModel model) {
        super.onSuccess(model);

        // Used for the first page, both on the initial load and on the reload after a delete; the
        // stored model replaces the previous one, and the cast assumes a TappSnsCommentListModel.
        listModel = (TappSnsCommentListModel) model;
        adapter.setModel(model);
        adapter.notifyDataSetChanged();

        setContentShown(true);
    }
}
