package oz.util;

import android.graphics.Rect;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.view.View;

import app.overlay.layout.MaskedCharSequence;
import app.overlay.layout.WeakViewSpan;
import app.overlay.layout.SpanRemover;

/**
 * Transformation method that shows each character of the input
 * as the given password character.
 */
public class OZPasswordTransformationMethod implements TransformationMethod, TextWatcher {
	
	/**
	 * Drops the marks that onTextChanged puts on a freshly typed character.
	 */
	private static void removeVisibleSpans(Spannable sp) {
		SpanRemover[] old = sp.getSpans(0, sp.length(), SpanRemover.class);

		for (int i = 0; i < old.length; i++) {
			sp.removeSpan(old[i]);
		}
	}
	
	private char mPasswordChar;
	public static char DOT = '\u2022';
	

	public OZPasswordTransformationMethod(char ch) {
		mPasswordChar = ch;
	}

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		if (source instanceof Spannable) {
			Spannable sp = (Spannable) source;

			/*
			 * Remove any references to other views that may still be
			 * attached.
			 */
			WeakViewSpan[] web = sp.getSpans(0, sp.length(), WeakViewSpan.class);
			// Removing older view spans first leaves only the latest view referenced. The
			// zero-length span at 0 is how onTextChanged finds that view.
			for (int i = 0; i < web.length; i++) {
				sp.removeSpan(web[i]);
			}
			removeVisibleSpans(sp);
			sp.setSpan(new WeakViewSpan(view), 0, 0, Spannable.SPAN_POINT_POINT);
		}

		return new MaskedCharSequence(source, mPasswordChar);
	}

	@Override
	public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
		// Losing focus drops any mark on a typed character.
		if (!focused && sourceText instanceof Spannable) {
			Spannable sp = (Spannable)sourceText;

			removeVisibleSpans(sp);
		}	
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s instanceof Spannable) {
			Spannable sp = (Spannable)s;

			// Find the spans that are mark spans and determine the appropriate view
			WeakViewSpan[] views = sp.getSpans(0, s.length(), WeakViewSpan.class);

			if(views.length != 0) {

				View view = null; // find first view still referenced

				// The first span whose view is still present wins. If there is none, nothing is
				// marked.
				for (int i = 0; view == null && i < views.length; i++) {
					view = (View) views[i].get();
				}

				if(view != null) {
					// Only insertions act here. Any earlier mark is removed, and only a single
					// typed character gets a new one, so pasting several characters marks none.
					// Deletions leave existing marks in place.
					if( count >  0) {
						removeVisibleSpans(sp);

						if( count == 1) {
							// Mark the single newly typed character
							sp.setSpan(new SpanRemover(sp, this), start, start+count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
