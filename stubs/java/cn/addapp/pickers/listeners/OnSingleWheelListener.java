/*
 * Stand-in for the outside AddApp pickers library (cn.addapp.pickers), which no registry serves:
 * a small replacement holding only what this app calls.
 */
package cn.addapp.pickers.listeners;

/** Told each time the wheel settles on another item, before the picker is confirmed. */
public interface OnSingleWheelListener {
    void onWheeled(int index, String item);
}
