/*
 * Presents a password-style view of another character sequence. Each character reads as the
 * placeholder, or as the DOT constant when the placeholder is the null char. Characters inside the
 * NO_COPY_KEY span, or inside a SpanRemover span whose transformation method is itself attached to
 * the source, show through. charAt applies this rule to one character and getChars to a range, and
 * subSequence and toString build on getChars.
 */
package app.overlay.layout;

import android.text.GetChars;
import android.text.NoCopySpan;
import android.text.Spanned;
import android.text.TextUtils;

import oz.util.OZPasswordTransformationMethod;

public final class MaskedCharSequence implements GetChars, CharSequence {
  /**
   * Characters inside this span's range in a Spanned source are returned unmasked.
   */
  public static final Object NO_COPY_KEY;
  public CharSequence source;
  public char placeholder;

  static {
    NO_COPY_KEY = new NoCopySpan.Concrete();
  }

  public MaskedCharSequence(CharSequence source, char placeholder) {
    super();
    this.source = source;
    this.placeholder = placeholder;
  }

  @Override
  public final char charAt(int index) {
    if((this.source instanceof Spanned)) {
      Spanned spanned = (Spanned)this.source;
      // Both calls return -1 when the key is absent, so the range test masks every index unless a
      // SpanRemover reveals it.
      int keyStart = spanned.getSpanStart(MaskedCharSequence.NO_COPY_KEY);
      int keyEnd = spanned.getSpanEnd(MaskedCharSequence.NO_COPY_KEY);
      if((index < keyStart) || index >= keyEnd) {
        SpanRemover[] spans = spanned.getSpans(0, spanned.length(), SpanRemover.class);
        for(int i = 0; i < spans.length; i++) {
          if(spanned.getSpanStart(spans[i].transformationMethod) >= 0) {
            int spanStart = spanned.getSpanStart(spans[i]);
            int spanEnd = spanned.getSpanEnd(spans[i]);
            if(index >= spanStart && index < spanEnd) {
              return this.source.charAt(index);
            }
          }
        }

        char placeholder = this.placeholder;
        return placeholder == '\0' ? OZPasswordTransformationMethod.DOT : placeholder;
      }

      return this.source.charAt(index);
    }

    // A source that is not Spanned has no spans to consult, so every character is masked.
    char placeholder = this.placeholder;
    return placeholder == '\0' ? OZPasswordTransformationMethod.DOT : placeholder;
  }

  @Override
  public final void getChars(int start, int end, char[] dest, int destoff) {
    // Copy the real characters first, then overwrite the masked positions in place.
    TextUtils.getChars(this.source, start, end, dest, destoff);
    // With these -1 defaults, a source that is not Spanned fails the key range test at every
    // position and gets fully masked.
    int keyStart = -1;
    int keyEnd = -1;
    int count = 0;
    int[] starts = null;
    int[] ends = null;
    if((this.source instanceof Spanned)) {
      Spanned spanned = (Spanned)this.source;
      keyStart = spanned.getSpanStart(MaskedCharSequence.NO_COPY_KEY);
      keyEnd = spanned.getSpanEnd(MaskedCharSequence.NO_COPY_KEY);
      SpanRemover[] spans = spanned.getSpans(0, spanned.length(), SpanRemover.class);
      count = spans.length;
      starts = new int[count];
      ends = new int[count];
      for(int i = 0; i < count; i++) {
        // Spans whose method is not attached keep start and end at 0, an empty range that reveals
        // nothing.
        if(spanned.getSpanStart(spans[i].transformationMethod) >= 0) {
          starts[i] = spanned.getSpanStart(spans[i]);
          ends[i] = spanned.getSpanEnd(spans[i]);
        }
      }
    }

    // Mask every character outside the no-copy span unless a pending span still shows it
    for(int pos = start; pos < end; pos++) {
      if(pos < keyStart || pos >= keyEnd) {
        boolean visible = false;
        for(int i = 0; i < count; i++) {
          if(pos >= starts[i] && pos < ends[i]) {
            visible = true;
            break;
          }
        }

        if(!visible) {
          char placeholder = this.placeholder;
          if(placeholder == '\0') {
            placeholder = OZPasswordTransformationMethod.DOT;
          }
          // Example: with start 2 and destoff 5, position 4 is written to dest[7].
          dest[pos - start + destoff] = placeholder;
        }
      }
    }
  }

  @Override
  public final int length() {
    return this.source.length();
  }

  @Override
  public final CharSequence subSequence(int start, int end) {
    char[] chars = new char[end - start];
    this.getChars(start, end, chars, 0);
    return new String(chars);
  }

  @Override
  public final String toString() {
    return this.subSequence(0, this.source.length()).toString();
  }
}
