/*
 * Supplies an ActionMode callback that refuses every action mode, so selecting text brings up no
 * cut, copy or paste menu.
 */
package com.melvivio.nfilter;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

// the secure input fields offer no cut/copy/paste selection menu
public class SelectionCallback implements ActionMode.Callback {
    public final Object owner;

    public SelectionCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false here makes the framework abort the action mode before any menu is shown,
        // so the other callbacks never run for it.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
