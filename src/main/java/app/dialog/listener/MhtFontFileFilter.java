/*
 * Accepts file names ending in the lower-case .ttf suffix; the directory is ignored.
 */
package app.dialog.listener;

import java.io.File;
import java.io.FilenameFilter;

public final class MhtFontFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String filename) {
        return filename.endsWith(".ttf");
    }
}
