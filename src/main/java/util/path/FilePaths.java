/*
 * Appends a FileStrings path to a builder and returns all its text.
 */
package util.path;

public final class FilePaths {

    public static String appendPath(final FileStrings file, final StringBuilder builder) {
        builder.append(file.getPath());
        return builder.toString();
    }

}
