/*
 * Applies a tap on a radio list row to the checked flags of the adapter's RadioChoiceList. Based
 * on the list's selectable and locked flags, it clears the other rows and then toggles or sets the
 * tapped row. It then either confirms at once, or updates the prev/next state and refreshes the
 * list.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.AdapterView;

import oz.client.shape.ui.ICRadioWnd;
import oz.client.shape.ui.view.OZButtonGroupView;

public final class RadioItemClickListener implements AdapterView.OnItemClickListener {
    public final ICRadioWnd radioWnd;
    public final ChoiceAdapter adapter;

    public RadioItemClickListener(ICRadioWnd wnd, ChoiceAdapter listAdapter) {
        radioWnd = wnd;
        adapter = listAdapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        final ChoiceItem item = (ChoiceItem) parent.getAdapter().getItem(position);
        // A row that is not selectable or not enabled ignores the tap.
        if (item.selectable && item.enabled) {
            final RadioChoiceList list = ((ChoiceAdapter) parent.getAdapter()).source;
            int i;
            if (!list.locked) {
                // Other rows are cleared unless the list is selectable and the tapped row is
                // already checked. In that case only the tapped row changes, toggled off below.
                if (!list.selectable || !item.checked) {
                    for (i = 0; i < list.size(); i++) {
                        final ChoiceItem child = list.getItem(i);
                        if (child != item)
                            child.checked = false;
                    }
                }
            }
            // In a selectable list the row toggles. In a locked-only list it also toggles, except
            // that a checked row for which isSoleEnabled is true stays checked. In any other list
            // the row is simply checked.
            if (list.selectable || list.locked) {
                final boolean toggled = !item.checked;
                item.checked = (list.selectable || !list.locked || toggled || !list.isSoleEnabled(item)) ? toggled : true;
            } else {
                item.checked = true;
            }
            if (radioWnd.isAutoCloseAtItemClick() && !list.selectable && !list.locked) {
                radioWnd.chooseConfirmAction(new Object());
            } else {
                if (radioWnd.isEnablePrevNext()) {
                    // selected becomes the list position of the first checked row, or stays -1
                    // when none is checked.
                    int selected = -1;
                    for (i = 0; i < list.size(); i++) {
                        final ChoiceItem child = list.getItem(i);
                        if (child != null && child.checked) {
                            selected = i;
                            break;
                        }
                    }
                    radioWnd.nativeUpdateSelectedPrevNextComp(selected);
                    final OZButtonGroupView prev_btn = (OZButtonGroupView) radioWnd.mPopupDlg.findViewById(1342107089);
                    final OZButtonGroupView next_btn = (OZButtonGroupView) radioWnd.mPopupDlg.findViewById(1342107090);
                    radioWnd.updatePrevNextEnable(prev_btn, next_btn);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
