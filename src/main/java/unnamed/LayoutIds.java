/*
 * Maps names to int constants whose upper 16 bits are all 0x7f03, so the test (id >>> 16) ==
 * 0x7f03 tells them apart from ViewIds (0x7f06), IntegerIds (0x7f0b) and PlaceResourceIds
 * (0x7f0e). The 92 fields take each value from 0x7f030000 to 0x7f03005b exactly once. Sorted by
 * name in plain character order, they rise in that same numeric order, though the lines here are
 * not in that order. The final class holds only static constants, so nothing needs creating or
 * setting up. Each field is a constant expression, so code that reads it has the number built in
 * and must be rebuilt when a value here changes.
 */
package unnamed;

public final class LayoutIds {

	/**
	 * The twenty abs__ fields, from here through abs__screen_simple_overlay_action_mode, are the
	 * only run declared in value order: 0x7f030000 up to 0x7f030013 with no gap.
	 */
	public static final int abs__action_bar_home= 0x7f030000;
	
	public static final int abs__action_bar_tab	= 0x7f030001;
	
	public static final int abs__action_bar_tab_bar_view	= 0x7f030002;
	
	public static final int abs__action_bar_title_item	= 0x7f030003;
	
	public static final int abs__action_menu_item_layout	= 0x7f030004;
	
	public static final int abs__action_menu_layout	= 0x7f030005;
	
	/**
	 * ViewIds has a field with this same name but value 0x7f06002a, so the two cannot stand in for
	 * each other and each must be read through its own class.
	 */
	public static final int abs__action_mode_bar	= 0x7f030006;
	
	public static final int abs__action_mode_close_item	= 0x7f030007;
	
	public static final int abs__activity_chooser_view	= 0x7f030008;
	
	public static final int abs__activity_chooser_view_list_item	= 0x7f030009;
	
	public static final int abs__dialog_title_holo	= 0x7f03000a;
	
	public static final int abs__list_menu_item_checkbox	= 0x7f03000b;
	
	public static final int abs__list_menu_item_icon	= 0x7f03000c;
	
	public static final int abs__list_menu_item_layout	= 0x7f03000d;
	
	public static final int abs__list_menu_item_radio	= 0x7f03000e;
	
	public static final int abs__popup_menu_item_layout	= 0x7f03000f;
	
	public static final int abs__screen_action_bar	= 0x7f030010;
	
	public static final int abs__screen_action_bar_overlay	= 0x7f030011;
	
	public static final int abs__screen_simple	= 0x7f030012;
	
	public static final int abs__screen_simple_overlay_action_mode	= 0x7f030013;
	
	/**
	 * The two sherlock_ values, 0x7f03001b and 0x7f03001c, come just after ray_menu's 0x7f03001a,
	 * not after the abs__ run they follow here.
	 */
	public static final int sherlock_spinner_dropdown_item	= 0x7f03001b;
	
	public static final int sherlock_spinner_item	= 0x7f03001c;
	
	/**
	 * The three base_ fields are declared in falling value order, 0x7f030016 down to 0x7f030014,
	 * so base_actionbar holds the lowest of them.
	 */
	public static final int base_progress_layout	= 0x7f030016;
	
	public static final int base_progress		= 0x7f030015;
	
	public static final int base_actionbar		= 0x7f030014;
	
	/**
	 * Every value from 0x7f03001d here up to tapp_webview_activity's 0x7f03005b belongs to a tapp_
	 * field, so a new constant cannot take a number in that range without equalling an existing
	 * one.
	 */
	public static final int tapp_coupon_activity	= 0x7f03001d;
	
	public static final int tapp_coupon_fragment	= 0x7f03001e;
	
	public static final int tapp_setting_activity	= 0x7f03003f;
	
	public static final int tapp_setting_list_activity	= 0x7f030041;
	
	public static final int tapp_setting_detail_activity= 0x7f030040;
	
	public static final int tapp_place_activity	= 0x7f030039;
	
	public static final int tapp_stamp_activity	= 0x7f030048;
	
	public static final int tapp_stamp_event_fragment	= 0x7f030049;
	
	public static final int tapp_list_my_arround	= 0x7f030027;
	
	public static final int tapp_list_my_stamp_card	= 0x7f030028;
	
	public static final int tapp_my_stamp_card_fragment	= 0x7f030036;
	
	/**
	 * tapp_list_stamp, its two footer fields and tapp_list_stamp_item take 0x7f03002d to
	 * 0x7f030030. The item field holds the highest value even though it is declared before the
	 * footers.
	 */
	public static final int tapp_list_stamp	= 0x7f03002d;
	
	public static final int tapp_list_stamp_item	= 0x7f030030;
	
	public static final int tapp_list_stamp_footer_edit= 0x7f03002e;
	
	public static final int tapp_list_stamp_footer_view= 0x7f03002f;
	
