package unnamed;

/**
 * API 호출시 발생하는 예외.
 * 
 */
public class ServiceException extends Exception {

	/**
	 * Bump this value if the serialized fields change.
	 */
	private static final long serialVersionUID = 1L;

	private String errorCode;
	
	private String detail;
	
	/**
	 * 기본 생성자.
	 */
	public ServiceException() {
	}
	
	/**
	 * 생성자
	 * @param cause 원래의 예외
	 */
	public ServiceException(Throwable cause) {
		super(cause);
	}
	
	/**
	 * 생성자
	 * @param errorCode 에러 코드.
	 */
	public ServiceException(String errorCode) {
		// This constructor leaves detail null, so getMessage returns null and toString prints
		// "[code]: null".
		this.errorCode = errorCode;
	}
	
	/**
	 * 생성자
	 * @param errorCode 에러 코드.
	 * @param detail 상세 내용.
	 */
	public ServiceException(String errorCode, String detail) {
		// Passing detail to super as well keeps the Throwable message in line with the detail
		// field.
		super(detail);
		
		this.errorCode = errorCode;
		this.detail = detail;
	}

	/**
	 * 에러 코드
	 * @param errorCode 에러 코드
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * 상세 내용
	 * @param detail 상세 내용
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	/**
	 * 에러 코드 반환
	 * @return 에러 코드
	 */
	public String getErrorCode() {
		return this.errorCode;
	}
	
	/**
	 * The message comes only from detail, so an exception built from a cause alone reports null
	 * even when the cause has a message.
	 */
	@Override
	public String getMessage() {
		return this.detail;
	}
	
	@Override
	public String toString() {
		// Example: code "E01" with detail "timeout" produces "[E01]: timeout".
		StringBuilder result = new StringBuilder();
		result.append("[").append(this.errorCode).append("]: ");
		result.append(this.detail);
		return result.toString();
	}
}
