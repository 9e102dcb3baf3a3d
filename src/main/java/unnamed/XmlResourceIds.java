package unnamed;

/**
 * Xml 리소스 키 정의.
 * 
 */
public final class XmlResourceIds {

	/**
	 * This ID must match the generated ID of the xml resource of the same name.
	 */
	public final static int nfc_tech_filter = 2131034112;
}
