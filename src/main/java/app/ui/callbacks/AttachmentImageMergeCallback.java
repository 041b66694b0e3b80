/*
 * Connects the image merge manager to an attachment button. Merged bytes are added through native
 * code as a jpg attachment with an empty name, and the merge size limit also comes from native
 * code.
 */
package app.ui.callbacks;

import android.util.Size;

import oz.client.shape.ui.ICAttachmentButtonWnd;
import oz.client.shape.ui.imgmerge.ImageMergeManager;

public final class AttachmentImageMergeCallback implements ImageMergeManager.ImageMergeIneterface {
    public final ICAttachmentButtonWnd attachmentWnd;

    public AttachmentImageMergeCallback(ICAttachmentButtonWnd attachmentWnd) {
        this.attachmentWnd = attachmentWnd;
    }

    @Override
    public void setValue(byte[] data, int len) {
        attachmentWnd.nativeAddAttachment(data, len, "", "jpg");
    }

    @Override
    public Size getMergeImageMaxSize(int image_h, int image_w) {
        // Element 0 of the native array becomes the Size width and element 1 its height. The
        // cancel callback below does nothing.
        int[] temp_res_size = attachmentWnd.nativeGetMergeImageMaxSize(image_h, image_w);
        return new Size(temp_res_size[0], temp_res_size[1]);
    }

    @Override
    public void cancel() {

    }
}
