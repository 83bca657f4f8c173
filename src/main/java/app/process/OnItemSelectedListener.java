package app.process;

/**
 * Told which entry of a list popup was picked.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
