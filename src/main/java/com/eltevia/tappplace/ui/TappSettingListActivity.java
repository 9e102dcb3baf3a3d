/*
 * Shows a paged list of help entries, 20 per request, fetched from the help-list endpoint.
 * onCreate loads the first page with the activity itself as callback, and onSuccess stores that
 * model and hands it to the adapter. When the list's refresh view triggers, loadNextPage asks
 * UrlSchemeHandler for the next start index and fetches that page through a FeedAppendListener
 * instead of this activity's onSuccess. A row tap stores the row position in the view's id and
 * opens the detail screen with that entry's title and encoded content.
 */
package com.eltevia.tappplace.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappSettingListModel;
import com.eltevia.tappplace.ui.app.TappBaseBackActionBarActivity;
import com.eltevia.tappplace.ui.widget.TappListView;

import unnamed.AppNavigator;
import unnamed.FeedAppendListener;
import unnamed.ModelCallback;
import unnamed.NotiPrefManager;
import unnamed.SettingListAdapter;
import unnamed.StringUtils;
import unnamed.TappApi;
import unnamed.UrlSchemeHandler;

public class TappSettingListActivity extends TappBaseBackActionBarActivity implements View.OnClickListener {

    protected TappListView       listView;
    protected TappSettingListModel listModel;
    protected SettingListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tapp_setting_list_activity);
        this.addPointIndicator();
        this.initListView();
        this.initListeners();
        // An empty start index requests the first page, and a null listener routes the reply to
        // this activity's onSuccess.
        this.loadList("", null);
    }

    /**
     * start_index is sent only when it has a value, and a non-null listener takes the reply
     * instead of this activity.
     */
    protected void loadList(String startIndex, FeedAppendListener listener) {
        RequestParams params = new RequestParams();
        params.put("access_token", NotiPrefManager.getInstance(this).getAccessToken());
        params.put("item_per_page", "20");

        if (StringUtils.hasValue(startIndex)) {
            params.put("start_index", startIndex);
        }

        if (listener != null) {
            TappApi.execute(TappApi.getHelpList(), params, listener);
        }
        else {
            TappApi.execute(TappApi.getHelpList(), params, this);
        }
    }

    protected void loadNextPage() {
        // A null index means there is no further page, and then no request is made.
        String nextStartIndex = UrlSchemeHandler.getNextStartIndex(listModel, listView);
        if (nextStartIndex == null) {
            return;
        }

        // The appended page's success needs no extra work here; its failure is passed to this
        // activity's onFailure.
        this.loadList(nextStartIndex, new FeedAppendListener(listView, adapter, new ModelCallback() {
            @Override
            public void onSuccess(TappBaseModel model) {
                // 또 따로 할 필요가 없다.
            }

            @Override
            public void onFailure(Exception e) {
                TappSettingListActivity.this.onFailure(e);
            }
        }));
    }

    private void initListView() {
        listView = (TappListView) findViewById(R.id.listView);
        adapter = new SettingListAdapter(this);
        listView.setAdapter(adapter);
        listView.setReflashView(findViewById(R.id.listViewProgress));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 해당 아이템 선택시 onClick 처리
                view.setId(position);
                // The position was just written into the row's id, and onClick uses that id as the
                // index into the loaded items.
                TappSettingListActivity.this.onClick(view);
            }
        });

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

        // The cast assumes every model delivered here is a TappSettingListModel; this stored model
        // is the one that onClick later reads.
        listModel = (TappSettingListModel) model;
        adapter.setData(model);
        adapter.notifyDataSetChanged();

        setContentShown(true);
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
    }

    @Override
    public void onClick(View v) {
        TappSettingListModel.TappSettingListData data = listModel.getData();

        // Title and encoded content both come from the item at the index held in the view's id,
        // taken from the model stored by onSuccess.
        String title = data.getItems()[v.getId()].getTitle();
        String contentEnc = data.getItems()[v.getId()].getContentEnc();
        AppNavigator.openSettingDetail(this, title, contentEnc);
    }
}
