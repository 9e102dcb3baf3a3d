package unnamed;

/**
 * 단말 정보 관련 상수.
 * 
 */
public class DeviceInfoKeys {

	/**
	 * This value is a placeholder that has to be replaced before any request is made.
	 */
	public static final String partnerCode = "YOUR_PARTNER_CODE";
	
	/**
	 * 앱 마켓 배포 URL.
	 */
	public static final String placeStoreUrl = "market://details?id=com.example.app";
	
	/**
	 * INAVI 마켓 배포 URL.
	 */
	public static final String inaviStoreUrl = "market://details?id=com.thinkware.inaviair";
	
	/**
	 * 운영체제 명.
	 */
	public static final String os = "os";
	
	/**
	 * 운영체제 버전명.
	 */
	public static final String osVersion = "os_version";
	
	/**
	 * 애플리케이션 버전명.
	 */
	public static final String appVersion = "app_version";
	
	/**
	 * 모델명.
	 */
	public static final String model = "model";
	
	/**
	 * 단말 IP.
	 */
	public static final String ip = "ip";
	
	/**
	 * 운영체제 명(KEY VALUE).
	 */
	public static final String osName = "android";

	/**
	 * 단말 Device Id.
	 */
	public static final String deviceId = "device_id";
	
	/**
	 * Push 단말 토큰.
	 */
	public static final String registrationIds = "registration_ids";
	
	public static final String tappPlace = "tapp_place";

	public static final String imageCaptureCache = "image_capture_cache";

	public static final String subFragment = "sub_fragment";
	
	/**
	 * The host is kept here and is not used by this class.
	 */
	final Host host;
	
	/**
	 * 생성자.
	 * 
	 */
	public DeviceInfoKeys(Host host){
		this.host = host;
	}
	
}
