/*
 * Holds one value, which may be null. hasValue reports whether it is non-null, so storing null has
 * the same effect as clear.
 */
package com.jaltalin.linkus.libs.base;

public abstract class ValueHolder<V> {
    private V value;

    public void setValue(V value) {
        this.value = value;
    }

    public void clear(){
        value  = null;
    }

    public V getValue() {
        return value;
    }

    public boolean hasValue() {
        return value != null;
    }
}
