/*
 * Maps names to int constants whose upper 16 bits are all 0x7f06, which keeps them apart from
 * LayoutIds (0x7f03), IntegerIds (0x7f0b) and PlaceResourceIds (0x7f0e). The 260 fields take every
 * value from 0x7f060000 to 0x7f060103 exactly once. Any number inside that range is therefore
 * taken, and the first free value past it is 0x7f060104. Declaration order follows neither value
 * nor name, so a field's value has to be read from its own line. As in the other constant classes,
 * each field is a constant expression that is built into any code reading it.
 */
package unnamed;

public final class ViewIds {

	/**
	 * Although it is declared first, this is 0x7f060026, one above abs__action_bar_container on
	 * the next line.
	 */
	public static final int abs__action_bar			= 0x7f060026;
	
	public static final int abs__action_bar_container	= 0x7f060025;
	
	public static final int abs__action_bar_subtitle	= 0x7f060015;
	
	public static final int abs__action_bar_title		= 0x7f060014;
	
	/**
	 * This field and the next five, through useLogo, fill 0x7f060008 to 0x7f06000d. By value their
	 * order is useLogo, showHome, homeAsUp, showTitle, showCustom, disableHome.
	 */
	public static final int disableHome				= 0x7f06000d;
	
	public static final int homeAsUp					= 0x7f06000a;
	
	public static final int showCustom				= 0x7f06000c;
	
	public static final int showHome					= 0x7f060009;
	
	public static final int showTitle					= 0x7f06000b;
	
	public static final int useLogo					= 0x7f060008;
	
	/**
	 * listMode and tabMode are 0x7f060006 and 0x7f060007, directly after wrap_content's 0x7f060005
	 * near the end of the class.
	 */
	public static final int listMode					= 0x7f060006;
	
	public static final int tabMode					= 0x7f060007;
	
	public static final int abs__action_context_bar	= 0x7f060027;
	
	public static final int abs__action_menu_divider	= 0x7f060010;
	
	public static final int abs__action_menu_presenter= 0x7f060011;
	
	public static final int abs__action_mode_close_button	= 0x7f060018;
	
	public static final int abs__activity_chooser_view_content	= 0x7f060019;
	
	public static final int abs__checkbox				= 0x7f060022;
	
	public static final int abs__content				= 0x7f060021;
	
	public static final int abs__default_activity_button	= 0x7f06001c;
	
	public static final int abs__expand_activities_button	= 0x7f06001a;
	
	public static final int abs__icon					= 0x7f06001e;
	
	public static final int abs__image				= 0x7f06001b;
	
	public static final int abs__list_item			= 0x7f06001d;
	
	/**
	 * none and normal hold the two lowest values, 0x7f060000 and 0x7f060001. satellite, terrain
	 * and hybrid, declared far below, take 0x7f060002 to 0x7f060004.
	 */
	public static final int none					= 0x7f060000;
	
	public static final int normal				= 0x7f060001;
	
	public static final int abs__progress_circular	= 0x7f060012;
	
	public static final int abs__progress_horizontal	= 0x7f060013;
	
	public static final int abs__radio				= 0x7f060024;
	
	public static final int abs__shortcut				= 0x7f060023;
	
	public static final int abs__split_action_bar		= 0x7f060028;
	
	public static final int abs__title				= 0x7f06001f;
	
	public static final int abs__titleDivider			= 0x7f060020;
	
	public static final int abs__up					= 0x7f06000f;
	
	public static final int content_container			= 0x7f060032;
	
	public static final int main_container			= 0x7f060031;
	
	public static final int progress_container		= 0x7f06002f;
	
	public static final int progress_text				= 0x7f060030;
	
	/**
	 * The four actionbar_ containers rise by one in value: actionbar_container is 0x7f06002b, then
	 * left, center and right take 0x7f06002c to 0x7f06002e.
	 */
	public static final int actionbar_center_container	= 0x7f06002d;
	
	public static final int actionbar_container		= 0x7f06002b;
	
	public static final int actionbar_left_container	= 0x7f06002c;
	
	public static final int actionbar_right_container	= 0x7f06002e;
	
