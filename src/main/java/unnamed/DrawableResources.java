/*
 * Holds a flat table of 327 named int constants in one final class, with no methods and no state
 * beyond these values. Every value shares the high sixteen bits 0x7f02, and the low sixteen bits
 * count up by one per name, from 0x0000 at the first constant to 0x0146 at the last, with no gaps
 * or repeats. Names are ordered by plain character-code comparison, so the number attached to a
 * name equals its position in that sorted list. Callers read the fields directly through the class
 * name.
 */
package unnamed;

/**
 * Each field is a static final int set from a literal, which makes it a compile-time constant:
 * javac copies the literal into every class that uses it, so a changed value only reaches callers
 * once they are recompiled as well. Because all 327 values are distinct constants, any of them can
 * serve as a case label in one switch without a duplicate-label error.
 */
public final class DrawableResources {
    /**
     * First entry, index 0. The value 0x7f020000 is 2130837504 in decimal, and every later
     * constant is this base plus its position. The leading 0x7f byte keeps each value positive in
     * a signed int, up to the last one.
     */
    public static final int abs__ab_bottom_solid_dark_holo     = 0x7f020000;
    /**
     * Variants of one stem sort by character code as dark, inverse, light. These three therefore
     * take 0x7f020000, 0x7f020001 and 0x7f020002 in that order.
     */
    public static final int abs__ab_bottom_solid_inverse_holo  = 0x7f020001;
    public static final int abs__ab_bottom_solid_light_holo    = 0x7f020002;
    public static final int abs__ab_bottom_transparent_dark_holo = 0x7f020003;
    public static final int abs__ab_bottom_transparent_light_holo = 0x7f020004;
    /**
     * The share_pack pair follows the bottom_* group because, after the shared "abs__ab_", 's'
     * sorts after 'b'. That puts the dark and light entries at indices 5 and 6.
     */
    public static final int abs__ab_share_pack_holo_dark       = 0x7f020005;
    public static final int abs__ab_share_pack_holo_light      = 0x7f020006;
    public static final int abs__ab_solid_dark_holo            = 0x7f020007;
    public static final int abs__ab_solid_light_holo           = 0x7f020008;
    /**
     * The shadow entry sorts after its light sibling because 's' follows 'l'. It takes index 9,
     * right after the solid dark/light pair at 7 and 8.
     */
    public static final int abs__ab_solid_shadow_holo          = 0x7f020009;
    public static final int abs__ab_stacked_solid_dark_holo    = 0x7f02000a;
    public static final int abs__ab_stacked_solid_light_holo   = 0x7f02000b;
    public static final int abs__ab_stacked_transparent_dark_holo = 0x7f02000c;
    public static final int abs__ab_stacked_transparent_light_holo = 0x7f02000d;
    public static final int abs__ab_transparent_dark_holo      = 0x7f02000e;
    public static final int abs__ab_transparent_light_holo     = 0x7f02000f;
    /**
     * Values are written in hexadecimal, so index 15 (0x7f02000f) is followed by index 16
     * (0x7f020010). Reading the low digits as decimal gives the wrong position.
     */
    public static final int abs__activated_background_holo_dark = 0x7f020010;
    public static final int abs__activated_background_holo_light = 0x7f020011;
    public static final int abs__btn_cab_done_default_holo_dark = 0x7f020012;
    public static final int abs__btn_cab_done_default_holo_light = 0x7f020013;
    public static final int abs__btn_cab_done_focused_holo_dark = 0x7f020014;
    public static final int abs__btn_cab_done_focused_holo_light = 0x7f020015;
    /**
     * The plain btn_cab_done pair sits between the focused pair and the pressed pair because 'h'
     * lies between 'f' and 'p'. That gives it 0x16 and 0x17.
     */
    public static final int abs__btn_cab_done_holo_dark        = 0x7f020016;
    public static final int abs__btn_cab_done_holo_light       = 0x7f020017;
    public static final int abs__btn_cab_done_pressed_holo_dark = 0x7f020018;
    public static final int abs__btn_cab_done_pressed_holo_light = 0x7f020019;
    public static final int abs__cab_background_bottom_holo_dark = 0x7f02001a;
    public static final int abs__cab_background_bottom_holo_light = 0x7f02001b;
    public static final int abs__cab_background_top_holo_dark  = 0x7f02001c;
    public static final int abs__cab_background_top_holo_light = 0x7f02001d;
    public static final int abs__dialog_full_holo_dark         = 0x7f02001e;
    public static final int abs__dialog_full_holo_light        = 0x7f02001f;
    public static final int abs__ic_ab_back_holo_dark          = 0x7f020020;
    public static final int abs__ic_ab_back_holo_light         = 0x7f020021;
    public static final int abs__ic_cab_done_holo_dark         = 0x7f020022;
    public static final int abs__ic_cab_done_holo_light        = 0x7f020023;
    /**
     * The moreoverflow_holo_* pair precedes moreoverflow_normal_holo_* because 'h' is below 'n'.
     * The normal pair therefore lands at 0x26 and 0x27.
     */
    public static final int abs__ic_menu_moreoverflow_holo_dark = 0x7f020024;
    public static final int abs__ic_menu_moreoverflow_holo_light = 0x7f020025;
    public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 0x7f020026;
    public static final int abs__ic_menu_moreoverflow_normal_holo_light = 0x7f020027;
    public static final int abs__ic_menu_share_holo_dark       = 0x7f020028;
    public static final int abs__ic_menu_share_holo_light      = 0x7f020029;
    /**
     * abs__item_background follows every abs__ic_ name. After the shared 'i', 'c' (0x63) ranks
     * below 't' (0x74).
     */
    public static final int abs__item_background_holo_dark     = 0x7f02002a;
    public static final int abs__item_background_holo_light    = 0x7f02002b;
    public static final int abs__list_activated_holo           = 0x7f02002c;
    public static final int abs__list_divider_holo_dark        = 0x7f02002d;
    public static final int abs__list_divider_holo_light       = 0x7f02002e;
    public static final int abs__list_focused_holo             = 0x7f02002f;
    public static final int abs__list_longpressed_holo         = 0x7f020030;
    public static final int abs__list_pressed_holo_dark        = 0x7f020031;
    public static final int abs__list_pressed_holo_light       = 0x7f020032;
    /**
     * The longest names in the group still obey the same rule. Background_transition (0x33, 0x34)
     * precedes disabled (0x35, 0x36), and the plain selector pair (0x37, 0x38) comes after both,
     * since 'b' < 'd' < 'h'.
     */
    public static final int abs__list_selector_background_transition_holo_dark = 0x7f020033;
    public static final int abs__list_selector_background_transition_holo_light = 0x7f020034;
    public static final int abs__list_selector_disabled_holo_dark = 0x7f020035;
    public static final int abs__list_selector_disabled_holo_light = 0x7f020036;
    public static final int abs__list_selector_holo_dark        = 0x7f020037;
    public static final int abs__list_selector_holo_light       = 0x7f020038;
    public static final int abs__menu_dropdown_panel_holo_dark  = 0x7f020039;
    public static final int abs__menu_dropdown_panel_holo_light = 0x7f02003a;
    public static final int abs__progress_bg_holo_dark          = 0x7f02003b;
    public static final int abs__progress_bg_holo_light         = 0x7f02003c;
    public static final int abs__progress_horizontal_holo_dark  = 0x7f02003d;
    public static final int abs__progress_horizontal_holo_light = 0x7f02003e;
    /**
     * Names without a dark or light suffix, such as this medium entry, fit wherever their spelling
     * falls. Here that is between horizontal and primary, at 0x3f.
     */
    public static final int abs__progress_medium_holo           = 0x7f02003f;
    public static final int abs__progress_primary_holo_dark     = 0x7f020040;
    public static final int abs__progress_primary_holo_light    = 0x7f020041;
    public static final int abs__progress_secondary_holo_dark   = 0x7f020042;
    public static final int abs__progress_secondary_holo_light  = 0x7f020043;
    /**
     * Digits sort before letters, so the spinner_48_* entries (0x44, 0x45) come ahead of every
     * spinner_ab_* entry.
     */
    public static final int abs__spinner_48_inner_holo          = 0x7f020044;
    public static final int abs__spinner_48_outer_holo          = 0x7f020045;
    public static final int abs__spinner_ab_default_holo_dark   = 0x7f020046;
    public static final int abs__spinner_ab_default_holo_light  = 0x7f020047;
    public static final int abs__spinner_ab_disabled_holo_dark  = 0x7f020048;
    public static final int abs__spinner_ab_disabled_holo_light = 0x7f020049;
    public static final int abs__spinner_ab_focused_holo_dark   = 0x7f02004a;
    public static final int abs__spinner_ab_focused_holo_light  = 0x7f02004b;
    /**
     * The plain spinner_ab_holo pair lands between focused and pressed, at 0x4c and 0x4d, by the
     * same 'f' < 'h' < 'p' ordering seen in the cab_done group.
     */
    public static final int abs__spinner_ab_holo_dark           = 0x7f02004c;
    public static final int abs__spinner_ab_holo_light          = 0x7f02004d;
    public static final int abs__spinner_ab_pressed_holo_dark   = 0x7f02004e;
    public static final int abs__spinner_ab_pressed_holo_light  = 0x7f02004f;
    public static final int abs__tab_indicator_ab_holo          = 0x7f020050;
    public static final int abs__tab_selected_focused_holo      = 0x7f020051;
    public static final int abs__tab_selected_holo              = 0x7f020052;
    public static final int abs__tab_selected_pressed_holo      = 0x7f020053;
    /**
     * Last abs__ entry, at index 0x54 (84). Names with that prefix cover indices 0 through 84, 85
     * constants in all.
     */
    public static final int abs__tab_unselected_pressed_holo    = 0x7f020054;
    /**
     * actionbar_bg follows the abs__ group because the second characters compare as 'b' < 'c'. Its
     * index is 0x55 = 85, so the value is 2130837504 + 85 = 2130837589.
     */
    public static final int actionbar_bg                        = 0x7f020055;
    public static final int actionbar_point                     = 0x7f020056;
    public static final int bar_search                          = 0x7f020057;
    public static final int bar_search_keyword                  = 0x7f020058;
    public static final int bg_alert                            = 0x7f020059;
    public static final int bg_splash                           = 0x7f02005a;
    /**
     * A *_press name directly follows its base name, so the two values differ by exactly one. Here
     * btn_bg_brown is 0x5b and btn_bg_brown_press is 0x5c.
     */
    public static final int btn_bg_brown                        = 0x7f02005b;
    public static final int btn_bg_brown_press                  = 0x7f02005c;
    public static final int btn_bg_cancel                       = 0x7f02005d;
    public static final int btn_bg_cancel_press                 = 0x7f02005e;
    public static final int btn_check_off_disabled_focused_holo_light = 0x7f02005f;
    public static final int btn_check_off_disabled_holo_light   = 0x7f020060;
    public static final int btn_check_off_focused_holo_light    = 0x7f020061;
    public static final int btn_check_off_holo_light            = 0x7f020062;
    public static final int btn_check_off_pressed_holo_light    = 0x7f020063;
    /**
     * The two disable_ forms (0x64, 0x65) precede the two disabled_ forms (0x66, 0x67) because the
     * underscore (0x5F) ranks below 'd' (0x64). All four are separate constants with their own
     * values.
     */
    public static final int btn_check_on_disable_focused_holo_light = 0x7f020064;
    public static final int btn_check_on_disable_holo_light     = 0x7f020065;
    public static final int btn_check_on_disabled_focused_holo_light = 0x7f020066;
    public static final int btn_check_on_disabled_holo_light    = 0x7f020067;
    public static final int btn_check_on_focused_holo_light     = 0x7f020068;
    public static final int btn_check_on_holo_light             = 0x7f020069;
    public static final int btn_check_on_pressed_holo_light     = 0x7f02006a;
    /**
     * btn_nor, btn_press and btn_sel follow the btn_check group in letter order ('c' < 'n' < 'p' <
     * 's'). btn_x closes the btn_ names at 0x6e.
     */
    public static final int btn_nor_cancel                      = 0x7f02006b;
    public static final int btn_press_bg                        = 0x7f02006c;
    public static final int btn_sel_cancel                      = 0x7f02006d;
    public static final int btn_x                               = 0x7f02006e;
    /**
     * close follows btn_x because 'c' is above 'b'. This shows that ordering ignores any grouping
     * by meaning and uses only the characters.
     */
    public static final int close                               = 0x7f02006f;
    public static final int coupon_frame_photo                  = 0x7f020070;
    /**
     * The dynamic_nav_ entries with digits (01like at 0x71 through 03picture at 0x74) sort before
     * the lettered ones bg, in and out (0x75 to 0x77).
     */
    public static final int dynamic_nav_01like                  = 0x7f020071;
    public static final int dynamic_nav_01like_off              = 0x7f020072;
    public static final int dynamic_nav_02write                 = 0x7f020073;
    public static final int dynamic_nav_03picture               = 0x7f020074;
    public static final int dynamic_nav_bg                      = 0x7f020075;
    public static final int dynamic_nav_in                      = 0x7f020076;
    public static final int dynamic_nav_out                     = 0x7f020077;
    public static final int edit_text_holo_light                = 0x7f020078;
    public static final int event_roulette_02                   = 0x7f020079;
    public static final int event_roulette_04                   = 0x7f02007a;
    public static final int event_roulette_bt                   = 0x7f02007b;
    /**
     * event_roulette_bt_press (0x7c) sits ahead of event_roulette_btbg (0x7d) because the
     * underscore sorts below 'b'. The press form stays adjacent to its base at 0x7b.
     */
    public static final int event_roulette_bt_press             = 0x7f02007c;
    public static final int event_roulette_btbg                 = 0x7f02007d;
    public static final int event_roulette_btbg_press           = 0x7f02007e;
    public static final int facebook_icon                       = 0x7f02007f;
    public static final int gift_tipbg                          = 0x7f020080;
    /**
     * ico_logo precedes every icon_ name, since '_' (0x5F) sorts below 'n' (0x6E).
     */
    public static final int ico_logo                            = 0x7f020081;
    public static final int icon_addpicture                     = 0x7f020082;
    public static final int icon_like                           = 0x7f020083;
    public static final int icon_listview_rotate                = 0x7f020084;
    public static final int icon_loading                        = 0x7f020085;
    /**
     * A name that is a prefix of another sorts first. icon_loading is 0x85, and
     * icon_loadingcolorbg follows at 0x86.
     */
    public static final int icon_loadingcolorbg                 = 0x7f020086;
    public static final int icon_mappin_focussed                = 0x7f020087;
    public static final int icon_mappin_green                   = 0x7f020088;
    public static final int icon_mappin_here                    = 0x7f020089;
    public static final int icon_mappin_orange                  = 0x7f02008a;
    public static final int icon_new                            = 0x7f02008b;
    public static final int icon_paper                          = 0x7f02008c;
    public static final int icon_push_setting                   = 0x7f02008d;
    public static final int icon_review                         = 0x7f02008e;
    public static final int icon_review_del                     = 0x7f02008f;
    public static final int icon_search                         = 0x7f020090;
    public static final int img_default                         = 0x7f020091;
    /**
     * img_default_s follows img_default for the same prefix reason, at 0x92 after 0x91.
     */
    public static final int img_default_s                       = 0x7f020092;
    public static final int img_nfc_simulation                  = 0x7f020093;
    public static final int img_setting_notice_none             = 0x7f020094;
    public static final int img_stampcard_box                   = 0x7f020095;
    public static final int img_stampcard_open                  = 0x7f020096;
    public static final int login_btn_facebook                  = 0x7f020097;
    /**
     * main_bg_alert is index 0x98 = 152. That is 152 entries after the base, which yields
     * 2130837656.
     */
    public static final int main_bg_alert                      = 0x7f020098;
    public static final int main_bg_event                       = 0x7f020099;
    public static final int main_bg_list                        = 0x7f02009a;
    public static final int main_bg_list_s                      = 0x7f02009b;
    public static final int main_bg_location                    = 0x7f02009c;
    public static final int main_bg_page                        = 0x7f02009d;
    public static final int main_bt_search                      = 0x7f02009e;
    /**
     * main_btn_coupon follows main_bt_search because, after "main_bt", '_' ranks below 'n'.
     */
    public static final int main_btn_coupon                     = 0x7f02009f;
    public static final int main_btn_nfc                        = 0x7f0200a0;
    public static final int main_icon_arrow                     = 0x7f0200a1;
    public static final int main_icon_bg                        = 0x7f0200a2;
    public static final int main_icon_checkbox_normal           = 0x7f0200a3;
    public static final int main_icon_checkbox_select           = 0x7f0200a4;
    public static final int main_icon_close                     = 0x7f0200a5;
    public static final int main_icon_eventbg                   = 0x7f0200a6;
    public static final int main_icon_focus                     = 0x7f0200a7;
    public static final int main_icon_focus_press               = 0x7f0200a8;
    public static final int main_icon_list                      = 0x7f0200a9;
    public static final int main_icon_list_press                = 0x7f0200aa;
    public static final int main_icon_more                      = 0x7f0200ab;
    public static final int main_icon_more_new                  = 0x7f0200ac;
    public static final int main_icon_nfc                       = 0x7f0200ad;
    public static final int main_icon_search                    = 0x7f0200ae;
    public static final int main_icon_title                     = 0x7f0200af;
    public static final int main_tt_gogallery                   = 0x7f0200b0;
    /**
     * serviceimg00 through serviceimg06_on occupy 0xb1 to 0xba. Digits (0x30 to 0x39) rank below
     * the underscore, so serviceimg_bg and the other underscore names follow from 0xbb onward.
     */
    public static final int serviceimg00                        = 0x7f0200b1;
    public static final int serviceimg01                        = 0x7f0200b2;
    public static final int serviceimg02                        = 0x7f0200b3;
    public static final int serviceimg03                        = 0x7f0200b4;
    public static final int serviceimg04                        = 0x7f0200b5;
    public static final int serviceimg05                        = 0x7f0200b6;
    /**
     * serviceimg05_tip and serviceimg05_tip_bg sit between serviceimg05 and serviceimg06 because
     * '_' follows '5' but the comparison stops earlier at '5' versus '6'.
     */
    public static final int serviceimg05_tip                    = 0x7f0200b7;
    public static final int serviceimg05_tip_bg                 = 0x7f0200b8;
    public static final int serviceimg06                        = 0x7f0200b9;
    public static final int serviceimg06_on                     = 0x7f0200ba;
    public static final int serviceimg_bg                       = 0x7f0200bb;
    public static final int serviceimg_bt                       = 0x7f0200bc;
    public static final int serviceimg_bt_close                 = 0x7f0200bd;
    public static final int serviceimg_bt_more                  = 0x7f0200be;
    public static final int serviceimg_q                        = 0x7f0200bf;
    public static final int setting_bg_text                     = 0x7f0200c0;
    public static final int setting_btn_already                 = 0x7f0200c1;
    public static final int setting_btn_infopassword            = 0x7f0200c2;
    public static final int setting_btn_service                 = 0x7f0200c3;
    public static final int setting_icon_delete                 = 0x7f0200c4;
    public static final int setting_icon_new                    = 0x7f0200c5;
    /**
     * splashlogo falls between the setting_ and stamp_ groups ('e' < 'p' < 't' in the second
     * character), at 0xc6.
     */
    public static final int splashlogo                          = 0x7f0200c6;
    /**
     * stamp_before_alertbg precedes the stamp_bg_* entries because 'e' ranks below 'g' after the
     * shared "stamp_b".
     */
    public static final int stamp_before_alertbg                = 0x7f0200c7;
    public static final int stamp_bg_alert_01                   = 0x7f0200c8;
    public static final int stamp_bg_coupon                     = 0x7f0200c9;
    public static final int stamp_bg_event                      = 0x7f0200ca;
    public static final int stamp_bg_eventlabel                 = 0x7f0200cb;
    public static final int stamp_bg_eventlabel2                = 0x7f0200cc;
    public static final int stamp_bg_save                       = 0x7f0200cd;
    public static final int stamp_bg_stamp_01dim                = 0x7f0200ce;
    public static final int stamp_bg_stamp_select               = 0x7f0200cf;
    /**
     * Each _l form directly follows its base, as select (0xcf) and select_l (0xd0) show. The use
     * and use_l pair repeats the pattern at 0xd1 and 0xd2.
     */
    public static final int stamp_bg_stamp_select_l             = 0x7f0200d0;
    public static final int stamp_bg_stamp_use                  = 0x7f0200d1;
    public static final int stamp_bg_stamp_use_l                = 0x7f0200d2;
    public static final int stamp_bg_title                      = 0x7f0200d3;
    public static final int stamp_bg_title_effect               = 0x7f0200d4;
    public static final int stamp_btn_store                     = 0x7f0200d5;
    public static final int stamp_dotbg_title                   = 0x7f0200d6;
    /**
     * stamp_dotbg_title (0xd6) precedes the two dotline entries because 'b' ranks below 'l'. The
     * dotline entries then order by their digits 1 and 2.
     */
    public static final int stamp_dotlinebg1_coupon             = 0x7f0200d7;
    public static final int stamp_dotlinebg2_coupon             = 0x7f0200d8;
    public static final int stamp_event_left                    = 0x7f0200d9;
    public static final int stamp_event_more                    = 0x7f0200da;
    public static final int stamp_event_right                   = 0x7f0200db;
    public static final int stamp_icon_alert                    = 0x7f0200dc;
    public static final int stamp_icon_arrow                    = 0x7f0200dd;
    public static final int stamp_icon_back                     = 0x7f0200de;
    public static final int stamp_icon_nfc                      = 0x7f0200df;
    public static final int stamp_img_stamp                     = 0x7f0200e0;
    public static final int stamp_item_bg                       = 0x7f0200e1;
    public static final int stamp_layerbg                       = 0x7f0200e2;
    public static final int stamp_notibg_coupon                 = 0x7f0200e3;
    /**
     * startbtn_bg follows every stamp_ name because 'm' ranks below 'r' at the fourth character.
     */
    public static final int startbtn_bg                         = 0x7f0200e4;
    public static final int startbtn_press_bg                   = 0x7f0200e5;
    public static final int store_bg_info                       = 0x7f0200e6;
    public static final int store_bg_photo                      = 0x7f0200e7;
    public static final int store_bg_review                     = 0x7f0200e8;
    public static final int store_bg_reviewbubble               = 0x7f0200e9;
    public static final int store_bg_store_01                   = 0x7f0200ea;
    public static final int store_bg_store_02                   = 0x7f0200eb;
    public static final int store_bt_reviewmore                 = 0x7f0200ec;
    /**
     * store_btn_air follows store_bt_reviewmore for the same underscore-versus-'n' reason as the
     * main_bt pair. Each store_btn base again sits one below its _press form.
     */
    public static final int store_btn_air                       = 0x7f0200ed;
    public static final int store_btn_air_press                 = 0x7f0200ee;
    public static final int store_btn_call                      = 0x7f0200ef;
    public static final int store_btn_call_press                = 0x7f0200f0;
    public static final int store_btn_fb                        = 0x7f0200f1;
    public static final int store_btn_map                       = 0x7f0200f2;
    public static final int store_btn_map_press                 = 0x7f0200f3;
    public static final int store_icon_menu                     = 0x7f0200f4;
    /**
     * Each on/off icon pair sorts off before on ('f' < 'n'), so off is always the even partner
     * here. For example, parking_off is 0xf5 and parking_on is 0xf6.
     */
    public static final int store_icon_parking_off              = 0x7f0200f5;
    public static final int store_icon_parking_on               = 0x7f0200f6;
    public static final int store_icon_reser_off                = 0x7f0200f7;
    public static final int store_icon_reser_on                 = 0x7f0200f8;
    public static final int store_icon_smok_off                 = 0x7f0200f9;
    public static final int store_icon_smok_on                  = 0x7f0200fa;
    public static final int store_icon_wifi_off                 = 0x7f0200fb;
    public static final int store_icon_wifi_on                  = 0x7f0200fc;
    public static final int store_likebg                        = 0x7f0200fd;
    public static final int store_likeico                       = 0x7f0200fe;
    /**
     * At 0x7f0200ff the low byte reaches its maximum. The next entry carries into the next hex
     * digit, 0x7f020100 (index 256), with no gap.
     */
    public static final int store_likeico_default               = 0x7f0200ff;
    public static final int store_tab_off                       = 0x7f020100;
    public static final int store_tab_on                        = 0x7f020101;
    /**
     * tab_disable and tab_disable_select precede tab_enable because 'd' ranks below 'e'. The same
     * three names reappear under the xml_tab_ prefix at the end of the table.
     */
    public static final int tab_disable                         = 0x7f020102;
    public static final int tab_disable_select                  = 0x7f020103;
    public static final int tab_enable                          = 0x7f020104;
    /**
     * The textfield_ entries span 0x105 to 0x118, 20 constants. The multiline variants follow the
     * single-line ones because 'm' ranks above every earlier state word.
     */
    public static final int textfield_activated_holo_dark       = 0x7f020105;
    public static final int textfield_activated_holo_light      = 0x7f020106;
    public static final int textfield_default_holo_dark         = 0x7f020107;
    public static final int textfield_default_holo_light        = 0x7f020108;
    public static final int textfield_disabled_focused_holo_dark = 0x7f020109;
    public static final int textfield_disabled_focused_holo_light = 0x7f02010a;
    public static final int textfield_disabled_holo_dark        = 0x7f02010b;
    public static final int textfield_disabled_holo_light       = 0x7f02010c;
    public static final int textfield_focused_holo_dark         = 0x7f02010d;
    public static final int textfield_focused_holo_light        = 0x7f02010e;
    public static final int textfield_multiline_activated_holo_dark = 0x7f02010f;
    public static final int textfield_multiline_activated_holo_light = 0x7f020110;
    public static final int textfield_multiline_default_holo_dark = 0x7f020111;
    public static final int textfield_multiline_default_holo_light = 0x7f020112;
    public static final int textfield_multiline_disabled_focused_holo_dark = 0x7f020113;
    public static final int textfield_multiline_disabled_focused_holo_light = 0x7f020114;
    public static final int textfield_multiline_disabled_holo_dark = 0x7f020115;
    public static final int textfield_multiline_disabled_holo_light = 0x7f020116;
    public static final int textfield_multiline_focused_holo_dark = 0x7f020117;
    public static final int textfield_multiline_focused_holo_light = 0x7f020118;
    /**
     * The tutorial entries start at 0x119 (281) and continue one per name through 0x11d.
     */
    public static final int tutorial02                          = 0x7f020119;
    public static final int tutorial03                          = 0x7f02011a;
    public static final int tutorial04                          = 0x7f02011b;
    public static final int tutorial05                          = 0x7f02011c;
    public static final int tutorial06                          = 0x7f02011d;
    /**
     * The xml_ prefix group starts at 0x11e (286) and runs to the final entry, 41 constants in
     * total.
     */
    public static final int xml_button_alert_close_selector     = 0x7f02011e;
    public static final int xml_button_brown_selector           = 0x7f02011f;
    public static final int xml_button_close_selector           = 0x7f020120;
    public static final int xml_button_event_history_selector   = 0x7f020121;
    public static final int xml_button_gps_focus_selector       = 0x7f020122;
    public static final int xml_button_gps_list_selector        = 0x7f020123;
    public static final int xml_button_gray_selector            = 0x7f020124;
    public static final int xml_button_inavi_selector           = 0x7f020125;
    public static final int xml_button_nfc_info_selector        = 0x7f020126;
    /**
     * nfc_info_setting follows nfc_info because a name sorts after any name that is its prefix.
     */
    public static final int xml_button_nfc_info_setting_selector = 0x7f020127;
    public static final int xml_button_orange_selector          = 0x7f020128;
    public static final int xml_button_roulette_selector        = 0x7f020129;
    public static final int xml_button_search_selector          = 0x7f02012a;
    public static final int xml_button_sns_more_selector        = 0x7f02012b;
    public static final int xml_button_stamp_close_selector     = 0x7f02012c;
    public static final int xml_button_store_call_selector      = 0x7f02012d;
    public static final int xml_button_store_facebook_selector  = 0x7f02012e;
    public static final int xml_button_store_map_selector       = 0x7f02012f;
    public static final int xml_button_trans_bg_selector        = 0x7f020130;
    public static final int xml_button_trans_round_bg_selector  = 0x7f020131;
    public static final int xml_button_tutorial_start_selector  = 0x7f020132;
    /**
     * xml_check_button_selector follows all xml_button_ names, since 'c' ranks above 'b'.
     */
    public static final int xml_check_button_selector           = 0x7f020133;
    public static final int xml_dot_stamp_event_bg              = 0x7f020134;
    public static final int xml_img_actionbar_nfc_icon          = 0x7f020135;
    public static final int xml_img_coupon_dot                  = 0x7f020136;
    public static final int xml_img_parking_selector            = 0x7f020137;
    public static final int xml_img_reservation_selector        = 0x7f020138;
    /**
     * xml_img_round sits after xml_img_reservation because 'o' ranks above 'e' in the second
     * letter of the last word.
     */
    public static final int xml_img_round                       = 0x7f020139;
    public static final int xml_img_smok_selector               = 0x7f02013a;
    public static final int xml_img_stamp_title_bg_dot          = 0x7f02013b;
    public static final int xml_img_wifi_selector               = 0x7f02013c;
    /**
     * The xml_page_ dot entries order disable before enable, then repeat that order under
     * tutorial. The result is 0x13d, 0x13e, 0x13f and 0x140.
     */
    public static final int xml_page_disable_point              = 0x7f02013d;
    public static final int xml_page_enable_point               = 0x7f02013e;
    public static final int xml_page_tutorial_disable_point     = 0x7f02013f;
    public static final int xml_page_tutorial_enable_point      = 0x7f020140;
    public static final int xml_rotate_progress                 = 0x7f020141;
    public static final int xml_store_tab_bg                    = 0x7f020142;
    public static final int xml_tab_bg                          = 0x7f020143;
    public static final int xml_tab_disable                     = 0x7f020144;
    /**
     * The three xml_tab_ state names keep the same relative order as the unprefixed tab_ group.
     */
    public static final int xml_tab_disable_select              = 0x7f020145;

    /**
     * This is the last constant and the highest value: 0x7f020146 = 2130837504 + 326 = 2130837830.
     * The blank line above does not break the sequence, since 0x145 comes right before it, so
     * index 326 closes the run of 327 entries.
     */
    public static final int xml_tab_enable                      = 0x7f020146;

}
