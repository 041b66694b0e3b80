package util.path;

/**
 * Something that names a file by its path.
 */
public interface FileStrings {
    String getPath();
}
