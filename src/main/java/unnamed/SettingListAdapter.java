package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.feed.TappSettingListFeed;

/**
 * Rows of the help, notice and push lists: one title per item. The row view carries its position
 * as its id, which the list screens use as the item index.
 */
public class SettingListAdapter extends FeedBaseAdapter {

	public SettingListAdapter(Context context) {
		super(context);
	}

	/**
	 * The adapter keeps the given model itself, so later pages appended to it show up here.
	 */
	public void setData(TappBaseModel model) {
		setModel(model);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row keeps its inflated view; only its title and id are set again.
		if (view == null) {
			view = View.inflate(getContext(), R.layout.tapp_list_setting, null);
		}

		// Every item of the model must be a TappSettingListFeed, or this cast fails.
		TappSettingListFeed feed = (TappSettingListFeed) getFeed(position);
		TextView titleView = (TextView) view.findViewById(R.id.textView);
		titleView.setText(feed.getTitle());
		// The id is set on every call, so a recycled row always carries its current position.
		view.setId(position);

		return view;
	}
}
