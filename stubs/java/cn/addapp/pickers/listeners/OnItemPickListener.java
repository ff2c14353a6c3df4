/*
 * Stand-in for the outside AddApp pickers library (cn.addapp.pickers), which no registry serves:
 * a small replacement holding only what this app calls.
 */
package cn.addapp.pickers.listeners;

/** Told the item chosen when the picker is confirmed. */
public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
