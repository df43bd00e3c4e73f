/*
 * Computes scroll metrics for a RecyclerView layout from an OrientationHelper and two boundary
 * child views; both methods return 0 while the layout has no children, the adapter has no items,
 * or either view is null.
 */
package app.encoding;

import android.view.View;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutScrollUtils {
    public static int computeFirstOffset(RecyclerView.State state, OrientationHelper helper, View view1, View view2, RecyclerView.LayoutManager layoutManager, boolean useViewBounds) {
        int result = 0;
        if (!(layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || view1 == null || view2 == null)) {
            if (!useViewBounds) {
                ((RecyclerView.LayoutParams) view1.getLayoutParams()).getClass();
                throw null;
            }
            // The span runs from view1's decorated start to view2's decorated end and is capped at
            // the helper's total space: start 100, end 900 and total space 600 give 600.
            result = Math.min(helper.getTotalSpace(), helper.getDecoratedEnd(view2) - helper.getDecoratedStart(view1));
        }
        return result;
    }

    public static int computeLastOffset(RecyclerView.State state, OrientationHelper helper, View view1, View view2, RecyclerView.LayoutManager layoutManager, boolean useViewBounds) {
        int result = 0;
        if (!(layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || view1 == null || view2 == null)) {
            if (useViewBounds) {
                helper.getDecoratedEnd(view2);
                helper.getDecoratedStart(view1);
                ((RecyclerView.LayoutParams) view1.getLayoutParams()).getClass();
                throw null;
            }
            // Without view bounds the result is simply the adapter's item count.
            result = state.getItemCount();
        }
        return result;
    }
}
