/*
 * Handles the confirm button of a delete dialog on a medicine screen: it asks the activity to
 * delete its product data, then shows a short toast with the success or failure string. The
 * activity is closed only when the delete succeeds.
 */
package app.log;

import android.content.DialogInterface;
import android.widget.Toast;

import com.brivovik.activity.basic.history.MedicineViewActivity;
import com.brivovik.common.util.ResourceChecker;

public final class MedicineFinishClickListener implements DialogInterface.OnClickListener {
    public final MedicineViewActivity activity;

    public MedicineFinishClickListener(MedicineViewActivity v) {
        this.activity = v;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int whch) {
        // On failure the method returns early and leaves the activity open.
        if (!MedicineViewActivity.deleteProductData(this.activity)) {
            Toast.makeText(this.activity.getApplicationContext(), ResourceChecker.getResString(this.activity.getResources(), this.activity.itemDeletedFailStringId), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), ResourceChecker.getResString(this.activity.getResources(), this.activity.itemDeletedStringId), Toast.LENGTH_SHORT).show();
        this.activity.finish();
    }
}
