package com.app.classera.util;

import android.support.v7.widget.GridLayoutManager;

/**
 * Every spanPos-th item (0, spanPos, 2*spanPos, ...) spans spanCnt2 columns, the others
 * spanCnt1. On a 2-column grid, (3, 1, 2) gives one wide item followed by two half-width ones.
 */
public class MySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final int spanPos;
    private final int spanCnt1;
    private final int spanCnt2;

    public MySpanSizeLookup(int spanPos, int spanCnt1, int spanCnt2) {
        this.spanPos = spanPos;
        this.spanCnt1 = spanCnt1;
        this.spanCnt2 = spanCnt2;
    }

    @Override
    public int getSpanSize(int position) {
        return position % spanPos == 0 ? spanCnt2 : spanCnt1;
    }
}
