/*
 * Adapts a DFInputCompSelectable's items into list rows and keeps selection state on the ItemInfo
 * objects themselves. A synthetic not-selected row may sit at position 0, shifting real items by
 * one. loadItems pulls items and flags from the component's interface, and restoreSelection
 * applies a comma-separated index string. Row clicks go through onClick to toggleItem, which
 * enforces the single/multi-select and empty rules, invalidates the list and, for single select,
 * posts a NextRunnable after 100 ms.
 */
package belvedex;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

import oz.resource.OZAndroidResource;
import oz.viewer.ui.df.DFUtils;
import oz.viewer.ui.df.view.DFInputCompSelectable;
import oz.viewer.ui.df.view.DFInputCompSelectable.ItemInfo;
import oz.viewer.ui.df.view.DFSelectItemView;

public final class SelectableAdapter extends BaseAdapter implements View.OnClickListener
{
    public final DFInputCompSelectable selectable;
    public boolean allowEmpty;
    public boolean multiselectable;
    public boolean highlightSelected;
    public int itemWidth;
    public ArrayList<ItemInfo> items;
    /**
     * Exists only when the list is empty or allowEmpty is set, and is null otherwise. It is never
     * stored in items.
     */
    public ItemInfo notSelectedItem;
    public String placeholder;
    public boolean showPlaceholder;

    public SelectableAdapter(DFInputCompSelectable selectable)
    {
        this.selectable = selectable;
        this.loadItems();
    }

    /**
     * Counts selected entries in items, skipping ignoreItem; null skips none. notSelectedItem is
     * never counted.
     */
    public int countSelected(ItemInfo ignoreItem)
    {
        int selected = 0;
        for ( int i = 0; i < this.items.size(); i++ )
        {
            ItemInfo item = (ItemInfo)this.items.get(i);
            if ( item == ignoreItem )
                continue;
            if ( item.selected )
                selected++;
        }
        return selected;
    }

    public void loadItems()
    {
        // A null item list from the interface is replaced by an empty one, so later loops need no
        // null checks.
        this.items = this.selectable.getInterface().getItems();
        if ( this.items == null )
            this.items = new ArrayList();

        this.allowEmpty = this.selectable.getInterface().isAllowEmpty();
        this.multiselectable = this.selectable.getInterface().isMultiselectable();
        this.placeholder = this.selectable.getInterface().getPlaceholder();
        this.showPlaceholder = (this.allowEmpty && this.placeholder != null && !this.placeholder.isEmpty());
        // The label is the placeholder when one is shown, otherwise a localized "not selected"
        // resource string.
        if ( this.items.isEmpty() || this.allowEmpty )
        {
            this.notSelectedItem = new ItemInfo();
            notSelectedItem.item = this.showPlaceholder ? this.placeholder : OZAndroidResource.getResource("dialogflow.list.notselected");
        }
    }

    public void restoreSelection(String selection)
    {
        // 기존 아이템 선택 취소
        // Undo existing selection
        for ( int i = 0; i < this.items.size(); i++ )
            ((ItemInfo)this.items.get(i)).selected = false;

        // 선택 값 설정
        // Set new selection
        if ( selection != null && !selection.isEmpty() && !selection.equals("-1") )
        {
            // Example: "0,2" selects items 0 and 2. Empty, null or "-1" leaves everything cleared,
            // and negative indices are skipped.
            String[] splits = selection.split(",");
            for ( int i = 0; i < splits.length; i++ )
            {
                String split = splits[i];
                if ( split != null )
                {
                    int index = Integer.parseInt(split);
                    if ( index >= 0 )
                        ((ItemInfo)this.items.get(index)).selected = true;
                }
            }
        }

        // The not-selected row ends up marked exactly when no real item is selected.
        if ( this.notSelectedItem != null )
            this.notSelectedItem.selected = (this.countSelected(null) == 0);
    }