	public static final int button					= 0x7f060047;
	
	public static final int closeButton				= 0x7f060049;
	
	public static final int image					= 0x7f060046;
	
	public static final int imagePageBox				= 0x7f0600dc;
	
	public static final int imageViewPage			= 0x7f060048;
	
	public static final int pagePointContainer		= 0x7f06004a;
	
	public static final int background				= 0x7f06004b;
	
	public static final int popupContainer			= 0x7f06003e;
	
	public static final int storeName				= 0x7f06003f;
	
	public static final int tapp_main_pager			= 0x7f06003d;
	
	public static final int checkBox					= 0x7f060035;
	
	public static final int checkButton				= 0x7f060036;
	
	public static final int container					= 0x7f060038;
	
	public static final int item_layout				= 0x7f060039;
	
	/**
	 * control_layout is declared after both hint fields but holds the lowest of the three values,
	 * 0x7f06003a.
	 */
	public static final int control_hint				= 0x7f06003b;
	
	public static final int control_hint_out			= 0x7f06003c;
	
	public static final int control_layout			= 0x7f06003a;
	
	public static final int buttonClose				= 0x7f060034;
	
	public static final int buttonGoNfcSetting		= 0x7f060037;
	
	public static final int closeImage				= 0x7f060051;
	
	public static final int checkText	= 0x7f060053;
	
	public static final int nameEdit	= 0x7f060054;
	
	public static final int eventHead	= 0x7f060057;
	
	
	/**
	 * The event fields are spread over the range rather than grouped. For example, eventHeadText
	 * is 0x7f06004c, while eventHead is 0x7f060057 and eventBox is 0x7f0600d8.
	 */
	public static final int eventImage	= 0x7f06004d;
	
	public static final int eventHistoryButton	= 0x7f06004e;
	
	public static final int eventHeadText	= 0x7f06004c;
	
	public static final int eventInfoText	= 0x7f060052;
	
	public static final int arrowImage	= 0x7f06005a;
	
	public static final int rouletteImage	= 0x7f060059;
	
	public static final int rouletteBg	= 0x7f060058;
	
	public static final int eventWayTitleText	= 0x7f06005c;
	
	public static final int eventWayText	= 0x7f06005d;
	
	/**
	 * From joinButton at 0x7f060062 to privacyCheckText at 0x7f060069, the values run without a
	 * break. Each box is followed in value by its check button and then its check text.
	 */
	public static final int joinButton	= 0x7f060062;
	
	public static final int serviceButton	= 0x7f060063;
	
	public static final int serviceCheckButton	= 0x7f060065;
	
	public static final int serviceCheckText	= 0x7f060066;
	
	public static final int serviceBox	= 0x7f060064;
	
	public static final int privacyCheckText	= 0x7f060069;
	
	public static final int privacyCheckButton	= 0x7f060068;
	
	public static final int privacyBox	= 0x7f060067;
	
	public static final int loginButton	= 0x7f06006a;
	
	public static final int mainEventBox	= 0x7f06006b;
	
	public static final int distanceText	= 0x7f06006c;
	
	public static final int eventText	= 0x7f06006d;
	
	public static final int messageText	= 0x7f06006e;
	
	/**
	 * snsFavoriteCountText is declared after the other two count fields, yet its value,
	 * 0x7f060072, lies between theirs.
	 */
	public static final int snsBox	= 0x7f06006f;
	
	public static final int snsImage	= 0x7f060070;
	
	public static final int snsCommentText	= 0x7f060071;
	
	public static final int snsCommentCountText	= 0x7f060073;
	
	public static final int snsImageCountText	= 0x7f060074;
	
	public static final int snsFavoriteCountText	= 0x7f060072;
	
	public static final int locationText	= 0x7f060076;
	
	public static final int stampTextBox	= 0x7f060077;
	
	public static final int stampCurrent	= 0x7f060078;
	
	public static final int stampTotal	= 0x7f060079;
	
	public static final int storeImage	= 0x7f060075;
	
	public static final int couponBox	= 0x7f06007a;
	
	public static final int storeAddressShort	= 0x7f06007b;
	
	public static final int storeAddress	= 0x7f06007c;
	
