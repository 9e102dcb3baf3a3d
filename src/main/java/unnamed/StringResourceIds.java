/*
 * Maps string resource names to fixed int identifiers, one public static final constant per name,
 * and holds nothing but these constants. The numbers are literals; nothing here computes them or
 * checks them against the resource table, so each one works only where it equals the identifier
 * the app's resources assign. As compile-time constants they are copied into each referencing
 * class, so editing a value requires recompiling those classes as well. Values span 2131165184 to
 * 2131165392 but are not declared in numeric order, so position in the file says nothing about the
 * number.
 */
package unnamed;

/**
 * String 리소스 키 정의.
 */
public final class StringResourceIds {

	/**
	 * The ten abs__ entries are declared in numeric order, 2131165201 through 2131165210, one
	 * apart.
	 */
	public static final int abs__action_bar_home_description = 2131165201;
	public static final int abs__action_bar_up_description = 2131165202;
	public static final int abs__action_menu_overflow_description = 2131165203;
	public static final int abs__action_mode_done = 2131165204;
	public static final int abs__activity_chooser_view_see_all = 2131165205;
	public static final int abs__activity_chooser_view_dialog_title_default = 2131165206;
	public static final int abs__share_action_provider_share_with = 2131165207;
	public static final int abs__activitychooserview_choose_application = 2131165208;
	public static final int abs__shareactionprovider_share_with = 2131165209;
	public static final int abs__shareactionprovider_share_with_application = 2131165210;
	
	/**
	 * ga_trackingId, 2131165211, follows directly on the last abs__ value.
	 */
	public static final int ga_trackingId = 2131165211;

	/**
	 * Declared before app_name yet one higher: action_settings is 2131165213 and app_name is
	 * 2131165212, so file order and numeric order differ here.
	 */
	public static final int action_settings = 2131165213;

	public static final int app_name = 2131165212;
	
	public static final int hello_world = 2131165214;

	public static final int tapp_place = 2131165215;
	
	public static final int tab_my_stamp_card = 2131165216;
	
	public static final int tab_my_arround = 2131165217;
	
	/**
	 * The three auth_client values, 2131165198 to 2131165200, lie below every abs__ value even
	 * though they are declared later.
	 */
	public static final int auth_client_availability_notification_title = 2131165198;
	
	public static final int auth_client_play_services_err_notification_msg = 2131165199;
	
	public static final int auth_client_requested_by_msg = 2131165200;
	
	/**
	 * The common_ entries from here through common_signin_button_text_long cover 2131165184 to
	 * 2131165197; the lowest, 2131165184, belongs to common_google_play_services_install_title
	 * further down.
	 */
	public static final int common_google_play_services_enable_button = 2131165190;
	
	public static final int common_google_play_services_enable_text = 2131165189;
	
	public static final int common_google_play_services_enable_title = 2131165188;
	
	public static final int common_google_play_services_install_button = 2131165187;
	
	public static final int common_google_play_services_install_text_phone = 2131165185;
	
	public static final int common_google_play_services_install_text_tablet = 2131165186;
	
	public static final int common_google_play_services_install_title = 2131165184;
	
	public static final int common_google_play_services_unknown_issue = 2131165193;
	
	public static final int common_google_play_services_unsupported_text = 2131165195;
	
	public static final int common_google_play_services_unsupported_title = 2131165194;
	
	public static final int common_google_play_services_update_button = 2131165196;
	
	public static final int common_google_play_services_update_text = 2131165192;
	
	public static final int common_google_play_services_update_title = 2131165191;
	
	public static final int common_signin_button_text_long = 2131165197;
	
	/**
	 * Within the alert group, alert_check_never_show is 2131165222 and alert_nfc_button is
	 * 2131165221, while the three message entries declared after them take 2131165218 to
	 * 2131165220.
	 */
	public static final int alert_check_never_show = 2131165222;
	
