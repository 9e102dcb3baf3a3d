/*
 * Gathers intent extra names, an action name and numeric event codes as static constants, beside a
 * single final field filled by the constructor; the constants are inlined into callers at compile
 * time.
 */
package unnamed;

/**
 * 인텐트 관련 키.
 * 
 */
public class IntentKeys {

	final Host host;

	public IntentKeys(Host host) {
		this.host = host;
	}

	/**
	 * The eight event codes run one apart, from 4402 here to 4409 at eventCodeEight, so a switch
	 * over them has exactly these eight values to match.
	 */
	public static final int eventCodeOne = 4402;
	public static final int eventCodeTwo = 4403;
	public static final int eventCodeThree = 4404;
	public static final int eventCodeFour = 4405;
	public static final int eventCodeFive = 4406;
	public static final int eventCodeSix = 4407;
	public static final int eventCodeSeven = 4408;
	public static final int eventCodeEight = 4409;
	
	public static final String actionPushReceiver = "action_push_receiver";
	
	/**
	 * From dataTappBaseModel through dataNewIcon, each key's text is its own name in lower case
	 * with underscores; sender and receiver must use the same constant for a value to be found.
	 */
	public static final String dataTappBaseModel = "data_tapp_base_model";
	
	public static final String dataBundle = "data_bundle";
	
	public static final String dataEventGuideModel = "data_event_guide_model";

	public static final String dataSplashLaunch = "data_splash_launch";

	public static final String dataBackPressedEnable = "data_back_pressed_enable";
	
	public static final String dataActionbarTitle = "data_actionbar_title";
	
	public static final String dataTitle = "data_title";
	
	public static final String dataMessage = "data_message";
	
	public static final String dataNewIcon = "data_new_icon";

	public static final String cpnPub = "cpn_pub"; // 쿠폰
													// 발행

	public static final String cpnTs = "cpn_ts"; // 쿠폰
													// 만료
													// 예정

	public static final String nwsSpc = "nws_spc";// 특별한
													// 소식(추첨
													// 등)

	public static final String ntcNws = "ntc_nws";// 특별한
													// 소식(일반)

	public static final String nwsHot = "nws_hot";// 최신
													// 소식(HOT
													// 플레이스)

	public static final String nwsNtp = "nws_ntp";// 최신 소식(new
													// Place)

	public static final String nwsSto = "nws_sto";// 최신
													// 소식(최신
													// 뉴스)

	public static final String tappUrl = "tapp_url";

}
