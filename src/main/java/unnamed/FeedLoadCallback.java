/*
 * Wraps a ModelCallback so that a loaded feed page is merged into a grid's adapter before the
 * wrapped callback hears about it. On success, the page is appended unless it has the same start
 * index as the model already held. The adapter is then refreshed and the grid's pull-to-refresh is
 * stopped. On failure, only the refresh is stopped. Both outcomes are then passed on to the
 * delegate.
 */
package unnamed;

import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.feed.TappBaseListFeed;
import com.eltevia.tappplace.ui.widget.TappGridListView;

public class FeedLoadCallback implements ModelCallback {
    FeedBaseAdapter feedAdapter;
    final TappGridListView gridView;
    ModelCallback delegate;

    public FeedLoadCallback(TappGridListView gridView, FeedBaseAdapter feedAdapter, ModelCallback delegate) {
        this.feedAdapter = feedAdapter;
        this.gridView = gridView;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(TappBaseModel model) {
        // 결과값이 이전 요청값과 다른 경우 아답터에 결과값 추가
        if (feedAdapter != null && feedAdapter.getModel() != null && model !=null &&
                !startIndexOf(feedAdapter.getModel()).equals(startIndexOf(model))) {
            feedAdapter.getModel().appendFeed(model);
        }

        if (feedAdapter != null && gridView != null) {
            feedAdapter.notifyDataSetChanged();
            gridView.stopRefresh();
        }

        if (delegate != null) {
            delegate.onSuccess(model);
        }
    }

    @Override
    public void onFailure(Exception e) {
        if (gridView != null) {
            gridView.stopRefresh();
        }
        if (delegate != null) {
            delegate.onFailure(e);
        }
    }

    private String startIndexOf(TappBaseModel model) {
        // Falls back to an empty string when the cast or lookup throws, so two models that both
        // fail compare equal and are not merged.
        String startIndex = "";
        try {
            @SuppressWarnings("rawtypes")
            TappBaseListFeed listFeed = (TappBaseListFeed) model.getData();
            startIndex = listFeed.getStartIndex();
        } catch (Exception e) {
        }
        return startIndex;
    }
}
