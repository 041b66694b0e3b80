/*
 * Stand-in for android-lib-magick's ImageInfo (a JNI binding of ImageMagick, not served): it only
 * names the image file.
 */
package magick;

public class ImageInfo {
    private final String fileName;

    public ImageInfo(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
