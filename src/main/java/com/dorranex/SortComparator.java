/*
 * A Comparator that hands each comparison to one of two MainActivity key-comparison methods, both
 * of which receive the stored selector.
 */
package com.dorranex;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int label;
    public final kotlin.jvm.functions.Function2 selector;

    public SortComparator(int label, kotlin.jvm.functions.Function2 selector) {
        this.label = label;
        this.selector = selector;
    }

    @Override
    public final int compare(Object object, Object object2) {
        // Label 0 reaches compareKa52mKeys through its empty case, and every other label uses
        // compareSu75Keys. The raw Comparator type means elements arrive as plain Object.
        switch (this.label) {
            default: {
                return MainActivity.compareSu75Keys(this.selector, object, object2);
            }
            case 0: 
        }
        return MainActivity.compareKa52mKeys(this.selector, object, object2);
    }
}
