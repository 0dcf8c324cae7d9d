// Stand-in for androidx.recyclerview RecyclerView: a platform GridView that shows its adapter's
// items, one ViewHolder per row view, in the layout manager's columns, and binds them again on
// notifyDataSetChanged.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class RecyclerView extends GridView {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(final Adapter adapter) {
        adapter.rows = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                int type = adapter.getItemViewType(position);
                ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
                // A recycled row of another view type is not reused.
                if (holder == null || holder.viewType != type) {
                    holder = adapter.onCreateViewHolder(parent, type);
                    holder.viewType = type;
                    holder.itemView.setTag(holder);
                }
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };
        super.setAdapter(adapter.rows);
    }

    public void setLayoutManager(LayoutManager layout) {
        setNumColumns(layout.spanCount);
    }

    public abstract static class LayoutManager {
        int spanCount = 1;
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position of the item this holder was last bound to. */
        public final int getAdapterPosition() {
            // This gives the position the holder was last bound to. RecyclerView instead returns
            // NO_POSITION (-1) while a data change is pending layout or after the item is removed.
            return position;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        BaseAdapter rows;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** -1 is NO_ID. */
        public long getItemId(int position) {
            return -1;
        }

        public final void notifyDataSetChanged() {
            if (rows != null) {
                rows.notifyDataSetChanged();
            }
        }
    }
}