	/**
	 * couponName is 0x7f060040 and couponName2 is 0x7f060043. The digit does not make them
	 * adjacent, because couponImage and couponImageMask sit between them.
	 */
	public static final int couponImage	= 0x7f060041;
	
	public static final int couponImageMask	= 0x7f060042;
	
	public static final int couponName2	= 0x7f060043;
	
	public static final int couponDescription	= 0x7f060045;
	
	public static final int scrollView	= 0x7f060044;
	
	/**
	 * snsContainer, at 0x7f0600eb, sits with snsImageContainer and snsCommentContainer (0x7f0600ec
	 * and 0x7f0600ed), not with snsBox's 0x7f06006f.
	 */
	public static final int snsContainer	= 0x7f0600eb;
	
	public static final int newIcon	= 0x7f06007e;
	
	public static final int emptyBox	= 0x7f0600a0;
	
	/**
	 * emailEdit, passwordEdit and passwordReEdit run from 0x7f06005f to 0x7f060061, declared here
	 * in the reverse order.
	 */
	public static final int passwordReEdit	= 0x7f060061;
	
	public static final int passwordEdit	= 0x7f060060;
	
	public static final int scrollContainer	= 0x7f06005e;
	
	public static final int emailEdit	= 0x7f06005f;
	
	public static final int deleteButton	= 0x7f060082;
	
	public static final int stampCardBox	= 0x7f060083;
	
	public static final int stampBox	= 0x7f060084;
	
	public static final int stampItemBox	= 0x7f060088;
	
	public static final int stampEditButton	= 0x7f060089;
	
	public static final int stampText	= 0x7f06008a;
	
	public static final int stampImage	= 0x7f06008b;
	
	public static final int stampImageMask	= 0x7f06008c;
	
	/**
	 * The twelve setting fields fill 0x7f0600bf to 0x7f0600ca and are interleaved with unrelated
	 * fields below. Each icon field is one above its row: for example, settingPush is 0x7f0600c0
	 * and settingPushIcon is 0x7f0600c1.
	 */
	public static final int settingVersionButton	= 0x7f0600c7;
	
	public static final int textView	= 0x7f06007d;
	
	public static final int settingVersion	= 0x7f0600c5;
	
	public static final int settingSend	= 0x7f0600c8;
	
	public static final int settingNotiIcon	= 0x7f0600c3;
	
	public static final int oldCloseButton	= 0x7f060087;
	
	public static final int settingKakao	= 0x7f0600c9;
	
	public static final int settingTutorial	= 0x7f0600ca;
	
	public static final int settingNoti	= 0x7f0600c2;
	
	public static final int titleText	= 0x7f0600cb;
	
	public static final int settingHelp	= 0x7f0600c4;
	
	public static final int settingPush	= 0x7f0600c0;
	
	public static final int settingVersionText	= 0x7f0600c6;
	
	public static final int settingMyInfo	= 0x7f0600bf;
	
	public static final int settingPushIcon	= 0x7f0600c1;
	
	public static final int noResultBox	= 0x7f0600b8;
	
	public static final int listView	= 0x7f06009e;
	
	/**
	 * test_server, test_image and the three btn_ fields are consecutive from 0x7f0600ba to
	 * 0x7f0600be in declaration order, directly below settingMyInfo in value.
	 */
	public static final int test_server	= 0x7f0600ba;
	
	public static final int test_image	= 0x7f0600bb;
	
	public static final int btn_default	= 0x7f0600bc;
	
	public static final int btn_test1	= 0x7f0600bd;
	
	public static final int btn_test2	= 0x7f0600be;
	
	public static final int ownerMessage	= 0x7f0600d3;
	
	public static final int eventBox	= 0x7f0600d8;
	
	public static final int eventDate	= 0x7f0600da;
	
	public static final int saveButton	= 0x7f060085;
	
	public static final int eventTitle	= 0x7f0600d9;
	
	/**
	 * By value the event box fields run eventLeftArrow, eventBox, eventTitle, eventDate,
	 * eventRightArrow, from 0x7f0600d7 to 0x7f0600db.
	 */
	public static final int eventLeftArrow	= 0x7f0600d7;
	
