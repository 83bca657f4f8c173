// Stand-in for the ItemDecorationPlus library (com.downtail.plus): what the adapter of a
// FloaterItemDecoration tells it: which rows head a section, and of which floater type.
package com.downtail.plus.extensions;

public interface FloaterExtension {
    boolean isFloaterView(int position);

    int getFloaterType(int position);
}
