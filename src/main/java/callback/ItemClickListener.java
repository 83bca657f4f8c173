/*
 * Single-method callback taking the tapped row's position.
 */
package callback;

/** Told which row was tapped. */
public interface ItemClickListener {
    void onItemClick(int position);
}
