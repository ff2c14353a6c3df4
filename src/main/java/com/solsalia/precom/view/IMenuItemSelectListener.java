package com.solsalia.precom.view;

/**
 * Told which entry of a MenuDialog was picked.
 */
public interface IMenuItemSelectListener {
    /** position: index of the entry in the list the dialog was built with. */
    void menuSelectedItem(int position);
}
