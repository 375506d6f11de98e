package util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pattern helpers for the links and pages the downloaders read.
 */
public class RegexUtil {

    // The link pattern the downloader screens use.
    public static final String LINK = "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)";

    /**
     * Group 1 of the first match of pattern in text, or "" when nothing matches.
     */
    public static String extract(String text, String pattern) {
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * The content of a page's Open Graph tag, such as "og:video", or "" when the page has none.
     */
    public static String metaTag(String html, String property) {
        return extract(html, "property=\"" + property + "\" content=\"([^\"]+)\"");
    }
}
