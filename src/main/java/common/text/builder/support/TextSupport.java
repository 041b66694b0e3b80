package common.text.builder.support;

/** Name formatting for the jcaos log lines. */
public class TextSupport {
    /** The last count parts of name, split at separator (the simple class name for ".", 1). */
    public static String formatClassName(Class cls, String separator, int count, String name) {
        String[] parts = name.split(java.util.regex.Pattern.quote(separator));
        StringBuilder out = new StringBuilder();
        for (int i = Math.max(0, parts.length - count); i < parts.length; i++) {
            out.append(out.length() > 0 ? separator : "").append(parts[i]);
        }
        return out.toString();
    }
}
