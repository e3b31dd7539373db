// Stand-in for androidx RecyclerView: a small, non-recycling list. It is a ScrollView holding a
// vertical LinearLayout of horizontal rows; every item gets its own view from the adapter, laid
// out in spanCount equal-width columns (GridLayoutManager) or one column. It rebuilds all rows
// when the adapter or layout manager is set and when the adapter calls notifyDataSetChanged().
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {
    private final LinearLayout list;
    private Adapter<?> adapter;
    private LayoutManager layoutManager;
    private int pendingPosition = -1; // item to scroll to at the next layout

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        rebuild();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager != null) {
            layoutManager.recyclerView = this;
        }
        rebuild();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    private int columns() {
        return layoutManager instanceof GridLayoutManager
                ? Math.max(1, ((GridLayoutManager) layoutManager).getSpanCount()) : 1;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void rebuild() {
        list.removeAllViews();
        Adapter a = adapter;
        if (a == null) {
            return;
        }
        int columns = columns();
        LinearLayout row = null;
        for (int i = 0; i < a.getItemCount(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(columns);
                list.addView(row, new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Always asks for view type 0. The library passes getItemViewType(position), which
            // adapters may override.
            ViewHolder holder = a.onCreateViewHolder(this, 0);
            a.onBindViewHolder(holder, i);
            ViewGroup.LayoutParams old = holder.itemView.getLayoutParams();
            LinearLayout.LayoutParams params = old instanceof MarginLayoutParams
                    ? new LinearLayout.LayoutParams((MarginLayoutParams) old)
                    : new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.width = 0;
            params.weight = 1;
            row.addView(holder.itemView, params);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (adapter != null && pendingPosition >= 0 && pendingPosition < adapter.getItemCount()) {
            scrollTo(0, list.getChildAt(pendingPosition / columns()).getTop());
        }
        pendingPosition = -1;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                // Rebuilds every row at once, inside this call. The library instead marks the data
                // as changed and rebinds on its next layout pass.
                recyclerView.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        private RecyclerView recyclerView;

        /** At the next layout, scrolls to this item's row; a position outside the items is ignored. */
        public void scrollToPosition(int position) {
            if (recyclerView != null) {
                recyclerView.pendingPosition = position;
                recyclerView.requestLayout();
            }
        }
    }
}
