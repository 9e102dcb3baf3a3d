/*
 * Shows the setting list screen titled with the help string resource.
 */
package com.eltevia.tappplace.ui;

import android.os.Bundle;

import com.eltevia.tappplace.R;

public class TappHelpListActivity extends TappSettingListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.setting_list_help));
	}

}
