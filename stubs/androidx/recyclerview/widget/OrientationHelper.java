// Stand-in for androidx.recyclerview's OrientationHelper (recyclerview is served only as an AAR): measures
// item views along the layout's one axis, for a horizontal or a vertical layout.
package androidx.recyclerview.widget;

import android.view.View;

public abstract class OrientationHelper {
    /** The space along the axis that items may fill, padding excluded. */
    public abstract int getTotalSpace();

    /** Where the view starts along the axis, its decoration and margin included. */
    public abstract int getDecoratedStart(View view);

    /** Where the view ends along the axis, its decoration and margin included. */
    public abstract int getDecoratedEnd(View view);
}
