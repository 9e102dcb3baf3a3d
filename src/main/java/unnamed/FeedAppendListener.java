/*
 * Wraps another ModelCallback to load further pages into a list. On success it appends the new
 * model to the adapter's model, refreshes the adapter, stops the list's refresh indicator and then
 * forwards the model. On failure it stops the refresh and forwards the error.
 */
package unnamed;

import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.feed.TappBaseListFeed;
import com.eltevia.tappplace.ui.widget.TappListView;

public class FeedAppendListener implements ModelCallback {

	final TappListView listView;
	FeedBaseAdapter adapter;
	ModelCallback callback;

	/**
	 * Model에 데이터를 추가하고 callback을 실행한다.
	 */
	public FeedAppendListener(TappListView listView, FeedBaseAdapter adapter, ModelCallback callback) {
		this.listView = listView;
		this.adapter = adapter;
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(TappBaseModel model) {
		// A page whose start index equals the current model's is not appended, so the same page is
		// never added twice.
		if(adapter != null
				&& adapter.getModel() != null
				&& model != null
				&& !getStartIndexOf(adapter.getModel()).equals(getStartIndexOf(model))) {
			adapter.getModel().appendFeed(model);
		}
		
		if(adapter != null && listView != null) {
			adapter.notifyDataSetChanged();
			listView.stopRefresh();
		}

		if(callback != null) {
			callback.onSuccess(model);
		}
	}
	
	@Override
	public void onFailure(Exception e) {
		if(listView != null) {
			listView.stopRefresh();
		}
		if(callback != null) {
			callback.onFailure(e);
		}
	}
	
	/**
	 * Any failure, such as null data or data that is not a TappBaseListFeed, keeps the initial
	 * fallback value, so two such models compare equal.
	 */
	private String getStartIndexOf(TappBaseModel model) {
		String startIndex = "";
		try {
			startIndex = ((TappBaseListFeed)model.getData()).getStartIndex();
		} catch(Exception e) {
			// 목록 데이터가 아니면 빈 문자열을 돌려준다.
		}
		
		return startIndex;
	}
}
