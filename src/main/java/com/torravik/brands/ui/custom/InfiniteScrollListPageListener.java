/*
 * Callback contract that a scrolling list uses to report its paging state.
 */
package com.torravik.brands.ui.custom;

public interface InfiniteScrollListPageListener {


    void endOfList();
    void hasMore();
}