	public static final int alert_nfc_button = 2131165221;
	
	public static final int alert_nfc_message1 = 2131165218;
	
	public static final int alert_nfc_message2 = 2131165219;
	
	public static final int alert_nfc_popup_message2 = 2131165220;
	
	public static final int coupon_popup_nfc_title_open = 2131165223;
	
	public static final int coupon_used_alert = 2131165224;
	
	public static final int stamp_popup_nfc_title_open = 2131165225;
	
	public static final int stamp_popup_nfc_title_close = 2131165226;
	
	/**
	 * stamp_card_end_date, 2131165228, is one above stamp_store_info, which is declared after it.
	 */
	public static final int stamp_card_end_date = 2131165228;
	
	public static final int stamp_store_info = 2131165227;
	
	public static final int my_arround_this_area_search = 2131165229;
	
	public static final int my_stamp_card_order_distance = 2131165230;
	
	public static final int my_stamp_card_order_add = 2131165231;
	
	public static final int my_stamp_card_order_new = 2131165232;
	
	public static final int stamp_card_pull_drag = 2131165233;
	
	public static final int stamp_card_pull_release = 2131165234;
	
	public static final int stamp_card_edit_add_error = 2131165235;
	
	public static final int stamp_card_edit_add_count_error = 2131165236;
	
	public static final int stamp_card_footer_view = 2131165237;
	
	public static final int stamp_card_footer_edit = 2131165238;
	
	public static final int stamp_card_footer_old_close = 2131165239;
	
	public static final int coupon_use_alert = 2131165240;
	
	public static final int store_share_location = 2131165241;
	
	public static final int store_share_string = 2131165242;
	
	public static final int store_tab_store_info = 2131165243;
	
	public static final int store_tab_recommend_menu = 2131165244;
	
	public static final int store_reservation = 2131165245;
	
	public static final int store_wifi = 2131165246;
	
	public static final int store_parking = 2131165247;
	
	public static final int store_smok = 2131165248;
	
	public static final int store_recomment_menu = 2131165249;
	
	public static final int store_popularity_menu = 2131165250;
	
	public static final int store_inavi_not_install_dialog = 2131165251;
	
	/**
	 * The tutorial entries take 2131165252 through 2131165261 in declaration order.
	 */
	public static final int tutorial_start = 2131165252;
	
	public static final int tutorial_info = 2131165253;
	
	public static final int tutorial_page2_1 = 2131165254;
	
	public static final int tutorial_page3_1 = 2131165255;
	
	public static final int tutorial_page3_2 = 2131165256;
	
	public static final int tutorial_page4_1 = 2131165257;
	
	public static final int tutorial_page5_1 = 2131165258;
	
	public static final int tutorial_page5_2 = 2131165259;
	
	public static final int tutorial_page5_3 = 2131165260;
	
	public static final int tutorial_page6_1 = 2131165261;
	
	public static final int terms_of_service_agreement_dialog = 2131165262;
	
	/**
	 * exception_message_unknow, 2131165371, is declared among values near 2131165262. Its numeric
	 * neighbours are select_image and exception_message_network_connect near the end of the class.
	 */
	public static final int exception_message_unknow = 2131165371;
	
	public static final int empty_stamp_card = 2131165263;
	
	public static final int empty_push_list = 2131165264;
	
	public static final int search = 2131165265;
	
	public static final int search_no_result_1 = 2131165266;
	
	public static final int search_no_result_2 = 2131165267;
	
	public static final int search_no_keyword = 2131165268;
	
	public static final int search_hint_keyword = 2131165269;
	
	public static final int tag_info_title = 2131165270;
	
	public static final int tag_info_1 = 2131165271;
	
	public static final int tag_info_2 = 2131165272;
	
	public static final int tag_info_3 = 2131165273;
	
	/**
	 * The setting_list and setting_title entries cover 2131165274 through 2131165287 in order;
	 * setting_version_update_alert continues at 2131165288.
	 */
	public static final int setting_title = 2131165274;
	
