/*
 * Static string helpers with no shared state: slash-token reordering, gender code mapping and
 * labels, email checking, emptiness tests that treat the text "null" as empty, truncation, suffix
 * removal, lenient integer parsing and markup stripping.
 */
package unnamed;

import android.content.Context;

import com.eltevia.tappplace.R;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Splits on slashes and joins the third, first and second tokens with no separator, e.g. a/b/c
     * gives cab; fewer than three tokens throw NoSuchElementException and extra tokens are
     * ignored.
     */
    public static String rotateTokens(String birthday) {

        if (birthday == null)
            return null;

        StringTokenizer st = new StringTokenizer(birthday, "/");
        StringBuilder sb = new StringBuilder();

        String month = st.nextToken();
        String day = st.nextToken();
        String year = st.nextToken();

        sb.append(year).append(month).append(day);

        return sb.toString();
    }

    /**
     * Matching is exact and case-sensitive, so Male gives u just like null or any other text.
     */
    public static String toGenderCode(String genderName) {

        if (genderName == null)
            return "u";

        if (genderName.equals("male")) {
            return "m";
        } else if (genderName.equals("female")) {
            return "f";
        } else
            return "u";
    }

    public static boolean isValidEmail(String email) {
        Pattern pattern = Pattern
                .compile("^\\w+(?:\\.\\w+)*@(?:\\w+\\.)+\\w+$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * The literal text "null" counts as empty, matching what String.valueOf makes of a null
     * reference.
     */
    public static boolean hasValue(String value) {
        return (value != null && value.length() != 0 && !value.equals("null"));
    }

    /**
     * 둘 다 값이 있고 같거나, 둘 다 비어 있으면 true
     */
    public static boolean isEqualOrBothEmpty(String a, String b) {

        // All empty forms count alike, so (null, "") and ("null", null) both give true.
        return ((hasValue(a) && hasValue(b) && a.equals(b)) || (!hasValue(a) && !hasValue(b)));
    }


    /**
     * The result is at most truncatedLen plus three characters, e.g. ("abcdef", 3) gives abc...; a
     * negative length makes substring throw.
     */
    public static CharSequence truncateWithEllipsis(String text, int truncatedLen) {

        if (text == null || text.length() <= truncatedLen)
            return text;

        return text.substring(0, truncatedLen) + "...";
    }

    /*
     * 성별 코드로 이름 반환
     */
    public static String getGenderLabel(Context context, String code) {
        if (code == null) {
            return context.getResources().getString(
                    R.string.user_gender_not_telling);
        } else if (code.equals("m")) {
            return context.getResources().getString(R.string.user_gender_male);
        } else if (code.equals("f")) {
            return context.getResources()
                    .getString(R.string.user_gender_female);
        } else if (code.equals("d")) {
            // The code d yields an empty label, while null and unknown codes such as u fall back
            // to the not-telling text.
            return "";
        } else {
            return context.getResources().getString(
                    R.string.user_gender_not_telling);
        }
    }

    /**
     * The source must be strictly longer than the suffix, so ("file.txt", ".txt") gives file but
     * (".txt", ".txt") comes back unchanged; null arguments throw.
     */
    public static String removeSuffix(String source, String suffix) {

        if ( source.length() > suffix.length()
                && source.substring(source.length() - suffix.length(), source.length()).equals(suffix)) {

            return source.substring(0, source.length() - suffix.length());
        }

        return source;
    }

    /**
     * Returns 0 for null, empty or non-numeric text as well as for "0", so callers cannot tell
     * these cases apart.
     */
    public static int parseIntSafe(String s) {
        int result = 0;
        try {
            result = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            result = 0;
        }

        return result;
    }

    /*
     *  앞의 네 패턴은 지우고 마지막 패턴은 공백으로 바꾼다
     */
    public static String stripFormatting(String xhtmlString) {

        if (xhtmlString == null) {
            return null;
        }
        // Each pattern runs on the previous result, so the three element patterns are removed
        // before the generic tag pattern, and runs of whitespace become single spaces last.
        Matcher m = FormatPatterns.headElement.matcher(xhtmlString);
        String stripped = m.replaceAll("");
        m = FormatPatterns.scriptElement.matcher(stripped);
        stripped = m.replaceAll("");
        m = FormatPatterns.styleElement.matcher(stripped);
        stripped = m.replaceAll("");

        m = FormatPatterns.anyTag.matcher(stripped);
        stripped = m.replaceAll("");
        m = FormatPatterns.whitespaceRun.matcher(stripped);
        stripped = m.replaceAll(" ");

        return stripped;

    }
}
