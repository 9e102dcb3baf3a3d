package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevia.tappplace.R;
import com.eltevia.tappplace.model.feed.TappEventGuideFeed;
import com.eltevia.tappplace.model.feed.TappStampEventFeed;
import com.eltevia.tappplace.ui.TappStampActivity;

import java.io.Serializable;

/**
 * One event page. A store's stamp event shows its title and date with arrows to the other events;
 * an event guide shows its guide image over its background. Tapping the page opens its tapp URL.
 */
public class EventFragment extends TappBaseFragment {

	private ImageLoader imageLoader;
	private TappStampEventFeed stampEvent;
	private TappEventGuideFeed guide;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Each page gets either a stamp event or a guide, never both. A feed of neither type
			// leaves both null, and the page shows an empty stamp layout.
			Serializable s = getArguments().getSerializable("data_tapp_base_model");
			if (s instanceof TappStampEventFeed) {
				stampEvent = (TappStampEventFeed) s;
			} else if (s instanceof TappEventGuideFeed) {
				guide = (TappEventGuideFeed) s;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A guide page is built whenever a guide was passed. Otherwise the page is a stamp event
		// page.
		if (guide != null) {
			return createGuideView();
		}
		return createStampEventView();
	}

	private View createStampEventView() {
		View view = View.inflate(getSherlockActivity(), R.layout.tapp_stamp_event_fragment, null);
		// Without a stamp event, the page keeps the layout's own text and has no arrows or link.
		if (stampEvent == null) {
			return view;
		}

		((TextView) view.findViewById(R.id.eventTitle)).setText(stampEvent.getEventTitle());
		((TextView) view.findViewById(R.id.eventDate)).setText(stampEvent.getEventDate());

		// The arrows show whether there are events before or after this one.
		View leftArrow = view.findViewById(R.id.eventLeftArrow);
		View rightArrow = view.findViewById(R.id.eventRightArrow);
		// innerCurrent is this event's 0-based index among innerTotalCount events. For example,
		// index 2 of 3 shows the left arrow and hides the right one, since 2 < 2 is false.
		// INVISIBLE keeps the arrows' space so the title does not shift.
		leftArrow.setVisibility(stampEvent.getInnerCurrent() > 0 ? View.VISIBLE : View.INVISIBLE);
		if (stampEvent.getInnerCurrent() < stampEvent.getInnerTotalCount() - 1) {
			rightArrow.setVisibility(View.VISIBLE);
			rightArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tap moves to the next event only when the host is a TappStampActivity.
					if (getSherlockActivity() instanceof TappStampActivity) {
						((TappStampActivity) getSherlockActivity()).showNextEvent();
					}
				}
			});
		} else {
			rightArrow.setVisibility(View.INVISIBLE);
		}

		if (StringUtils.hasValue(stampEvent.getTappUrl())) {
			view.findViewById(R.id.eventBox).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Started for a result like a stamp's link, so a coupon used there reloads the
					// stamps.
					Intent intent = UrlSchemeHandler.buildIntent(getSherlockActivity(), stampEvent.getTappUrl());
					// When no intent can be built from the URL, the tap does nothing.
					if (intent != null) {
						// The activity starts it, so the result goes to the activity's
						// onActivityResult and not to this fragment.
						getSherlockActivity().startActivityForResult(intent, 4402);
					}
				}
			});
		}
		return view;
	}

	private View createGuideView() {
		View view = View.inflate(getSherlockActivity(), R.layout.tapp_event_guide_fragment, null);
		// Only guide pages create a loader. Stamp event pages load no images.
		imageLoader = new ImageLoader(getSherlockActivity());

		ImageView background = (ImageView) view.findViewById(R.id.background);
		// A missing source leaves that image view as the layout has it.
		if (guide.getImageBg() != null && guide.getImageBg().getImageSrc() != null) {
			imageLoader.displayImage(guide.getImageBg().getImageSrc(), background);
		}

		ImageView image = (ImageView) view.findViewById(R.id.image);
		if (guide.getImage() != null && guide.getImage().getImageSrc() != null) {
			imageLoader.displayImage(guide.getImage().getImageSrc(), image);
		}

		if (StringUtils.hasValue(guide.getActionUrl())) {
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Guide links go through openUrl, while stamp event links build an intent and
					// start it for a result.
					UrlSchemeHandler.openUrl(getSherlockActivity(), guide.getActionUrl());
				}
			});
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}
}