    public void toggleItem(ItemInfo item)
    {
        if ( item == null )
            return;

        boolean perform = true;
        boolean selected = false;

        // Picking the not-selected row clears every item and marks that row.
        if ( item == this.notSelectedItem )
        {
            // 아무 것도 선택하지 않기
            // Select nothing
            for ( int i = 0; i < this.items.size(); i++ )
                ((ItemInfo)this.items.get(i)).selected = false;

            selected = true;

        }
        else
        {
            // checked counts the other selected items, and selected is the item's new state.
            int checked = this.countSelected(item);
            selected = !item.selected;

            // 모두 선택 해제하지 못하도록 방지
            // Prevent clearing all selection
            if ( selected || this.allowEmpty || checked > 0 )
            {
                // placeholder 표시가 가능한 경우 모두 선택 해제 후 placeholder text 표시
                // If can display placeholder, show placeholder text after clearing all selection
                if ( this.allowEmpty && checked == 0 )
                    for ( int i = 0; i < this.items.size(); i++ )
                        ((ItemInfo)this.items.get(i)).selected = false;
            }
            else
            {
                // Reached only when deselecting the sole selected item while allowEmpty is false,
                // so the last selection cannot be cleared.
                perform = false;
            }

            // 다중 선택 불가능한 경우 다른 아이템 선택 취소
            // Undo another items if cannot select multiple items
            if ( !this.multiselectable && checked > 0 )
            {
                for ( int i = 0; i < this.items.size(); i++ )
                    ((ItemInfo)this.items.get(i)).selected = false;

                selected = true;
            }
        }

        if ( perform )
        {
            item.selected = selected;
            // Keeps the not-selected row consistent with whether any real item remains selected.
            if ( this.notSelectedItem != null && item != this.notSelectedItem )
            {
                if ( this.countSelected(null) > 0 )
                    this.notSelectedItem.selected = false;
                else if ( this.countSelected(null) == 0 )
                    this.notSelectedItem.selected = true;
            }

            // UI 적용
            // Reflect UI
            this.notifyDataSetInvalidated();
        }

        // Posted even when nothing was changed, whenever single select is in use.
        if ( !this.multiselectable )
            this.selectable.postDelayed(new NextRunnable(this), 100);
    }

    @Override
    public int getCount()
    {
        // Example: 3 items with allowEmpty give 4 rows.
        return this.items.size() + (this.notSelectedItem != null ? 1 : 0);
    }

    @Override
    public Object getItem(int position)
    {
        // Position 0 is the not-selected row when it exists. Reading it also marks it selected if
        // nothing else is.
        if ( this.notSelectedItem != null && position == 0 )
        {
            if ( this.countSelected(null) == 0 )
                this.notSelectedItem.selected = true;
            return this.notSelectedItem;
        }
        else
        {
            return this.notSelectedItem != null ? this.items.get(position - 1) : this.items.get(position);
        }
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // Type 0 is a visible item with a full row. Type 1 is a hidden item shown as an empty
        // LinearLayout.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        ItemInfo item = (ItemInfo)this.getItem(position);
        if ( item != null )
        {
            return item.visible ? 0 : 1;
        }
        else
        {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int itemType = this.getItemViewType(position);
        if ( convertView == null )
        {
            if ( itemType == 0 )
            {
                // New visible rows get 20 dp left padding and 5 dp top and bottom.
                int v = DFUtils.toDP(this.selectable.getContext(), 5.0f);
                int h = DFUtils.toDP(this.selectable.getContext(), 20.0f);
                LinearLayout root = new LinearLayout(this.selectable.getContext());
                root.setOrientation(LinearLayout.HORIZONTAL);
                root.setPadding(h, v, 0, v);
                root.setGravity(Gravity.CENTER_VERTICAL);

                DFSelectItemView view = new DFSelectItemView(this.selectable.getContext());
                // Id 256 lets onClick recognise the item view and lets getView find it again in
                // recycled rows.
                view.setId(256);
                view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                view.setOnClickListener(this);
                view.setOnTouchListener(this.selectable.DFOnTouchListener);
                // The item view's tag is its root row, whose own tag holds the position, so
                // onClick can recover the position in two steps.
                view.setTag(root);
                root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                convertView = root;
            }
            else if ( itemType == 1 )
                convertView = new LinearLayout(this.selectable.getContext());
            else
                convertView = null;
        }

        // Recycled rows are retagged with the current position before the item is looked up.
        convertView.setTag(position);

        ItemInfo item = null;
        Object tag = convertView.getTag();
        int index = tag != null ? (int)tag : -1;
        if ( index >= 0 && index < this.getCount() )
            item = (ItemInfo)this.getItem(index);

        if ( item != null && itemType == 0 )
        {
            DFSelectItemView view = (DFSelectItemView)convertView.findViewById(256);
            // Reapplies itemWidth to recycled rows when it has changed since the row was built.
            if ( view.getLayoutParams().width != itemWidth )
                view.getLayoutParams().width = itemWidth;
            // With allowEmpty the not-selected row occupies position 0, so position is already the
            // 1-based number. Example: the first real item at position 1 shows "1) …". Otherwise
            // position + 1 is used.
            view.setText(item == this.notSelectedItem ? item.item : String.format("%d) %s", this.allowEmpty ? position : position + 1, item.item));
            view.setEnabled(item.enable);
            view.setSelected(item.selected, this.highlightSelected);
        }

        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        if ( v.getId() == 256 )
        {
            // Follows the item view's tag to the root row, then reads the position from the root's
            // tag.
            View view = (View)v.getTag();
            ItemInfo item = null;
            Object tag = view != null ? view.getTag() : null;
            int index = tag != null ? (int)tag : -1;
            if ( index >= 0 && index < this.getCount() )
                item = (ItemInfo)this.getItem(index);
            this.toggleItem(item);
        }
    }
}
