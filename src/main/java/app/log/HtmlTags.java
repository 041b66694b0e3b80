package app.log;
/** Joins path and URL text pieces. */
public final class HtmlTags {
    public static String concat(String a, String b) { return a + b; }
    public static String fileUrl(String a, String b) { return a + b; }
}
