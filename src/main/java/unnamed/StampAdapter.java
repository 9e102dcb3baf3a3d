/*
 * Drives a list of stamp cards; each row is one card whose stamps are child views of a stamp
 * layout. The cards array is rebuilt from the user-list model given to setModel and the
 * default-list model given to setDefaultListModel, which supplies the default card clones.
 * applyMode switches between two modes. Stamp mode shows the default feeds and opens stamp links.
 * Edit mode lets onClick mark or unmark unsaved stamps strictly in order, tracking this in
 * savedCount and addedCount and appending or removing a trailing default card. The header and list
 * view are handed in by the caller and used by reloadCards and onClick.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.TappStampStoreDefaultListModel;
import com.eltevia.tappplace.model.TappStampStoreDefaultListModel.TappStampStoreDefaultListData;
import com.eltevia.tappplace.model.TappStampStoreUserListModel;
import com.eltevia.tappplace.model.TappStampStoreUserListModel.TappStampStoreUserListData;
import com.eltevia.tappplace.model.feed.TappBaseFeed;
import com.eltevia.tappplace.model.feed.TappStampCardFeed;
import com.eltevia.tappplace.model.feed.TappStampCardItemFeed;
import com.eltevia.tappplace.ui.TappStampActivity;
import com.eltevia.tappplace.ui.widget.TappListView;
import com.eltevia.tappplace.ui.widget.TappStampLayout;

public class StampAdapter extends FeedBaseAdapter implements View.OnClickListener {

	private static String LOG_TAG = "TappStampAdapter";
	/**
	 * These fields are static, so each constructor overwrites them for every instance; 315 and its
	 * quarter apply only until the first constructor runs.
	 */
	private static int stampAreaWidth = 315;
	private static int stampSize = stampAreaWidth / 4; // 화면에 꽉차게
	private final int columnCount = 1;

	/**
	 * A 7dp gap in pixels. It is used as the stamp items' layout params and is also a third of it
	 * is taken off stampSize.
	 */
	private int stampGap = 0;
	private int mode;
	/**
	 * bindStamp raises this to the highest saved stamp order it binds. In edit mode it then holds
	 * the list-wide index of the last marked stamp. onClick accepts a mark only at savedCount + 1
	 * and an unmark only at savedCount.
	 */
	private int savedCount = 0;
	/**
	 * Stamps marked in edit mode minus those unmarked. Entering edit mode resets it, and callers
	 * can read it.
	 */
	private int addedCount = 0;
	private View headerView;
	private TappStampStoreDefaultListModel defaultListModel;
	private ListView listView;
	private ImageLoader imageLoader;

	// 카드리스트. 실제 데이타는 Reponse.feed 참조.
	TappStampCardFeed[] cards;

	public StampAdapter(Context context) {
		super(context);
		imageLoader = new ImageLoader(context);

		int pad = context.getResources().getDimensionPixelSize(R.dimen.stamp_layout_padding);

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		stampGap = (int) AppUtils.dpToPx(getContext(), (float) 7.0);

		// For example, a 1080-pixel screen with 16 px padding and a 7dp gap of 21 px gives an area
		// of 1048. A quarter of that is 262; minus 21 / 3 = 7, that gives a stamp size of 255.
		stampAreaWidth = metrics.widthPixels - pad * 2;
		stampSize = stampAreaWidth / 4;
		stampSize -= stampGap / 3;
	}

	@Override
	public void setModel(TappBaseModel model) {
		super.setModel(model);
		cards = getDefaultFeeds();
	}

	/**
	 * Returns the array from the user data's getDefaultFeed. When that array is empty, returns a
	 * new one-element array holding a clone of the default list's stamp card instead. If cloning
	 * throws CloneNotSupportedException, that element stays null. The model must hold user-list
	 * data, or the cast fails.
	 */
	final TappStampCardFeed[] getDefaultFeeds() {
		TappStampStoreUserListData data = (TappStampStoreUserListData) model.getData();
		TappStampCardFeed[] feeds = data.getDefaultFeed();

		if (feeds.length == 0) {
			feeds = new TappStampCardFeed[1];
			TappStampStoreDefaultListData defaultData = (TappStampStoreDefaultListData) getDefaultListModel()
					.getData();

			try {
				feeds[0] = (TappStampCardFeed) defaultData.getStampCard().clone();
			} catch (CloneNotSupportedException e) {
			}

		}

		return feeds;
	}

	/**
	 * Builds the cards shown after a reload: the user's feed cards, plus a default card clone at
	 * the end when none of them passes isCanUseStampCard. An empty feed gives only the default
	 * clone. For example, three expired cards become four entries, the last a fresh default. The
	 * default list model is read on every path, so it must be set.
	 */
	private TappStampCardFeed[] buildCardList() {
		TappStampStoreUserListData data = (TappStampStoreUserListData) model.getData();
		TappStampCardFeed[] feed = data.getFeed();
		TappStampStoreDefaultListData defaultData = (TappStampStoreDefaultListData) getDefaultListModel()
				.getData();

		if (feed.length == 0) {
			feed = new TappStampCardFeed[1];
			try {
				feed[0] = (TappStampCardFeed) defaultData.getStampCard().clone();
			} catch (CloneNotSupportedException e) {
			}
			return feed;
		}

		boolean isCanUse = false;
		// One usable card is enough to skip the extra default card.
		for (int i = 0; i < feed.length; i++) {
			if (feed[i] != null && TappStampStoreUserListModel.isCanUseStampCard(feed[i])) {
				isCanUse = true;
			}
		}

		if (!isCanUse) {
			TappStampCardFeed[] withDefaultCard = new TappStampCardFeed[feed.length + 1];
			for (int i = 0; i < feed.length; i++) {
				withDefaultCard[i] = feed[i];
			}
			try {
				withDefaultCard[withDefaultCard.length - 1] = (TappStampCardFeed) defaultData.getStampCard().clone();
			} catch (CloneNotSupportedException e) {
			}
			return withDefaultCard;
		} else {
			return feed;
		}
	}

	/**
	 * Edit mode shows a single card, the last of the default feeds. It is swapped for a fresh
	 * default clone when it has no unsaved ("n") stamps left, for example when every stamp is
	 * already saved.
	 */
	private TappStampCardFeed[] buildEditCards() {
		TappStampCardFeed[] feeds = new TappStampCardFeed[1];
		feeds[0] = getDefaultFeeds()[getDefaultFeeds().length - 1];
		TappStampCardFeed stampCard = feeds[0];
		int savingCount = 0;
		for (int i = 0; i < stampCard.getStamp().length; i++) {
			TappStampCardItemFeed stampFeed = stampCard.getStamp()[i];
			if (stampFeed.getSavingFlag() != null && stampFeed.getSavingFlag().equals("n")) {
				savingCount += 1;
			}
		}

		if (savingCount == 0) {
			TappStampStoreDefaultListData defaultData = (TappStampStoreDefaultListData) getDefaultListModel()
					.getData();
			try {
				feeds[0] = (TappStampCardFeed) defaultData.getStampCard().clone();
			} catch (CloneNotSupportedException e) {
			}
		}
		return feeds;

	}

	/**
	 * Copies the cards and adds a default card clone at the end; without a default card to clone
	 * the cards are returned as they were.
	 */
	private TappStampCardFeed[] appendDefaultCard(TappStampCardFeed[] cards) {
		TappStampCardFeed[] newFeeds = new TappStampCardFeed[cards.length + 1];
		TappStampStoreDefaultListData defaultData = getDefaultListModel() == null ? null : (TappStampStoreDefaultListData) getDefaultListModel()
				.getData();
		// Copies indexes 0 to length - 2 from cards and fills only the last slot with the clone. A
		// missing default model or data surfaces there as a NullPointerException.
		for (int i = 0; i < newFeeds.length; i++) {
			if (i < newFeeds.length - 1) {
				newFeeds[i] = cards[i];
			} else {
				try {
					newFeeds[i] = (TappStampCardFeed) defaultData.getStampCard().clone();
				} catch (CloneNotSupportedException e) {
					return cards;
				} catch (NullPointerException e) {
					return cards;
				}
			}
		}
		return newFeeds;
	}

	/**
	 * Copies every card except the last into a new array. Callers must pass at least one card,
	 * because an empty array gives a negative size and throws.
	 */
	TappStampCardFeed[] removeLastCard(TappStampCardFeed[] cards) {
		TappStampCardFeed[] newFeeds = new TappStampCardFeed[cards.length - 1];
		for (int i = 0; i < newFeeds.length; i++) {
			newFeeds[i] = cards[i];
		}
		return newFeeds;
	}

	@Override
	public int getCount() {

		return (cards == null ? 0 : cards.length);
	}

	@Override
	public Object getItem(int position) {
		return getFeed(position);
	};

	@Override
	public TappBaseFeed getFeed(int position) {
		return cards[position];
	}

	/**
	 * Inflates a row and stores its views in a StampViewHolder tag only when there is no view to
	 * reuse. A reused row keeps its holder and whatever stamp children it already had.
	 */
	private View createStampView(View convertView) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(getContext(), R.layout.tapp_list_stamp, null);
			view.setOnClickListener(null);

			StampViewHolder holder = new StampViewHolder(this);

			holder.messageText = (TextView) view.findViewById(R.id.messageText);
			holder.stampBox = (TappStampLayout) view.findViewById(R.id.stampBox);
			holder.dateText = (TextView) view.findViewById(R.id.dateText);
			holder.stampCardBox = (ViewGroup) view.findViewById(R.id.stampCardBox);
			view.setTag(holder);
		}
		return view;
	}

	/**
	 * The message and end date are shown only when they have values. The stamps are bound into the
	 * row's layout, and the background is chosen by whether the card can still be used.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = createStampView(convertView);
		StampViewHolder holder = (StampViewHolder) view.getTag();
		TappStampCardFeed card = (TappStampCardFeed) getFeed(position);

		if (StringUtils.hasValue(card.getMessage())) {
			holder.messageText.setVisibility(View.VISIBLE);
			holder.messageText.setText(card.getMessage());
		} else {
			holder.messageText.setVisibility(View.GONE);
		}

		if (StringUtils.hasValue(card.getUserStampUseEndDate())) {
			// The stored end date is parsed, reformatted, and placed into the stamp_card_end_date
			// format string.
			String date = DateFormatter.formatDate(DateFormatter.parseDateTime(card
					.getUserStampUseEndDate()));
			holder.dateText.setVisibility(View.VISIBLE);
			holder.dateText
					.setText(String.format(getStringById(R.string.stamp_card_end_date), date));
		} else {
			holder.dateText.setVisibility(View.GONE);
		}

		// onClick needs the card's row position to turn a stamp's order into a list-wide index.
		card.setInnerStampPosition(position); // 내부용 카드 위치를 설정.
		bindStamps(holder.stampBox, card.getStamp(), card);

		// 기간이 지난상태면 색상변경
		if (TappStampStoreUserListModel.isCanUseStampCard(card)) {
			holder.stampCardBox.setBackgroundResource(R.drawable.store_bg_store_01);
		} else {
			holder.stampCardBox.setBackgroundResource(R.drawable.store_bg_store_02);
		}

		return view;
	}

	/**
	 * Brings the layout's child count to the stamp count, either by removing children from the end
	 * or by inflating new items with gap params. It then binds each child to the stamp at the same
	 * index. For example, a reused row with 12 children and a card of 10 stamps removes children
	 * 11 and 10.
	 */
	private void bindStamps(TappStampLayout stampLayout, TappStampCardItemFeed[] stamps,
			TappStampCardFeed card) {
		if (stampLayout.getChildCount() > stamps.length) {
			for (int i = stampLayout.getChildCount() - 1; i >= stamps.length; i--) {
				stampLayout.removeViewAt(i);
			}
		} else if (stampLayout.getChildCount() < stamps.length) {
			for (int i = stampLayout.getChildCount(); i < stamps.length; i++) {
				View v = View.inflate(getContext(), R.layout.tapp_list_stamp_item, null);

				StampLayoutParams params = new StampLayoutParams(stampGap, stampGap);
				stampLayout.addView(v, params);
			}
		}

		for (int i = 0; i < stamps.length; i++) {

			// This back reference is how onClick and markStamp find the stamp's card.
			stamps[i].setTag(card); // 카드 객체를

			View stampItemView = stampLayout.getChildAt(i);
			bindStamp(stampItemView, stamps[i]);
		}
	}

	/**
	 * Every part of a reused stamp view is reset before this stamp's state is applied. The text
	 * shows the order, and an image with a source replaces the text. The edit button and mask are
	 * hidden and sized to stampSize, and the click listener and tag are cleared. Each branch after
	 * that turns on only what the stamp needs.
	 */
	private void bindStamp(View stampItemView, TappStampCardItemFeed stamp) {
		TextView stampText = (TextView) stampItemView.findViewById(R.id.stampText);
		stampText.setVisibility(View.VISIBLE);
		stampText.setText(stamp.getOrder());

		ImageView stampImage = (ImageView) stampItemView.findViewById(R.id.stampImage);
		if (stamp.getStampImage() != null && stamp.getStampImage().getImageSrc() != null) {
			stampImage.setVisibility(View.VISIBLE);
			ImageUtils.clearImage(stampImage);
			if (stamp.getStampImage().hasImageSize()) {
				Point size = ImageUtils.computeLongSideSize(stamp.getStampImage().getWidth(), stamp
						.getStampImage().getHeight(), stampSize);
				stampImage.getLayoutParams().width = size.x;
				stampImage.getLayoutParams().height = size.y;
				imageLoader.displayImage(stamp.getStampImage().getImageSrc(), stampImage,
						size.x, size.y);
			} else {
				imageLoader.displayImage(stamp.getStampImage().getImageSrc(), stampImage);
			}
			stampText.setVisibility(View.GONE);
		} else {
			stampImage.setVisibility(View.GONE);
		}

		View stampEditButton = stampItemView.findViewById(R.id.stampEditButton);
		stampEditButton.setVisibility(View.INVISIBLE);
		ViewGroup.LayoutParams editParams = stampEditButton.getLayoutParams();
		editParams.width = stampSize;
		editParams.height = stampSize;

		stampItemView.setOnClickListener(null);
		stampItemView.setTag(null);

		View stampMaskLayer = stampItemView.findViewById(R.id.stampImageMask);
		stampMaskLayer.setVisibility(View.GONE);
		stampMaskLayer.getLayoutParams().width = stampSize;
		stampMaskLayer.getLayoutParams().height = stampSize;

		// A saved stamp raises savedCount to its order when that is higher. Coupon actions "0" and
		// "1" choose different mask backgrounds.
		if (stamp.getSavingFlag() != null && stamp.getSavingFlag().equals("y")) {
			int stampIndex = StringUtils.parseIntSafe(stamp.getOrder());
			if (savedCount < stampIndex) {
				savedCount = stampIndex;
			}

			// 미사용
			if (stamp.getUserCouponAction() != null && stamp.getUserCouponAction().equals("0")) {
				stampMaskLayer.setVisibility(View.VISIBLE);
				stampMaskLayer.setBackgroundResource(R.drawable.stamp_bg_stamp_select);
			}
			// 사용
			else if (stamp.getUserCouponAction() != null
					&& stamp.getUserCouponAction().equals("1")) {
				stampMaskLayer.setVisibility(View.VISIBLE);
				stampMaskLayer.setBackgroundResource(R.drawable.stamp_bg_stamp_use);
			}

		} else // 현재 적립하기 가능한 mode 인 경우에만.
		if (stamp.getSavingFlag() != null && stamp.getSavingFlag().equals("n")) {

			// Only in edit mode does an unsaved stamp get the edit button, this adapter as its
			// listener and itself as the tag. onClick relies on all three.
			switch (mode) {
			case TappStampActivity.MODE_EDIT: // 시뮬레이션 모드
				stampEditButton.setVisibility(View.VISIBLE);
				stampItemView.setOnClickListener(this);
				stampItemView.setTag(stamp);
				break;
			case TappStampActivity.MODE_STAMP: // 리뷰 모드
				break;
			default:
				break;
			}
		}

		// 시뮬레이션 모드
		if (mode == TappStampActivity.MODE_EDIT) {

			// Reapplies the state markStamp left on the stamp feed, so a rebound or recycled row
			// still shows the stamps marked in edit mode.
			if (stamp.isInnerImageMaskFlag()) {
				stampMaskLayer.setVisibility(View.VISIBLE);
				stampMaskLayer.setBackgroundResource(R.drawable.stamp_bg_stamp_select);
			}

			if (stamp.getInnerImageFeed() != null) {
				stampImage.setVisibility(View.VISIBLE);
				ImageUtils.clearImage(stampImage);
				if (stamp.getInnerImageFeed().hasImageSize()) {
					Point size = ImageUtils.computeLongSideSize(stamp.getInnerImageFeed()
							.getWidth(), stamp.getInnerImageFeed().getHeight(), stampSize);
					stampImage.getLayoutParams().width = size.x;
					stampImage.getLayoutParams().height = size.y;
					imageLoader.displayImage(stamp.getInnerImageFeed().getImageSrc(), stampImage,
							size.x, size.y);
				} else {
					imageLoader.displayImage(stamp.getInnerImageFeed().getImageSrc(), stampImage);
				}
			}
		}
		// 리뷰 모드
		else if (mode == TappStampActivity.MODE_STAMP) {

			// In stamp mode, a stamp that has a link opens it through TappUrlClickListener.
			if (StringUtils.hasValue(stamp.getTappUrl())) {
				stampItemView.setOnClickListener(new TappUrlClickListener(this, stamp));
			}
		}

	}

	/**
	 * Replaces the cards with buildCardList and compares the result against getDefaultFeeds. When
	 * the lengths differ, the header's old-card box is shown and its close button is wired to
	 * restore the default feeds; when they match, the box is hidden. If the card count changed
	 * from before, the first usable card is selected.
	 */
	public void reloadCards(TappListView listView) {
		int oldSize = cards != null ? cards.length : 0;
		cards = buildCardList();
		notifyDataSetChanged();

		TappStampCardFeed[] oldCards = getDefaultFeeds();
		if ((cards != null && oldCards != null && cards.length != oldCards.length)) {
			if (headerView != null) {
				View oldCardMessageBox = headerView.findViewById(R.id.oldCloseButtonBox);
				View oldCardCloseButton = headerView.findViewById(R.id.oldCloseButton);
				if (oldCardMessageBox != null)
					oldCardMessageBox.setVisibility(View.VISIBLE);
				if (oldCardCloseButton != null)
					oldCardCloseButton.setOnClickListener(new CloseButtonListener(this,
							oldCardMessageBox));
			}
		} else {
			if (headerView != null) {
				View oldCardMessageBox = headerView.findViewById(R.id.oldCloseButtonBox);
				if (oldCardMessageBox != null)
					oldCardMessageBox.setVisibility(View.GONE);
			}
		}

		// 새로운 스템프카드를 포함한 경우 가장 최근카드를 보여주도록 함.
		if (cards != null && oldSize != cards.length) {
			// Selection goes through the listView field from setListView, so that must be set
			// beforehand. The first usable card wins, and nothing is selected when no card is
			// usable.
			for (int i = 0; i < cards.length; i++) {
				if (cards[i] != null && TappStampStoreUserListModel.isCanUseStampCard(cards[i])) {
					this.listView.setSelection(i);
					return;
				}
			}
		}
	}

	public void scrollToEnd(ListView listView) {
		// Requires cards to be set; an empty array selects position -1.
		listView.setSelection(cards.length - 1);
	}

	/**
	 * Stores the mode that bindStamp and onClick read, then reloads the cards. Stamp mode enables
	 * pull refresh and shows the default feeds. Edit mode disables pull refresh, zeroes both
	 * counters and shows the single edit card. Any other value only changes the mode.
	 */
	public void applyMode(int mode, TappListView listView) {
		this.mode = mode;

		switch (mode) {
		case TappStampActivity.MODE_STAMP: // 리뷰 모드
			listView.setPullReflashMode(true);
			cards = getDefaultFeeds();
			notifyDataSetChanged();
			break;

		case TappStampActivity.MODE_EDIT: // 시뮬레이션 모드
			savedCount = 0;
			addedCount = 0;
			listView.setPullReflashMode(false);
			cards = buildEditCards();
			notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	public TappStampStoreDefaultListModel getDefaultListModel() {
		return defaultListModel;
	}

	public void setDefaultListModel(TappStampStoreDefaultListModel defaultListModel) {
		this.defaultListModel = defaultListModel;
	}

	/**
	 * Handles taps on unsaved stamps in edit mode, whose tag bindStamp set to the stamp. The
	 * list-wide index is the stamp's order plus the row position times the stamps per card, and
	 * endIndex closes that card. For example, order 3 on row 1 of 10-stamp cards gives 13, with an
	 * end of 20. Marking is allowed only at savedCount + 1 and unmarking only at savedCount, which
	 * keeps marks contiguous; any other tap shows the error toast.
	 */
	@Override
	public void onClick(View v) {
		if (v != null && v.getTag() != null && v.getTag() instanceof TappStampCardItemFeed) {
			TappStampCardItemFeed stamp = (TappStampCardItemFeed) v.getTag();
			TappStampCardFeed card = (TappStampCardFeed) stamp.getTag();

			int stampIndex = StringUtils.parseIntSafe(stamp.getOrder()) + card.getInnerStampPosition()
					* card.getStamp().length;
			int endIndex = (card.getInnerStampPosition() + 1) * card.getStamp().length;
			// 시뮬레이션 모드가 활성화 되지 않은 경우만.
			if (!stamp.isInnerStampEnable()) {
				if (savedCount + 1 == stampIndex) {
					markStamp(v, stamp);
					savedCount++;
					addedCount++;
					// When savedCount reaches the card's end (for example 20 on row 1) while this
					// is the last row, a fresh default card is appended and the list scrolls down.
					if (savedCount > endIndex - 1 && getCount() - 1 < card.getInnerStampPosition()
							+ 1) {
						cards = appendDefaultCard(cards);
						notifyDataSetChanged();
						listView.smoothScrollToPosition(cards.length + 1);
					}
					TappApi.trackClick(LOG_TAG, "stamp add");
				} else {
					Toast.makeText(getContext(),
							getStringById(R.string.stamp_card_edit_add_error), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				// 현재 선택된 스템프인 경우에만.
				if (savedCount == stampIndex) {
					unmarkStamp(v, stamp);
					savedCount--;
					addedCount--;
					// When unmarking steps back inside this card while a later row exists, the
					// list scrolls to the last row. That row is removed 100 ms later through
					// RemoveLastCardCallback.
					if (savedCount <= endIndex - 1 && getCount() > card.getInnerStampPosition() + 1) {
						listView.smoothScrollToPosition(cards.length - 1);
						new Handler(new RemoveLastCardCallback(this)).sendEmptyMessageDelayed(0, 100);
					}
					TappApi.trackClick(LOG_TAG, "stamp remove");

				} else {
					Toast.makeText(getContext(),
							getStringById(R.string.stamp_card_edit_add_error), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

	}

	/**
	 * Uses the same test as markStamp to undo it. Stamps with their own image lose the mask; the
	 * others lose the add-action image that was shown. In both cases the enabled flag that onClick
	 * checks is cleared.
	 */
	private void unmarkStamp(View v, TappStampCardItemFeed stamp) {
		if (stamp.getStampImage() != null
				&& stamp.getStampImage().getImageSrc() != null
				&& StringUtils.hasValue(stamp.getStampImage().getImageSrc())) {
			ImageView stampMaskImage = (ImageView) v.findViewById(R.id.stampImageMask);
			stampMaskImage.setVisibility(View.GONE);

			stamp.setInnerImageMaskFlag(false);
		} else {
			ImageView stampImage = (ImageView) v.findViewById(R.id.stampImage);
			stampImage.setVisibility(View.GONE);
			stampImage.setImageDrawable(null);
			stamp.setInnerImageFeed(null);
		}

		stamp.setInnerStampEnable(false);
	}

	/**
	 * A stamp with its own image gets the selection mask. Any other stamp shows the card's
	 * add-action image, sized the way bindStamp sizes images, and keeps it as its inner image so
	 * bindStamp can draw it again. The card comes from the tag that bindStamps set.
	 */
	private void markStamp(View v, TappStampCardItemFeed stamp) {
		TappStampCardFeed card = (TappStampCardFeed) stamp.getTag();

		if (stamp.getStampImage() != null
				&& stamp.getStampImage().getImageSrc() != null
				&& StringUtils.hasValue(stamp.getStampImage().getImageSrc())) {
			ImageView stampMaskImage = (ImageView) v.findViewById(R.id.stampImageMask);
			stampMaskImage.setVisibility(View.VISIBLE);
			stampMaskImage.setBackgroundResource(R.drawable.stamp_bg_stamp_select);
			stamp.setInnerImageMaskFlag(true);
		} else {
			ImageView stampImage = (ImageView) v.findViewById(R.id.stampImage);
			stampImage.setVisibility(View.VISIBLE);

			ImageUtils.clearImage(stampImage);
			if (card.getStampAddActionImage().hasImageSize()) {
				Point size = ImageUtils.computeLongSideSize(card.getStampAddActionImage()
						.getWidth(), card.getStampAddActionImage().getHeight(), stampSize);
				stampImage.getLayoutParams().width = size.x;
				stampImage.getLayoutParams().height = size.y;
				imageLoader.displayImage(card.getStampAddActionImage().getImageSrc(), stampImage,
						size.x, size.y);
			} else {
				imageLoader.displayImage(card.getStampAddActionImage().getImageSrc(), stampImage);
			}

			stamp.setInnerImageFeed(card.getStampAddActionImage());
		}

		stamp.setInnerStampEnable(true);

	}

	/**
	 * onClick and reloadCards scroll through this field, so it must be set before either runs.
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public int getAddedCount() {
		return addedCount;
	}

	public void setAddedCount(int addedCount) {
		this.addedCount = addedCount;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public View getHeaderView() {
		return headerView;
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	@Override
	public void refresh() {
		super.refresh();
		// Dropping cached stamp bitmaps means the rebound rows load their images again.
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}

}
