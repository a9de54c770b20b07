/*
 * Turns taps and long presses on a RecyclerView into item callbacks that carry the touched child
 * view and its adapter position. onInterceptTouchEvent feeds events that land on a child to a
 * GestureDetector. The detector's single-tap and long-press handlers find the child under the
 * event again and call the listener.
 */
package com.solsano.common.listener;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private OnItemClickListener listener;
    private GestureDetector detector;

    public RecyclerItemClickListener(Context context, final RecyclerView rv, OnItemClickListener listener) {
        this.listener = listener;
        // The handlers read the outer listener field when they run, so they always call the
        // listener the constructor stored.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                View view = rv.findChildViewUnder(event.getX(), event.getY());
                if (view != null && RecyclerItemClickListener.this.listener != null) {
                    RecyclerItemClickListener.this.listener
                            .onItemClick(view, rv.getChildAdapterPosition(view));
                    // Returning true makes detector.onTouchEvent report the tap as handled, which
                    // lets onInterceptTouchEvent claim the event.
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                View view = rv.findChildViewUnder(event.getX(), event.getY());
                if (view != null && RecyclerItemClickListener.this.listener != null) {
                    RecyclerItemClickListener.this.listener
                            .onItemLongClick(view, rv.getChildAdapterPosition(view));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent event) {
        View view = rv.findChildViewUnder(event.getX(), event.getY());
        // Events outside every child, or arriving with no listener, never reach the detector.
        // Because of the short-circuit, the detector sees only part of the event stream.
        return view != null && listener != null && detector.onTouchEvent(event);
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
