/*
 * Single-method callback taking the picked row's position.
 */
package app.process;

/** Told which row of a popup list was picked. */
public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
