// Stand-in for com.daimajia.swipe:library (not served by any registry): a FrameLayout whose
// top child (the surface) slides sideways to show a bottom view added with addDrag, which shows
// only while the layout is open.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    public enum DragEdge { Left, Top, Right, Bottom }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);
        void onOpen(SwipeLayout layout);
        void onStartClose(SwipeLayout layout);
        void onClose(SwipeLayout layout);
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);
        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private DragEdge edge = DragEdge.Right;
    private View bottomView;
    private boolean rightSwipeEnabled = true;
    private boolean leftSwipeEnabled = true;
    private boolean open;
    private float downX;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout addDrag(DragEdge dragEdge, View child) {
        edge = dragEdge;
        bottomView = child;
        child.setVisibility(open ? VISIBLE : INVISIBLE);
        // it lies at the edge that the surface uncovers
        ((LayoutParams) child.getLayoutParams()).gravity = dragEdge == DragEdge.Right ? Gravity.END : Gravity.START;
        return this;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    public boolean isRightSwipeEnabled() {
        return rightSwipeEnabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public boolean isLeftSwipeEnabled() {
        return leftSwipeEnabled;
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public void open() {
        View surface = surface();
        if (open || surface == null || bottomView == null) return;
        for (SwipeListener l : listeners) l.onStartOpen(this);
        // Jumps straight to the open offset, with no animation and no surface following the finger
        // as in the library. Top and Bottom are handled as Right here, so the surface moves left
        // by the bottom view's width.
        int dx = edge == DragEdge.Left ? bottomView.getWidth() : -bottomView.getWidth();
        surface.setTranslationX(dx);
        bottomView.setVisibility(VISIBLE);
        open = true;
        for (SwipeListener l : listeners) l.onUpdate(this, dx, 0);
        for (SwipeListener l : listeners) l.onOpen(this);
    }

    public void close() {
        View surface = surface();
        if (!open || surface == null) return;
        for (SwipeListener l : listeners) l.onStartClose(this);
        surface.setTranslationX(0);
        if (bottomView != null) bottomView.setVisibility(INVISIBLE);
        open = false;
        for (SwipeListener l : listeners) l.onUpdate(this, 0, 0);
        for (SwipeListener l : listeners) l.onClose(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        // A fixed 24-pixel horizontal move starts the swipe, whereas the library goes by the
        // system touch slop; vertical movement is never intercepted here.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 24;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            // The total finger travel in pixels is passed as xvel and 0 as yvel, whereas the
            // library passes release velocities.
            for (SwipeListener l : listeners) l.onHandRelease(this, dx, 0);
            // A swipe toward the hidden view's edge opens it (right swipe shows a left view).
            boolean towardOpen = edge == DragEdge.Left ? dx > 0 : dx < 0;
            boolean enabled = edge == DragEdge.Left ? leftSwipeEnabled : rightSwipeEnabled;
            // Any other release on an open layout closes it, so for a Right edge a 10-pixel move
            // to the right closes the layout.
            if (towardOpen && enabled) open(); else if (open) close();
        }
        return true;
    }
}
