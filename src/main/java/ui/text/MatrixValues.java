package ui.text;

import android.graphics.Matrix;

/**
 * The type Matrix values.
 */
public class MatrixValues {

    private final static float[] values = new float[9];

    /**
     * Get value float.
     *
     * @param matrix the matrix
     * @param index  the index
     * @return the float
     */
    public static float getValue(Matrix matrix, int index) {
        // Fills one shared static array, so concurrent callers can overwrite each other's values
        // before the read below.
        matrix.getValues(values);
        return values[index];
    }
}
