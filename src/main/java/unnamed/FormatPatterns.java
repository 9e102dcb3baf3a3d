package unnamed;

import java.util.regex.Pattern;

/**
 * Patterns StringUtils.stripFormatting uses to turn an XHTML error page from the server into plain
 * text: the head, script and style blocks, then every remaining tag, are removed and runs of white
 * space become one space.
 */
public class FormatPatterns {

	/**
	 * The reluctant .*? with DOTALL lets each block end at its first closing tag and span lines.
	 * These blocks go before anyTag, so their script and style text does not survive as plain
	 * text.
	 */
	public static final Pattern headElement = Pattern.compile("<head[^>]*>.*?</head\\s*>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	public static final Pattern scriptElement = Pattern.compile("<script[^>]*>.*?</script\\s*>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	public static final Pattern styleElement = Pattern.compile("<style[^>]*>.*?</style\\s*>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * This removes the tags only. The text between tags stays.
	 */
	public static final Pattern anyTag = Pattern.compile("<[^>]*>");

	public static final Pattern whitespaceRun = Pattern.compile("\\s+");
}
