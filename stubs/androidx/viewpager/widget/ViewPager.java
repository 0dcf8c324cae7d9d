// Stand-in for androidx.viewpager ViewPager: a FrameLayout holding the adapter's current page;
// setCurrentItem or a horizontal swipe switches to another page.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private int current;
    private Object page;
    private final GestureDetector swipes;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipes = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                setCurrentItem(current + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.pager = this;
        showPage(0);
    }

    public void setCurrentItem(int item) {
        if (adapter != null && item >= 0 && item < adapter.getCount() && item != current) {
            showPage(item);
        }
    }

    void dataSetChanged() {
        if (page == null || current >= adapter.getCount()
                || adapter.getItemPosition(page) == PagerAdapter.POSITION_NONE) {
            showPage(current);
        }
    }

    /**
     * Only the current page exists here. ViewPager also keeps one page on each side by default, so
     * it calls instantiateItem for the neighbouring pages too.
     */
    private void showPage(int item) {
        if (page != null) {
            adapter.destroyItem(this, current, page);
            page = null;
        }
        int count = adapter.getCount();
        current = Math.max(0, Math.min(item, count - 1));
        if (count > 0) {
            page = adapter.instantiateItem(this, current);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipes.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        swipes.onTouchEvent(ev);
        return true;
    }
}
