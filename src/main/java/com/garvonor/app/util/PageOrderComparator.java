/*
 * Orders VerticalViewPager items by ascending position by returning the difference of the two
 * positions.
 */
package com.garvonor.app.util;

import java.util.Comparator;

final class PageOrderComparator implements Comparator<VerticalViewPager.ItemInfo> {
    public int compare(VerticalViewPager.ItemInfo lhs, VerticalViewPager.ItemInfo rhs) {
        return lhs.position - rhs.position;
    }
}
