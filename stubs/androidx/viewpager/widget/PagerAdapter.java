// Stand-in for androidx.viewpager PagerAdapter: makes and removes the pages a ViewPager shows.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;
    ViewPager pager;

    public abstract int getCount();

    /** Adds the page for position to container and returns its key object. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page of object from container. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    /** POSITION_NONE has the page made again on notifyDataSetChanged. */
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.dataSetChanged();
        }
    }
}
