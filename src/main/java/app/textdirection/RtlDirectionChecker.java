/*
 * Answers whether a range of text is right-to-left by passing both overloads to FIRSTSTRONG_LTR,
 * which decides from the first strong directional character and falls back to left-to-right when
 * none is found.
 */
package app.textdirection;

import androidx.core.text.TextDirectionHeuristicsCompat;

import oz.util.android.TextDirectionHeuristicCompatSupport;

public final class RtlDirectionChecker implements TextDirectionHeuristicCompatSupport {

    @Override
    public final boolean isRtl(final CharSequence cs, final int start, final int count) {
        return TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR.isRtl(cs, start, count);
    }

    @Override
    public final boolean isRtl(final char[] buf, final int start, final int count) {
        return TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR.isRtl(buf, start, count);
    }
}
