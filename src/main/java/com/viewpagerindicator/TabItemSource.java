/*
 * Supplies the tab count and whether the tab at each index is enabled.
 */
package com.viewpagerindicator;

public interface TabItemSource {

    public abstract int getCount();
    
    public abstract boolean isItemEnabled(int i);
}
