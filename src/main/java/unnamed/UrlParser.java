package unnamed;

import android.os.Bundle;

/**
 * Reads the parameters of a redirect URL, such as fbconnect://success?...#access_token=...,
 * into a Bundle. Both the query and the fragment are read; a fragment value replaces a query
 * value of the same name.
 */
public class UrlParser {

    public static Bundle parseUrl(String url) {
        Bundle params = new Bundle();

        int fragmentStart = url.indexOf('#');
        // The '?' is looked for only before '#', so a '?' inside the fragment does not start a
        // query.
        String beforeFragment = (fragmentStart < 0) ? url : url.substring(0, fragmentStart);

        int queryStart = beforeFragment.indexOf('?');
        if (queryStart >= 0) {
            decodeInto(params, beforeFragment.substring(queryStart + 1));
        }
        // The fragment is read second so that its values overwrite query values.
        if (fragmentStart >= 0) {
            decodeInto(params, url.substring(fragmentStart + 1));
        }
        return params;
    }

    // "a=1&b=2" 형태의 문자열을 Bundle에 담는다.
    private static void decodeInto(Bundle params, String encoded) {
        for (String pair : encoded.split("&")) {
            // "&&" and a trailing '&' give empty pairs, which are skipped.
            if (pair.length() == 0) {
                continue;
            }
            // The limit of 2 keeps any further '=' in the value: "t=a=b" gives t the value "a=b".
            String[] kv = pair.split("=", 2);
            params.putString(UrlSchemeHandler.urlDecode(kv[0]), kv.length > 1 ? UrlSchemeHandler.urlDecode(kv[1]) : "");
        }
    }
}
