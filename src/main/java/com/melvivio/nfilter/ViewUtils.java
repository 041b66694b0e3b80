/*
 * Static helpers: a character decoder that uses two XOR keys, and a recursive routine that
 * detaches drawables, backgrounds and children from a view tree. The private constructor keeps the
 * class from being instantiated.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ViewUtils {
    private ViewUtils() {
    }

    /**
     * The output has the input's length. Keys are counted from the end, so the first character
     * uses 0x33 for odd lengths and 0x59 for even ones. Applying the method twice gives back the
     * input.
     */
    public static String xorDecode(String input) {
        int length = input.length();
        char[] chars2 = new char[length];
        int j = length - 1;
        // Walks backwards, alternating the XOR key between 0x33 and 0x59
        while (j >= 0) {
            char currentCharacter = input.charAt(j);
            int k = j - 1;
            chars2[j] = (char) (currentCharacter ^ '3');
            if (k < 0) {
                break;
            }
            chars2[k] = (char) (input.charAt(k) ^ 'Y');
            k--;
            j = k;
        }

        return new String(chars2);
    }

    /**
     * Null input is ignored. Each view loses its background and drawing cache before its children
     * are processed.
     */
    public static void recycleView(View view) {
        if (view != null) {
            View view2;
            if (view.getBackground() != null) {
                // Clearing the callback removes the drawable's reference back to this view.
                view.getBackground().setCallback(null);
            }
            view.setBackgroundResource(0);
            if (view.getDrawingCache() != null) {
                view.getDrawingCache().recycle();
            }
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    viewGroup.removeView(viewGroup.getChildAt(i));
                    recycleView(viewGroup.getChildAt(i));
                }
                // AdapterView throws UnsupportedOperationException from removeAllViews, so groups
                // backed by an adapter skip this call.
                if (!(view instanceof AdapterView)) {
                    viewGroup.removeAllViews();
                }
            }
            // Image views also lose their foreground drawable. ImageButton extends ImageView, so
            // an ImageButton passes through both this block and the next.
            if (view instanceof ImageView) {
                view2 = view;
                if (((ImageView) view2).getDrawable() != null) {
                    ((ImageView) view2).getDrawable().setCallback(null);
                }
                ((ImageView) view2).setImageDrawable(null);
                if (((ImageView) view2).getBackground() != null) {
                    ((ImageView) view2).getBackground().setCallback(null);
                }
                ((ImageView) view2).setBackgroundResource(0);
            }
            if (view instanceof ImageButton) {
                view2 = view;
                if (((ImageButton) view2).getDrawable() != null) {
                    ((ImageButton) view2).getDrawable().setCallback(null);
                }
                ((ImageButton) view2).setImageDrawable(null);
                if (((ImageButton) view2).getBackground() != null) {
                    ((ImageButton) view2).getBackground().setCallback(null);
                }
                ((ImageButton) view2).setBackgroundResource(0);
            }
        }
    }
}
