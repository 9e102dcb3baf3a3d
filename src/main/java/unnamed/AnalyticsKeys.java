package unnamed;

/**
 * 애널리틱스 상수.
 * 
 */
public class AnalyticsKeys {

	/**
	 * 서비스 화면명.
	 */
	public static final String title = "ti";
	
	/**
	 * 서비스 화면 코드명.
	 */
	public static final String code = "cd";
	
	/**
	 * 이벤트 화면 코드명.
	 */
	public static final String eventCfCode = "evt_cf_cd";
	
	/**
	 * 서비스 화면 정보.
	 */
	public static final String ssKey = "ss";
	
	/**
	 * 이벤트 화면 정보.
	 */
	public static final String saKey = "sa";
	
	/**
	 * 이벤트 발생 화면 정보.
	 */
	public static final String eventCfSa = "evt_cf_sa";
	
	/**
	 * 서비스 플로우 코드 정보.
	 */
	public static final String scKey = "sc"; 
	
	/**
	 * 서비스 플로우 인덱스 정보.
	 */
	public static final String siKey = "si";
	
	/**
	 * The short two-letter values here are tracking parameter keys, so they must match the
	 * receiving side character for character.
	 */
	public static final String any = "any";
	
	/**
	 * 스마트 스탬프 카드 코드명.
	 */
	public static final String ssCode = "ss_cd";
	
	/**
	 * 이벤트 발생 화면명 Unknown값.
	 */
	public static final String unknown = "unknown";
	
	/**
	 * The host is stored here but not read within this class.
	 */
	final Host host;

	/**
	 * 생성자.
	 * 
	 */
	public AnalyticsKeys(Host host){
		this.host = host;
	}
	
}
