package app.common.ui.widget.spinner;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/** The page's loading spinner: a see-through dialog that SpinnerPlugin fills with a ProgressBar. */
public class SpinnerDialog extends Dialog {
    public SpinnerDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
