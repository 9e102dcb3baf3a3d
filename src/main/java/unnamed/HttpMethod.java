package unnamed;

/**
 * HTTP 메소드.
 *
 */
public enum HttpMethod {

    GET("GET"),
    POST("POST");
	
	private String label;
	
	// constructor
	HttpMethod(String label) {
		// The label is what toString returns, so it must match the HTTP verb name.
		this.label = label;
	}
	
	// get label
	@Override
	public String toString() {
		return label;
	}
}
