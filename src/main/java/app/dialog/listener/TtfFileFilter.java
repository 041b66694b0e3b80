/*
 * Accepts file names ending in ".ttf". The check is case-sensitive, so "A.TTF" is rejected.
 */
package app.dialog.listener;

import java.io.File;
import java.io.FilenameFilter;

public final class TtfFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File f, String name) {
        return name.endsWith(".ttf");
    }
}
