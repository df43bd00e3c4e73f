// Stand-in for androidx.recyclerview's RecyclerView (recyclerview is served only as an AAR): a view group
// of item views, with the layout state (item count), the layout manager that counts the children, and
// the layout params of an item view.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) {
        super(context);
    }

    /** Lays the item views out one below the other at their measured sizes. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
    }

    /** What a layout pass knows about the data: how many items the adapter has. */
    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }

    /** Places the item views of the RecyclerView it is attached to. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        /** The item views now attached; 0 while the manager is not attached. */
        public int getChildCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getChildCount();
        }
    }

    /** The layout params of an item view. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
