/*
 * Deprecated enum of five regions; ordinal() follows declaration order, so China is 0 and India is
 * 4.
 */
package region;

@Deprecated
public enum Region {
    China,
    Global,
    Europe,
    Russia,
    India;
}
