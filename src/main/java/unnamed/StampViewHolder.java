/*
 * Holds the views of one stamp card row, so getView reads them from the row's tag instead of
 * searching for them again.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevia.tappplace.ui.widget.TappStampLayout;

class StampViewHolder {
	final StampAdapter adapter;

	// 요기 뷰들넣으셈
	StampViewHolder(StampAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView messageText;
	public TappStampLayout stampBox;
	public TextView dateText;
	public ViewGroup stampCardBox;
}
