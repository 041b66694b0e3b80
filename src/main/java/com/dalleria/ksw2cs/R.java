package com.dalleria.ksw2cs;

/**
 * Resource ids of the certificate UI library, which shares the app's resources.
 */
public final class R {
	private R() {
	}

	public static final class layout {
		public static final int progress_dialog = kr.go.cyrolor.android.R.layout.progress_dialog;

		private layout() {
		}
	}
}
