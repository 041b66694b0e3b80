/*
 * Runnable that stops voice recording by clicking the record-stop button of the dialog held by the
 * given error listener.
 */
package app.ui.callbacks;

public final class RecordStopRunnable implements Runnable {
    public final VoiceRecorderErrorListener holder;

    public RecordStopRunnable(VoiceRecorderErrorListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.voiceDialog.performRecordStopBtnClick();
    }
}