	public static final int tapp_list_setting	= 0x7f03002a;
	
	public static final int tapp_list_sns_comment	= 0x7f03002b;
	
	public static final int tapp_list_sns_image	= 0x7f03002c;
	
	public static final int tapp_tab_textview	= 0x7f03004f;
	
	public static final int tapp_my_arround_fragment	= 0x7f030035;
	
	public static final int tapp_tutorial_activity	= 0x7f030054;
	
	/**
	 * The six tutorial page fields count up by one from 0x7f030055, so page n is 0x7f030054 + n.
	 * For page 3 that gives 0x7f030054 + 3 = 0x7f030057.
	 */
	public static final int tapp_tutorial_page_1_fragment= 0x7f030055;
	
	public static final int tapp_tutorial_page_2_fragment= 0x7f030056;
	
	public static final int tapp_tutorial_page_3_fragment= 0x7f030057;
	
	public static final int tapp_tutorial_page_4_fragment= 0x7f030058;
	
	public static final int tapp_tutorial_page_5_fragment= 0x7f030059;
	
	public static final int tapp_tutorial_page_6_fragment= 0x7f03005a;
	
	/**
	 * The six tapp_event_ fields fill 0x7f03001f to 0x7f030024. The result fields are declared
	 * winning first, but slam has the lower value: 0x7f030022 against 0x7f030023.
	 */
	public static final int tapp_event_activity	= 0x7f03001f;
	
	public static final int tapp_event_result_winning_activity	= 0x7f030023;
	
	public static final int tapp_event_result_slam_activity	= 0x7f030022;
	
	public static final int tapp_event_roulette_activity	= 0x7f030024;
	
	public static final int tapp_event_guide_activity	= 0x7f030020;
	
	public static final int tapp_event_guide_fragment	= 0x7f030021;
	
	public static final int tapp_webview_activity	= 0x7f03005b;
	
	public static final int tapp_login_activity	= 0x7f030032;
	
	public static final int tapp_join_activity	= 0x7f030025;
	
	public static final int tapp_join_check_activity	= 0x7f030026;
	
	public static final int tapp_store_activity	= 0x7f03004a;
	
	public static final int tapp_store_info_fragment	= 0x7f03004b;
	
	public static final int tapp_store_menu_fragment	= 0x7f03004c;
	
	public static final int tapp_store_menu_item_view	= 0x7f03004d;
	
	public static final int tapp_store_tab_textview	= 0x7f03004e;
	
	public static final int tapp_myinfo_activity= 0x7f030037;
	
	public static final int tapp_server_edit	= 0x7f03003e;
	
	public static final int tapp_login_dialog	= 0x7f030033;
	
	public static final int tapp_tag_info_activity	= 0x7f030053;
	
	public static final int tapp_search_activity	= 0x7f03003d;
	
	public static final int tapp_splash_activity	= 0x7f030047;
	
	/**
	 * ViewIds also declares ray_menu, with value 0x7f0600e5. If both classes are statically
	 * imported, a bare use of ray_menu does not compile, so it has to be written with its class
	 * name.
	 */
	public static final int ray_menu		= 0x7f03001a;
	
	public static final int tapp_progress_layout	= 0x7f03003b;
	
	public static final int tapp_sns_comment_list_activity	= 0x7f030042;
	
	public static final int tapp_sns_photo_list_activity	= 0x7f030044;
	
	public static final int tapp_sns_photo_viewer_activity	= 0x7f030045;
	
	public static final int tapp_sns_photo_viewer_fragment	= 0x7f030046;
	
	public static final int tapp_sns_comment_write_activity	= 0x7f030043;
	
	public static final int tapp_push_config_activity= 0x7f03003c;
	
	public static final int tapp_map_view= 0x7f030034;
	
	public static final int tapp_popup_nfc_setting_view		= 0x7f03003a;
	
	/**
	 * The tag_info view fields are declared 3, 2, 1, but their values rise with the digit:
	 * 0x7f030050 for 1, 0x7f030051 for 2 and 0x7f030052 for 3.
	 */
	public static final int tapp_tag_info_3_view				= 0x7f030052;
	
	public static final int tapp_tag_info_2_view				= 0x7f030051;
	
	public static final int tapp_tag_info_1_view				= 0x7f030050;
	
	public static final int empty_push_list					= 0x7f030018;
	
	public static final int tapp_listview_reflash_view		= 0x7f030031;
	
	public static final int list_view_loading_layout= 0x7f030019;
	
	public static final int tapp_photo_viewer_activity		= 0x7f030038;
	
	public static final int dialog_nfc_alert	= 0x7f030017;
	
	/**
	 * Although it is declared last, this value, 0x7f030029, lies between tapp_list_my_stamp_card
	 * (0x7f030028) and tapp_list_setting (0x7f03002a).
	 */
	public static final int tapp_list_search	= 0x7f030029;
	
	
}
