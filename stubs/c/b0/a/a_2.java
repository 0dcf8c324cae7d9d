// Stand-in for androidx.viewpager PagerAdapter under its obfuscated name c.b0.a.a_2: hands on to
// the PagerAdapter stand-in.
package c.b0.a;

import androidx.viewpager.widget.PagerAdapter;

public abstract class a_2 extends PagerAdapter {

    /** notifyDataSetChanged */
    public void l() {
        notifyDataSetChanged();
    }
}
