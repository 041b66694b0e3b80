package oz.util.android;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Content URIs for files the viewer hands to other apps (share, camera output, open with),
 * through the app's FileProvider ("<package>.provider", declared in the manifest).
 */
public class FileProviderSupport {
	public static Uri getUriForFileSimpleFile(Context context, File file) {
		return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
	}

	public static Uri getUriForFileSimplePath(Context context, String path) {
		return getUriForFileSimpleFile(context, new File(path));
	}
}
