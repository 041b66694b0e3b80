/*
 * Touch handler for one image key of ActivityHost's keypad. On press it shows a tooltip preview of
 * the key image. On release it hides the preview and, if the input has room, does the following:
 * advances the cursor, decodes the key from the view tag, and stores one encrypted byte in the
 * digit buffer. For non-encrypted configs it also stores a masked row string and resubmits all
 * strings joined so far. The cursor, digit buffer, digit strings and layout state live in
 * ActivityHost and are reached only through its static accessors.
 */
package com.melvivio.nfilter;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class ImageKeyTouchListener implements View.OnTouchListener {
    public final ActivityHost owner;
    /**
     * Position of this key, used with the view to pick the key image shown in the tooltip.
     */
    public final int keyIndex;

    public ImageKeyTouchListener(ActivityHost owner, int keyIndex) {
        this.owner = owner;
        this.keyIndex = keyIndex;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int orientation = this.owner.context.getResources().getConfiguration().orientation;
        int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // The preview is skipped when the release version code is 3, in landscape (orientation
            // 2 is ORIENTATION_LANDSCAPE), or when the config is not active. The release branch
            // tests the same condition, so only a shown preview gets hidden.
            if(releaseVersion != 3 && orientation != 2 && this.owner.config.isActive()) {
                ActivityHost.getToolTipView(this.owner).invalidate();
                int[] position = this.owner.computeToolTipPosition(view);
                BitmapFactory.decodeResource(this.owner.context.getResources(), ActivityHost.keyImageIdOf(this.owner, view, this.keyIndex));
                ActivityHost.showToolTipOf(this.owner, ActivityHost.keyImageIdOf(this.owner, view, this.keyIndex), position);
            }
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            if(releaseVersion != 3 && orientation != 2 && this.owner.config.isActive()) {
                ActivityHost.hideToolTipOf(this.owner);
            }

            // With no room left, the key is dropped and only the completion check at the end runs.
            if(ActivityHost.hasRoomOf(this.owner)) {
                ActivityHost.setDeleting(this.owner, false);
                // The cursor moves before anything is written, so the digit string and buffer
                // entries for this key land at the incremented position.
                ActivityHost.incrementCursor(this.owner);
                byte[] keyBytes = ActivityHost.decodeKeyOf(this.owner, view.getTag());
                if(!this.owner.config.isEncrypted()) {
                    // Two bytes from getRange(1, 10) choose the chunk and the offset. Both are
                    // read as unsigned values, giving numbers from 0 to 255.
                    byte[] randomBytes = this.owner.keyStore.getRange(1, 10);
                    byte row = randomBytes[0];
                    int column = randomBytes[1] & 255;
                    byte[] rowBytes = this.owner.keyStore.getChunk(row & 255);
                    rowBytes[column] = keyBytes[0];
                    StringBuffer masked = new StringBuffer();

                    // Keeps the key byte at its column and maps every other byte to a printable filler character
                    for(int index = 0; index < rowBytes.length; ++index) {
                        int charCode;
                        if(index == column) {
                            charCode = rowBytes[index] & 255;
                        } else {
                            // Every other byte becomes printable ASCII from 33 to 126. For
                            // example, byte value 200 gives 200 % 94 + 33 = 45, which is '-'. The
                            // key byte at the chosen column stays as it is.
                            charCode = (rowBytes[index] & 255) % 94 + 33;
                        }

                        masked.append((char)charCode);
                    }

                    ActivityHost.getDigitStrings(this.owner)[ActivityHost.getCursor(this.owner)] = masked.toString();
                }

                // Only the first byte of the encrypted result is kept for each key.
                ActivityHost.getDigitBuffer(this.owner)[ActivityHost.getCursor(this.owner)] = NFilterUtils.getInstance().encrypt(keyBytes)[0];
                if(ActivityHost.getToolTipView(this.owner) != null) {
                    ActivityHost.getToolTipView(this.owner).invalidate();
                }

                if(!this.owner.config.isEncrypted()) {
                    String joined = "";

                    // Concatenates the strings at indexes 0 through the cursor in order, so the
                    // submitted value covers every key entered so far, not just this one.
                    for(int index = 0; index < ActivityHost.getCursor(this.owner) + 1; ++index) {
                        if(!ActivityHost.getDigitStrings(this.owner)[index].equals(null)) {
                            joined = (new StringBuilder()).insert(0, joined).append(ActivityHost.getDigitStrings(this.owner)[index]).toString();
                        } else {
                            NFilterLOG.i(SecureInputLayout2.decodeString(""), NFilterController.decode(""));
                        }
                    }

                    // getBytes() here uses the platform default charset.
                    this.owner.config.submit(joined.getBytes());
                }

                ActivityHost.dispatchKeysOf(this.owner, 0L);
                // The layout moves to the next state only when three things hold: it is in this
                // state, it is not hidden, and the config reports completion. The same check
                // follows the no-room path, so a full input can still complete.
                if(ActivityHost.getLayoutState(this.owner) == -6247240307665525874L && !ActivityHost.isHidden(this.owner) && this.owner.config.isCompleted()) {
                    ActivityHost.callApplyState(this.owner, 854218771530054135L);
                }

                return false;
            }

            if(ActivityHost.getLayoutState(this.owner) == -6247240307665525874L && !ActivityHost.isHidden(this.owner) && this.owner.config.isCompleted()) {
                ActivityHost.callApplyState(this.owner, 854218771530054135L);
            }
        }

        return false;
    }
}
