/*
 * Builds a map app-link URL from latitude, longitude and title strings plus an integer zoom level,
 * using 12 when no level is given.
 */
package unnamed;

public class MapLinkBuilder {

	private static final String MAP_URL_FORMAT = "http://m.map.naver.com/appLink.nhn?version=5&app=Y&appMenu=location&pinType=site&lat=%s&lng=%s&title=%s&dlevel=%d";

	public static String buildMapUrl(String latitude, String longitude, String name) {
		return buildMapUrlWithLevel(latitude, longitude, name, 12);
	}

	public static String buildMapUrlWithLevel(String latitude, String longitude, String name, int level) {
		
		// For example ("37.5", "127.0", "Shop", 12) ends in
		// lat=37.5&lng=127.0&title=Shop&dlevel=12, and the URL is also printed to standard output.
		String url = String.format(MAP_URL_FORMAT, latitude, longitude, name, level);
		System.out.println(url);
		return url;
	}
	
}
