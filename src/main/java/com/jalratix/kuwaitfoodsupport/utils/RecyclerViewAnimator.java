/*
 * Slides list rows up from one list-height below while fading them in, once for each position
 * higher than any animated before. Each row's start delay grows with its position. A row bound
 * again at or below that mark is set straight to rest.
 */
package com.jalratix.kuwaitfoodsupport.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Slides and fades rows in from below the first time each position is bound; rows bound again
 * later are shown at rest.
 */
public class RecyclerViewAnimator {

    private static final long DURATION = 400;
    private static final long DELAY_STEP = 60;

    private final RecyclerView mRecyclerView;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int mLastAnimatedPosition = -1;

    public RecyclerViewAnimator(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void onCreateViewHolder(View item) {
        item.setTranslationY(mRecyclerView.getHeight());
        item.setAlpha(0f);
    }

    public void onBindViewHolder(View item, int position) {
        // Stops any animation still running on a recycled view before its state is set again.
        item.animate().cancel();
        if (position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            item.setTranslationY(mRecyclerView.getHeight());
            item.setAlpha(0f);
            // The delay is position times 60 ms, so position 3 waits 180 ms and then moves for 400
            // ms.
            item.animate().translationY(0f).alpha(1f).setStartDelay(position * DELAY_STEP).setDuration(DURATION).start();
        } else {
            item.setTranslationY(0f);
            item.setAlpha(1f);
        }
    }
}
