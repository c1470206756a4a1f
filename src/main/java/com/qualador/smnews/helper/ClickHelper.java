/*
 * Watches touches on a RecyclerView without taking them. Each event goes to a GestureDetector, and
 * when that reports a finished single tap over a row, the row's view and adapter position go to
 * the ClickListener.
 */
package com.qualador.smnews.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Class ClickHelper, tap pada baris RecyclerView memanggil ClickListener.onClick
 * */
public class ClickHelper implements RecyclerView.OnItemTouchListener {

    public interface ClickListener {
        void onClick(View view, int position);
    }

    private final GestureDetector gestureDetector;
    private final ClickListener clickListener;

    public ClickHelper(Context context, ClickListener clickListener) {
        this.clickListener = clickListener;
        // Returning true here makes gestureDetector.onTouchEvent report true on the up event that
        // ends a single tap, while the down and move events of the gesture report false.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    /**
     * Never intercepts, so the row itself still gets the touch and its own click.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // child is null when the touch lies outside every row, and then nothing is reported.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
