/*
 * Callback pair separating open from select on IM picker rows.
 */
package listeners;

/**
 * Receives taps on the IM picker's extension groups and organization rows: a plain tap opens the
 * entry, a tap on its check box selects it.
 */
public interface LazyFactory {
    void onImExtensionsClick(Object result);

    void onImExtensionsSelect(Object result);
}