	public static final int setting_list_my_info = 2131165275;
	
	public static final int setting_list_push = 2131165276;
	
	public static final int setting_list_noti = 2131165277;
	
	public static final int setting_list_help = 2131165278;
	
	public static final int setting_list_version = 2131165279;
	
	public static final int setting_list_version_button = 2131165280;
	
	public static final int setting_list_send = 2131165281;
	
	public static final int setting_list_send_opinion = 2131165282;
	
	public static final int setting_list_kakao = 2131165283;
	
	public static final int setting_list_kakao_recommend_notinstalled_alert = 2131165284;
	
	public static final int setting_list_kakao_recommend_message = 2131165285;
	
	public static final int setting_list_kakao_recommend_link = 2131165286;
	
	public static final int setting_list_tutorial = 2131165287;
	
	public static final int setting_version_update_alert = 2131165288;
	
	public static final int push_config = 2131165289;
	
	public static final int push_config_coupon = 2131165290;
	
	public static final int push_config_notice = 2131165291;
	
	public static final int join_head = 2131165292;
	
	public static final int join_tapp_place_account = 2131165293;
	
	public static final int join_hint_email = 2131165294;
	
	public static final int join_hint_password = 2131165295;
	
	public static final int join_hint_password_re = 2131165296;
	
	public static final int join_button = 2131165297;
	
	public static final int join_has_account = 2131165298;
	
	public static final int join_consent = 2131165299;
	
	public static final int join_check_head = 2131165300;
	
	public static final int join_error_email_alert = 2131165301;
	
	public static final int join_error_repassword_alert = 2131165302;
	
	/**
	 * join_error_password_alert (2131165304) and join_error_password_incorrect_alert (2131165303)
	 * are declared in the opposite order to their values.
	 */
	public static final int join_error_password_alert = 2131165304;
	
	public static final int join_error_password_incorrect_alert = 2131165303;
	
	public static final int join_error_password_length_min_alert = 2131165305;
	
	public static final int join_error_password_length_max_alert = 2131165306;
	
	public static final int create_account = 2131165307;
	
	public static final int join_check_title = 2131165308;
	
	/**
	 * Likewise, privacy_policy is 2131165310 and terms_of_service is 2131165309.
	 */
	public static final int privacy_policy = 2131165310;
	
	public static final int terms_of_service = 2131165309;
	
	public static final int error_terms_of_service = 2131165311;
	
	public static final int error_privacy_policy = 2131165312;
	
	public static final int login = 2131165313;
	
	public static final int login_facebook = 2131165314;
	
	public static final int login_error_email_alert = 2131165315;
	
	public static final int login_error_email_auth = 2131165316;
	
	public static final int login_error_join_alert = 2131165317;
	
	public static final int login_error_join = 2131165318;

	public static final int login_dialog_title = 2131165319;

	public static final int login_dialog_message = 2131165320;

	public static final int login_first_dialog = 2131165321;

	/**
	 * withdraw, logout, withdraw_alert and logout_alert interleave: the first two take 2131165322
	 * and 2131165324, the alerts 2131165323 and 2131165325.
	 */
	public static final int withdraw = 2131165322;

	public static final int logout = 2131165324;

	public static final int withdraw_alert = 2131165323;

	public static final int logout_alert = 2131165325;

	public static final int user_default_info = 2131165326;

	public static final int user_add_info = 2131165327;

	public static final int user_hint_name = 2131165328;

	public static final int user_hint_brith = 2131165329;

	public static final int user_hint_gender = 2131165330;

	public static final int user_join_gender = 2131165331;

	public static final int user_gender_male = 2131165332;

	public static final int user_gender_female = 2131165333;

	public static final int user_gender_not_telling = 2131165334;

	public static final int user_join_warning_email_alert = 2131165335;

