package unnamed;

/**
 * 실제 요청할 정보 및 응답에 대하여 mapping할 모델 class이름을 담는다.
 *
 */
public class ApiRequest {
	
	/** 요청 URL */
	public String url;
	
	/** HTTP 메소드 */
	public HttpMethod method;
	
	/** 응답을 mapping할 모델 class 이름 */
	public String modelClassName;
	
	// constructor
	public ApiRequest(HttpMethod method, String modelClassName) {
		// This constructor leaves url null; set it before executing or the client is given a null
		// URL.
		this.method = method;
		this.modelClassName = modelClassName;
	}
	
	// constructor
	public ApiRequest(String url, HttpMethod method, String modelClassName) {
		// A null modelClassName means the response is parsed as TappBaseModel.
		this.url = url;
		this.method = method;
		this.modelClassName = modelClassName;
	}	
}
