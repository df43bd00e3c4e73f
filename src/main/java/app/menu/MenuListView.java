package app.menu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * The list of a menu popup. It also takes the touches forwarded from the view that opened the popup,
 * so that one drag can open the menu and pick an item.
 */
public class MenuListView extends ListView {
    private View pressedItem;

    public MenuListView(Context context) {
        super(context);
    }

    /**
     * Handles one forwarded event in list coordinates: the item under the pointer is pressed while the
     * pointer moves, and clicked when it is lifted. Returns whether forwarding should go on: false once
     * the tracked pointer is gone or the gesture is cancelled.
     */
    public boolean onForwardedEvent(MotionEvent event, int activePointerId) {
        int action = event.getActionMasked();
        int pointerIndex = event.findPointerIndex(activePointerId);
        if (action == MotionEvent.ACTION_CANCEL || pointerIndex < 0) {
            clearPressedItem();
            setPressed(false);
            return false;
        }
        int x = (int) event.getX(pointerIndex);
        int y = (int) event.getY(pointerIndex);
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            // Outside the items: nothing is pressed, but the drag may still come back.
            clearPressedItem();
            setPressed(false);
            return true;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        if (action == MotionEvent.ACTION_UP) {
            clearPressedItem();
            setPressed(false);
            performItemClick(child, position, getItemIdAtPosition(position));
            return true;
        }
        setSelection(position);
        if (child != pressedItem) {
            clearPressedItem();
        }
        if (child != null) {
            child.setPressed(true);
            pressedItem = child;
        }
        setPressed(true);
        return true;
    }

    private void clearPressedItem() {
        if (pressedItem != null) {
            pressedItem.setPressed(false);
            pressedItem = null;
        }
    }
}
