/*
 * Implements a choice input as a non-scrolling list bound to a SelectableAdapter, which holds the
 * items and their selection flags. The value is the comma-joined positions of the selected items,
 * while setValue restores the selection from the interface's selection list instead of its
 * argument. updateSizeChanged measures every row to set the list height and the shared item width.
 * updateUI selects the item whose selected string matches the given text.
 */
package oz.viewer.ui.df.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import oz.viewer.ui.df.DFUtils;

import belvedex.NonScrollListView;
import belvedex.SelectableAdapter;

public class DFInputCompSelectable extends DFInputCompView {
    private ListView mListView;
    /**
     * Created with this component at field initialization, so create, getValue and updateUI all
     * share the same items.
     */
    private SelectableAdapter mAdapter = new SelectableAdapter(this);

    public DFInputCompSelectable(Context context, DFSelectableInterface dfInterface) {
        super(context, dfInterface);
    }

    public final DFSelectableInterface getInterface() {
        return (DFSelectableInterface) getDFInterface();
    }

    public void create(int cols, int rows) {
        LinearLayout layer = new LinearLayout(getContext());
        layer.setOrientation(LinearLayout.VERTICAL);

        // The list gets its height explicitly from updateSizeChanged.
        mListView = new NonScrollListView(getContext());
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(0);

        layer.addView(mListView);
        // The confirm button is added only if the adapter is multiselectable when create runs.
        if (mAdapter.multiselectable)
            layer.addView(createConfirmBtn(layer));

        addView(layer);
    }

    /**
     * Positions of selected items joined by commas: with items 1 and 3 selected the value is
     * "1,3", and with none it is "".
     */
    public Object getValue() {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < mAdapter.items.size(); i++) {
            ItemInfo item = mAdapter.items.get(i);
            if (item.selected) {
                if (result.length() != 0)
                    result.append(',');
                result.append(i);
            }
        }

        return result.toString();

    }

    public void setValue(Object value) {
        // The argument is ignored; the adapter restores whatever getSelectionList returns.
        mAdapter.restoreSelection(getInterface().getSelectionList());
    }

    @Override
    public void updateInternal(boolean hasFocused) {
        // The focus flag is stored, and the rows are redrawn to reflect it.
        mAdapter.highlightSelected = hasFocused;
        mAdapter.notifyDataSetChanged();
    }

    public void updateSizeChanged(int width, int height) {
        int padding = DFUtils.toDP(getContext(), 50);
        int adapterWidth = width - padding;
        // Set before measuring, then replaced inside getListViewHeightBasedOnChildren by the
        // widest control width.
        mAdapter.itemWidth = adapterWidth;

        int listViewHeight = getListViewHeightBasedOnChildren(mListView);
        LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(width, listViewHeight);
        mListView.setLayoutParams(listViewParams); //ListView 영역 크기조절

        // The final item width is the widest control, capped at width minus 50dp; a zero width
        // falls back to that cap.
        if (mAdapter.itemWidth == 0 || mAdapter.itemWidth > adapterWidth)
            mAdapter.itemWidth = adapterWidth;

        // Invalidation makes the list rebuild its rows with the new item width.
        mAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void updateUI(String aValue, boolean focus) {
        mAdapter.highlightSelected = focus;

        ArrayList items = getInterface().getItems();
        // aValue must not be null. The first item whose selected string equals it is chosen.
        int selectIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            ItemInfo item = (ItemInfo) items.get(i);
            if (aValue.equals(getInterface().getSelectedItemString(item))) {
                selectIndex = i;
                break;
            }
        }

        if (selectIndex != -1) {
            // When empty is allowed, the code treats adapter positions as one past the interface's
            // item list, so the index is shifted by one.
            if (getInterface().isAllowEmpty())
                selectIndex++;
            ItemInfo item = (ItemInfo) mAdapter.getItem(selectIndex);
            // With no match, nothing is toggled.
            mAdapter.toggleItem(item);
        }
    }

    private int getListViewHeightBasedOnChildren(ListView listView) {
        Adapter listAdapter = listView.getAdapter();

        int totalHeight = 0;
        View listItem = null;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);

        int styleControlWidth = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back in to be reused while measuring.
            listItem = listAdapter.getView(i, listItem, listView);
            // Each row must contain a child with id 256; its width is what gets compared.
            View controlView = listItem.findViewById(256);

            // The control is measured at its natural width and then given back its set width. For
            // example, a set width of 200 and a natural width of 260 record 200 and re-measure the
            // row.
            int widthSizeToCompare = controlView.getLayoutParams().width;
            controlView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            listItem.measure(0, 0);
            int textWidth = controlView.getMeasuredWidth();

            controlView.getLayoutParams().width = widthSizeToCompare;
            if (textWidth > widthSizeToCompare) {
                textWidth = widthSizeToCompare;
                listItem.measure(0, 0);
            }

            if (styleControlWidth < textWidth)
                styleControlWidth = textWidth;

            // Row heights are summed from each row's last measure.
            totalHeight += listItem.getMeasuredHeight();
        }

        mAdapter.itemWidth = styleControlWidth;
        int divider = listView.getDividerHeight();
        // Dividers come only between rows; create sets the divider height to 0, so they add
        // nothing.
        return totalHeight + (listAdapter.getCount() - 1) * divider;
    }

    /**
     * One option: its text, the value it sets, and its flags.
     */
    public static class ItemInfo {
        /**
         * Label text, plus the value applied when the item is checked; visible and enable default
         * to true.
         */
        public String item;
        public String checkedValue;
        public boolean visible = true;
        public boolean enable = true;
        public boolean selected;
    }

    /**
     * Provides the items, the saved selection list and the flags this component and its adapter
     * read.
     */
    public interface DFSelectableInterface extends DFInputCompView.DFInputCompInterface {
        int getItemWidth();

        ArrayList getItems();

        String getParamValue(String key);

        String getPlaceholder();

        String getSelectedItemString(ItemInfo item);

        String getSelectionList();

        boolean isAllowEmpty();

        boolean isMultiselectable();

        void setSelectItemFromString(ItemInfo item, String s);
    }
}
