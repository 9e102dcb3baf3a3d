/*
 * Holds a thumbnail row's image view so getView can skip looking it up again.
 */
package unnamed;

import android.widget.ImageView;

class SnsViewHolder {
	final SnsImageAdapter adapter;

	// 요기 뷰들넣으셈
	SnsViewHolder(SnsImageAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView snsImage;
}