	public static final int user_join_send_email_alert = 2131165336;

	/**
	 * noti_update_title (2131165338) is one above version_noti_alert, which is declared after it.
	 */
	public static final int noti_update_title = 2131165338;

	public static final int version_noti_alert = 2131165337;


	/**
	 * The event_ entries run in declaration order from 2131165339 to 2131165352.
	 */
	public static final int event_winning = 2131165339;
	
	public static final int event_winning_consent = 2131165340;

	public static final int event_slam = 2131165341;
	
	public static final int event_slam_tip = 2131165342;
	
	public static final int event_slam_message = 2131165343;

	public static final int event_consent = 2131165344;

	public static final int event_hint_name = 2131165345;

	public static final int event_hint_phone = 2131165346;

	public static final int event_error_name = 2131165347;

	public static final int event_error_phone = 2131165348;

	public static final int event_error_consent = 2131165349;

	public static final int event_check_user_info = 2131165350;

	public static final int event_start_button = 2131165351;

	public static final int event_stop_button = 2131165352;
	
	public static final int sns_save = 2131165353;

	public static final int sns_nick_hint = 2131165354;

	public static final int sns_comment_hint = 2131165355;

	public static final int sns_comment_delete = 2131165356;

	public static final int sns_more_button = 2131165357;

	public static final int tag_info_more = 2131165358;

	public static final int tag_info_close = 2131165359;

	/**
	 * The tag_info_s entries take 2131165360 to 2131165368 in order, continuing after
	 * tag_info_more and tag_info_close.
	 */
	public static final int tag_info_s1_t1 = 2131165360;

	public static final int tag_info_s1_t2 = 2131165361;

	public static final int tag_info_s1_t3 = 2131165362;

	public static final int tag_info_s2_t1 = 2131165363;

	public static final int tag_info_s2_t2 = 2131165364;

	public static final int tag_info_s2_t3 = 2131165365;

	public static final int tag_info_s2_t4 = 2131165366;

	public static final int tag_info_s3_t1 = 2131165367;

	public static final int tag_info_s3_t2 = 2131165368;
	
	public static final int gsp_warning = 2131165369;

	public static final int select_image = 2131165370;

	public static final int exception_message_network_connect = 2131165372;

	public static final int exception_message_server_connect = 2131165373;

	public static final int exception_message_internet_connect = 2131165374;

	/**
	 * The four dialog_type_ values, 2131165376 to 2131165379, are followed by the six dialog
	 * button entries at 2131165380 to 2131165385.
	 */
	public static final int dialog_type_info = 2131165376;

	public static final int dialog_type_noti = 2131165377;

	public static final int dialog_type_warning = 2131165378;

	public static final int dialog_type_error = 2131165379;

	public static final int dialog_ok = 2131165380;

	public static final int dialog_cancel = 2131165381;

	public static final int dialog_close = 2131165382;

	public static final int dialog_yes = 2131165383;

	public static final int dialog_no = 2131165384;

	public static final int dialog_reset = 2131165385;

	public static final int loading = 2131165386;

	public static final int exit_app_comment = 2131165387;

	/**
	 * nfc_adapter_off_msg holds the highest value in the class, 2131165392, though the tagging_
	 * entries declared after it use 2131165388 to 2131165391.
	 */
	public static final int nfc_adapter_off_msg = 2131165392;
	
	public static final int tagging_not_support = 2131165388;
	
	public static final int tagging_not_coupon_remove_tag = 2131165389;
	
	public static final int tagging_not_tappin_tag = 2131165390;
	
	public static final int tagging_not_stamp_tag = 2131165391;
	
	/**
	 * do_save, 2131165375, is declared last but falls between exception_message_internet_connect
	 * (2131165374) and dialog_type_info (2131165376); a new entry needs a value that matches its
	 * resource and repeats none of these.
	 */
	public static final int do_save = 2131165375;
	
}