	public static final int eventViewPageBox	= 0x7f0600d4;
	
	public static final int eventRightArrow	= 0x7f0600db;
	
	/**
	 * LayoutIds.ray_menu shares this name but holds 0x7f03001a, so the class name is needed
	 * wherever both are in scope.
	 */
	public static final int ray_menu			= 0x7f0600e5;
	
	public static final int addressText		= 0x7f06009c;
	
	/**
	 * This name also exists in LayoutIds, as 0x7f030006. Here the stub field below is one lower,
	 * at 0x7f060029.
	 */
	public static final int abs__action_mode_bar	= 0x7f06002a;
	
	public static final int abs__action_mode_bar_stub	= 0x7f060029;
	
	public static final int abs__home	= 0x7f06000e;
	
	public static final int abs__imageButton	= 0x7f060016;
	
	public static final int abs__textButton	= 0x7f060017;
	
	/**
	 * This holds the highest value in the class, so any new field placed after the range would
	 * start at 0x7f060104.
	 */
	public static final int action_settings	= 0x7f060103;
	
	public static final int birthEdit	= 0x7f0600a1;
	
	public static final int callButton	= 0x7f0600e1;
	
	public static final int commentEdit	= 0x7f0600cf;
	
	public static final int couponCheckBox	= 0x7f0600b1;
	
	public static final int couponName	= 0x7f060040;
	
	public static final int dateText	= 0x7f060081;
	
	public static final int eventMessage	= 0x7f060050;
	
	public static final int eventMessageBox	= 0x7f06004f;
	
	public static final int eventViewPage	= 0x7f0600d5;
	
	public static final int extended_container	= 0x7f060033;
	
	public static final int facebookButton	= 0x7f060091;
	
	public static final int focusButton	= 0x7f060099;
	
	public static final int fragmentContainer	= 0x7f0600a9;
	
	public static final int genderEdit	= 0x7f0600a2;
	
	public static final int gpsWarningBox	= 0x7f0600ab;
	
	public static final int hybrid	= 0x7f060004;
	
	public static final int inaviButton	= 0x7f0600e0;
	
	public static final int infoPasswordButton	= 0x7f060090;
	
	public static final int listButton	= 0x7f060096;
	
	public static final int listReflashBox	= 0x7f06008d;
	
	public static final int listReflashIcon	= 0x7f06008e;
	
	public static final int listReflashText	= 0x7f06008f;
	
	public static final int listViewProgress	= 0x7f06009f;
	
	public static final int loading_text	= 0x7f0600b0;
	
	public static final int logoutButton	= 0x7f0600a3;
	
	public static final int mainViewContainer	= 0x7f0600e3;
	
	public static final int mainViewPager	= 0x7f060102;
	
	public static final int map	= 0x7f060093;
	
	public static final int mapButton	= 0x7f0600e2;
	
	public static final int menuContainer	= 0x7f0600e4;
	
	/**
	 * The four menu item fields run menuImage, menuName, menuPrice, menuDescription from
	 * 0x7f0600f5 to 0x7f0600f8, which is not the name order used here.
	 */
	public static final int menuDescription	= 0x7f0600f8;
	
	public static final int menuImage	= 0x7f0600f5;
	
	public static final int menuName	= 0x7f0600f6;
	
	public static final int menuPrice	= 0x7f0600f7;
	
	public static final int moreIcon	= 0x7f0600fc;
	
	public static final int moreText	= 0x7f0600fb;
	
	public static final int nfcSettingButton	= 0x7f0600f9;
	
	public static final int nickEdit	= 0x7f0600ce;
	
	public static final int nickText	= 0x7f0600d1;
	
	public static final int notiBox	= 0x7f0600b2;
	
	public static final int noticeCheckBox	= 0x7f0600b3;
	
	public static final int okButton	= 0x7f060056;
	
	public static final int oldCloseButtonBox	= 0x7f060086;
	
	public static final int openText	= 0x7f0600ae;
	
	public static final int optionBox	= 0x7f060094;
	
	public static final int parkingIcon	= 0x7f0600e8;
	
