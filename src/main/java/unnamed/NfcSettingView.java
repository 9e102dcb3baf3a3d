/*
 * Builds a vertical layout holding a SlidingPanel whose collapsed height is 48dp and which wraps
 * inflated NFC setting content. Tapping the title box toggles the panel with animation; the
 * panel's callbacks then swap the two boxes, showing closeBox when opened and openBox when closed.
 * The settings button opens the device NFC settings through AppNavigator. Every constructor calls
 * init.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevia.tappplace.R;

public class NfcSettingView extends LinearLayout {

	SlidingPanel slidingPanel;

	View openBox;
	View closeBox;
	private View titleBox;
	private View goSettingButton;
	private TextView openText;

	public NfcSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public NfcSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NfcSettingView(Context context) {
		super(context);
		init();
	}

	private void init() {

		setOrientation(LinearLayout.VERTICAL);

		slidingPanel = new SlidingPanel(getContext());
		// 48dp is converted to pixels and truncated by the int cast.
		slidingPanel.setDefaultHeight((int) AppUtils.dpToPx(getContext(), 48f));
		// The callbacks use openBox and closeBox, which are assigned only after inflation below,
		// so the panel must not report a state change before init finishes.
		slidingPanel.setOnInteractListener(new SlidingListener() {

			@Override
			public void onClosing() {

			}

			@Override
			public void onOpened() {
				openBox.setVisibility(View.GONE);
				closeBox.setVisibility(View.VISIBLE);
			}

			@Override
			public void onOpening() {

			}

			@Override
			public void onClosed() {
				openBox.setVisibility(View.VISIBLE);
				closeBox.setVisibility(View.GONE);
			}
		});

		View contentView = View.inflate(getContext(), R.layout.tapp_popup_nfc_setting_view, null);

		slidingPanel.addView(contentView);

		addView(slidingPanel);

		// Lookups must follow inflation into contentView; the ids belong to that layout, not to
		// this view.
		openBox = contentView.findViewById(R.id.slidingOpenBox);
		closeBox = contentView.findViewById(R.id.slidingCloseBox);
		titleBox = contentView.findViewById(R.id.slidingTitleBox);
		goSettingButton = contentView.findViewById(R.id.buttonGoNfcSetting);
		openText = (TextView) contentView.findViewById(R.id.openText);

		titleBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (slidingPanel.isOpened()) {
					slidingPanel.close(true);
				} else {
					slidingPanel.open(true);
				}
			}
		});

		goSettingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				AppNavigator.openNfcSettings(getContext());
			}
		});

	}

	/**
	 * openText is set in init, which every constructor runs, so this works on any constructed
	 * instance.
	 */
	public void setOpenText(String text) {

		openText.setText(text);

	}
}
