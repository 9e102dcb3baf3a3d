package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.feed.TappImageFeed;
import com.eltevia.tappplace.model.feed.TappSnsCommentListFeed;

/**
 * Rows of a store's SNS comments: nick, date, comment and the first attached image. The delete
 * button shows only on the user's own comments while a delete listener is set, and carries its
 * TappSnsCommentListFeed as tag for that listener.
 */
public class SnsCommentListAdapter extends FeedBaseAdapter {

	private ImageLoader imageLoader;
	private View.OnClickListener deleteClickListener;

	public SnsCommentListAdapter(Context context) {
		super(context);
		// One loader serves every row.
		imageLoader = new ImageLoader(context);
	}

	public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
		this.deleteClickListener = deleteClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.tapp_list_sns_comment, parent, false);
		}

		TappSnsCommentListFeed feed = (TappSnsCommentListFeed) getFeed(position);

		((TextView) view.findViewById(R.id.userName)).setText(feed.getNickId() == null ? "" : feed.getNickId());
		((TextView) view.findViewById(R.id.dateText)).setText(feed.getRegisterDate() == null ? "" : feed.getRegisterDate());

		TextView commentText = (TextView) view.findViewById(R.id.snsCommentText);
		if (StringUtils.hasValue(feed.getComment())) {
			commentText.setVisibility(View.VISIBLE);
			commentText.setText(feed.getComment());
		} else {
			commentText.setVisibility(View.GONE);
		}

		ImageView snsImage = (ImageView) view.findViewById(R.id.snsImage);
		// The image is cleared first so that a recycled row does not show the previous comment's
		// image while the new one loads.
		ImageUtils.clearImage(snsImage);
		TappImageFeed[] images = feed.getImage();
		if (images != null && images.length > 0 && images[0] != null && images[0].getImageSrc() != null) {
			snsImage.setVisibility(View.VISIBLE);
			// With the image size known, the loader is given a target size computed from it and
			// 120 dp.
			if (images[0].hasImageSize()) {
				Point size = ImageUtils.computeLongSideSize(images[0].getWidth(), images[0].getHeight(), (int) AppUtils.dpToPx(getContext(), 120));
				imageLoader.displayImage(images[0].getImageSrc(), snsImage, size.x, size.y);
			} else {
				imageLoader.displayImage(images[0].getImageSrc(), snsImage);
			}
		} else {
			snsImage.setVisibility(View.GONE);
		}

		View deleteButton = view.findViewById(R.id.deleteButton);
		// The tag and listener are set on every row, hidden or not, so the tag always matches the
		// row's current comment.
		deleteButton.setTag(feed);
		deleteButton.setOnClickListener(deleteClickListener);
		// "y" marks the user's own comment.
		if (deleteClickListener != null && "y".equals(feed.getMyCommentFlag())) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}

		return view;
	}
}
