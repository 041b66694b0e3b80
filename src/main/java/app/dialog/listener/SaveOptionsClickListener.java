/*
 * Builds and shows the save-options dialog for an OZSaveView: a new untitled Dialog holding a
 * vertical light-gray LinearLayout, stored in optionDialog and saveOptionLayout. The layout's
 * content depends on the format selected in m_ctrlFormat. Before the dialog is shown, m_ctrlPath
 * is made non-editable, its soft keyboard is hidden and nativeOnOption is called.
 */
package app.dialog.listener;

import android.app.Dialog;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import oz.resource.OZAndroidResource;
import oz.viewer.ui.dlg.OZSaveView;

public final class SaveOptionsClickListener implements View.OnClickListener
{
    public final OZSaveView view;

    public SaveOptionsClickListener(OZSaveView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        // nullInit is called before any new dialog or layout objects are created.
        this.view.nullInit();
        InputMethodManager imm;
        this.view.optionDialog = new Dialog(this.view.m_context);
        this.view.optionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.view.saveOptionLayout = new LinearLayout(this.view.m_context);
        this.view.saveOptionLayout.setOrientation(LinearLayout.VERTICAL);
        this.view.saveOptionLayout.setBackgroundColor(Color.rgb(222, 222, 222));
        // The ozd entry gets the OZD view, which is also given the dialog. Every other format gets
        // a subtitle from resource 61079 and the tab view filling the layout.
        if ( this.view.m_ctrlFormat.getSelectedItem().toString().equals("OZ Report Data File(*.ozd)") )
        {
            this.view.saveOptionLayout.addView(this.view.getOZDView());
            this.view.getOZDView().setOptionDialog(this.view.optionDialog);
        }
        else
        {
            this.view.addSubTitleView(this.view.saveOptionLayout, OZAndroidResource.getResource(61079));
            this.view.saveOptionLayout.addView(this.view.tab(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        // TYPE_NULL and turning off focus in touch mode stop the path field from bringing up the
        // soft keyboard.
        this.view.m_ctrlPath.setInputType(InputType.TYPE_NULL);
        this.view.m_ctrlPath.setFocusableInTouchMode(false);
        imm = (InputMethodManager)this.view.m_context.getSystemService("input_method");
        imm.hideSoftInputFromWindow(this.view.m_ctrlPath.getWindowToken(), 0);
        // nativeOnOption runs after the layout is filled and before it becomes the dialog's
        // content.
        this.view.nativeOnOption();
        this.view.optionDialog.setContentView(this.view.saveOptionLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Sizing runs after setContentView and before show.
        this.view.dialogSizeSetting(this.view.optionDialog);
        this.view.optionDialog.show();
    }
}
