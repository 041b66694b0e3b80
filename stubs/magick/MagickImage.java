/*
 * Stand-in for android-lib-magick's MagickImage (a JNI binding of ImageMagick, not served). The
 * native converter is not available, so writeImage converts nothing and reports false.
 */
package magick;

public class MagickImage {
    private final ImageInfo source;
    private String format;
    private String fileName;

    public MagickImage(ImageInfo source) {
        this.source = source;
    }

    public void setImageFormat(String format) {
        this.format = format;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean writeImage(ImageInfo info) {
        return false;
    }
}