	public static final int phoneEdit	= 0x7f060055;
	
	public static final int photoBackButton	= 0x7f0600a6;
	
	public static final int photoMoreButton	= 0x7f0600a8;
	
	public static final int photoTitle	= 0x7f0600a7;
	
	/**
	 * populaBox, populaScrollView and populaContainer follow the same box, scroll view, container
	 * sequence as recommentBox, recommendScrollView and recommendContainer, at 0x7f0600f2 to
	 * 0x7f0600f4.
	 */
	public static final int populaBox	= 0x7f0600f2;
	
	public static final int populaContainer	= 0x7f0600f4;
	
	public static final int populaScrollView	= 0x7f0600f3;
	
	public static final int progressBar	= 0x7f0600cd;
	
	public static final int progressBox	= 0x7f0600b9;
	
	public static final int recommendContainer	= 0x7f0600f1;
	
	public static final int recommendScrollView	= 0x7f0600f0;
	
	public static final int recommentBox	= 0x7f0600ef;
	
	public static final int reservationIcon	= 0x7f0600e9;
	
	public static final int satellite	= 0x7f060002;
	
	public static final int saveBox	= 0x7f0600d6;
	
	public static final int searchButton	= 0x7f0600b7;
	
	public static final int searchClearButton	= 0x7f0600b6;
	
	public static final int searchEdit	= 0x7f0600b5;
	
	public static final int serverEditBox	= 0x7f0600b4;
	
	public static final int slidingCloseBox	= 0x7f0600af;
	
	public static final int slidingOpenBox	= 0x7f0600ad;
	
	public static final int slidingTitleBox	= 0x7f0600ac;
	
	public static final int smokIcon	= 0x7f0600e7;
	
	public static final int snsCommentContainer	= 0x7f0600ed;
	
	public static final int snsCommentMoreButton	= 0x7f0600ee;
	
	public static final int snsFavoriteBox	= 0x7f0600dd;
	
	public static final int snsFavoriteIcon	= 0x7f0600de;
	
	public static final int snsFavoriteText	= 0x7f0600df;
	
	public static final int snsImageContainer	= 0x7f0600ec;
	
	public static final int startButton	= 0x7f06005b;
	
	public static final int statusText	= 0x7f0600d0;
	
	public static final int storeBox	= 0x7f06009a;
	
	public static final int storeButton	= 0x7f06009b;
	
	public static final int storeDescriptionText	= 0x7f0600ea;
	
	public static final int storeInfo	= 0x7f0600d2;
	
	/**
	 * tab2 and tab3 are each one below their container: 0x7f0600fe and 0x7f0600ff, then 0x7f060100
	 * and 0x7f060101. tab1, at 0x7f0600fa, is three below tabContainer1, because moreText and
	 * moreIcon take the values between.
	 */
	public static final int tab1	= 0x7f0600fa;
	
	public static final int tab2	= 0x7f0600fe;
	
	public static final int tab3	= 0x7f060100;
	
	public static final int tabContainer1	= 0x7f0600fd;
	
	public static final int tabContainer2	= 0x7f0600ff;
	
	public static final int tabContainer3	= 0x7f060101;
	
	public static final int tabsBox	= 0x7f0600aa;
	
	public static final int tappMapView	= 0x7f06009d;
	
	public static final int terrain	= 0x7f060003;
	
	public static final int text	= 0x7f060092;
	
	public static final int toolBox	= 0x7f060095;
	
	public static final int userImage	= 0x7f06007f;
	
	public static final int userName	= 0x7f060080;
	
	public static final int viewTouchImage	= 0x7f0600a4;
	
	public static final int viewTouchImageProgress	= 0x7f0600a5;
	
	public static final int visibleMapButton	= 0x7f060098;
	
	public static final int visibleMapButtonBox	= 0x7f060097;
	
	public static final int webView	= 0x7f0600cc;
	
	public static final int wifiIcon	= 0x7f0600e6;
	
	/**
	 * Although it is the last field declared, this is 0x7f060005, among the lowest values, so the
	 * end of the list is not the end of the range.
	 */
	public static final int wrap_content	= 0x7f060005;
	
}
