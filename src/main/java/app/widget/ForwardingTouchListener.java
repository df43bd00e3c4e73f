/*
 * Lets a drag that starts on a menu button carry on into the popup that the button opens. While
 * not forwarding, onTouch tracks the first pointer from DOWN and posts two delayed
 * ForwardingRunnables. Once that pointer leaves the view by more than the touch slop, it asks
 * forwardToPopup to open the popup. After that, each event is translated into the popup list's
 * coordinates and handed to MenuListView.onForwardedEvent, until the gesture ends or the list
 * stops handling it. hostKind, set by the constructor, decides how the popup is found, opened and
 * closed, and detaching the view resets the forwarding state.
 */
package app.widget;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;

import app.menu.ForwardingRunnable;
import app.menu.MenuListView;
import app.menu.MenuPresenter;
import app.menu.OverflowButton;
import app.menu.PresenterPopupCallback;

public final class ForwardingTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    /**
     * Both runnables are created on the first DOWN that needs them and reused for later gestures,
     * and cancelPending removes whichever of them exists.
     */
    public ForwardingRunnable longPressRunnable;
    public ForwardingRunnable tapRunnable;
    /**
     * True while the current gesture's events go to the popup list instead of the view. It is set
     * from each onTouch result and cleared on detach.
     */
    public boolean forwarding;
    /**
     * Id of the first pointer down in the gesture. It is used to find that pointer's index on
     * MOVE, passed to the list while forwarding, and reset to -1 on detach.
     */
    public int activePointerId;
    /**
     * Scratch buffer for screen locations, reused so that forwarding an event allocates no array.
     */
    public final int[] tmpLocation = new int[2];
    public final View view;
    public final float touchSlop;
    public final int tapTimeout;
    public final int longPressTimeout;
    // 0: the host is an ActionMenuItemView, 1: the host is an overflow button.
    public int hostKind;
    public View host;

    public ForwardingTouchListener(View view) {
        this.view = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        this.tapTimeout = ViewConfiguration.getTapTimeout();
        // Midpoint of the tap and long-press timeouts: for example, 100 ms and 500 ms give (500 +
        // 100) / 2 = 300 ms.
        this.longPressTimeout = (ViewConfiguration.getLongPressTimeout() + tapTimeout) / 2;
    }

    public ForwardingTouchListener(ActionMenuItemView view) {
        this((View) view);
        this.hostKind = 0;
        this.host = view;
    }

    /**
     * The listener is attached to view, while button, kept as host, supplies the presenter used to
     * find and show the overflow popup.
     */
    public ForwardingTouchListener(OverflowButton button, OverflowButton view) {
        this(view);
        this.hostKind = 1;
        this.host = button;
    }

    /**
     * Removes both delayed runnables from the view's message queue, and skips any runnable that
     * was never created.
     */
    public final void cancelPending() {
        ForwardingRunnable runnable = tapRunnable;
        View view = this.view;
        if (runnable != null) {
            view.removeCallbacks(runnable);
        }
        ForwardingRunnable runnable2 = longPressRunnable;
        if (runnable2 != null) {
            view.removeCallbacks(runnable2);
        }
    }

    /**
     * Walks from the host to its presenter's popup helper: through the popup callback and
     * actionButtonPopup for an action item, or through overflowPopup for the overflow button.
     * Returns null when any link is missing, which callers treat as no popup showing.
     */
    public final MenuPopupBase getPopup() {
        switch (hostKind) {
            case 0:
                {
                    ActionMenuItemView.PopupCallback callback = ((ActionMenuItemView) host).mPopupCallback;
                    if (callback != null) {
                        PopupHelper helper = ((PresenterPopupCallback) callback).presenter.actionButtonPopup;
                        if (helper != null) {
                            return helper.getPopup();
                        }
                    }
                    return null;
                }
            default:
                {
                    PopupHelper helper = ((OverflowButton) host).presenter.overflowPopup;
                    return helper == null ? null : helper.getPopup();
                }
        }
    }

    // Opens the popup; returns whether touches should now be forwarded to it.
    public final boolean forwardToPopup() {
        switch (hostKind) {
            case 0:
                {
                    ActionMenuItemView itemView = (ActionMenuItemView) this.host;
                    MenuBuilder.ItemInvoker invoker = itemView.mItemInvoker;
                    // Invoking the item is not enough on its own: forwarding starts only if a
                    // popup is showing afterwards, since without one there is no list to receive
                    // events.
                    if (invoker != null && invoker.invokeItem(itemView.mItemData)) {
                        ShowableListPopup popup = getPopup();
                        if (popup != null && popup.isShowing()) {
                            return true;
                        }
                    }
                    return false;
                }
            default:
                {
                    ((OverflowButton) this.host).presenter.showOverflowMenu();
                    return true;
                }
        }
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean wasForwarding = this.forwarding;
        View view2 = this.view;
        boolean z;
        done: {
            if (wasForwarding) {
                ShowableListPopup popup = getPopup();
                if (popup != null && popup.isShowing()) {
                    MenuListView listView = (MenuListView) popup.getListView();
                    if (listView != null && listView.isShown()) {
                        // A copy is sent so the caller's event keeps its own coordinates, and
                        // obtainNoHistory leaves out batched historical samples.
                        MotionEvent motionEvent2 = MotionEvent.obtainNoHistory(motionEvent);
                        int[] iArr = this.tmpLocation;
                        view2.getLocationOnScreen(iArr);
                        // Moves from this view's local coordinates to screen space, then into the
                        // list's. For example, with the view at screen x 40, the list at x 10 and
                        // a touch at x 5, the list sees 5 + 40 - 10 = 35.
                        motionEvent2.offsetLocation(iArr[0], iArr[1]);
                        listView.getLocationOnScreen(iArr);
                        motionEvent2.offsetLocation(-iArr[0], -iArr[1]);
                        boolean handled = listView.onForwardedEvent(motionEvent2, this.activePointerId);
                        motionEvent2.recycle();
                        int actionMasked = motionEvent.getActionMasked();
                        // Keep forwarding until the gesture ends with UP or CANCEL.
                        if (handled && actionMasked != 1 && actionMasked != 3) {
                            z = true;
                            break done;
                        }
                    }
                }
                // Reached when the list is missing or hidden, did not handle the event, or the
                // gesture ended with UP or CANCEL. This step decides whether forwarding ends and
                // the popup closes.
                boolean stopped;
                switch (this.hostKind) {
                    case 1:
                        {
                            MenuPresenter presenter = ((OverflowButton) this.host).presenter;
                            // While presenter.pendingOpen is non-null, the overflow menu is not
                            // hidden and forwarding stays on for the next event.
                            if (presenter.pendingOpen != null) {
                                stopped = false;
                                break;
                            }
                            presenter.hideOverflowMenu();
                            stopped = true;
                            break;
                        }
                    default:
                        {
                            // An action item's popup is dismissed only if it is still showing, and
                            // forwarding ends either way.
                            ShowableListPopup shown = getPopup();
                            if (shown != null && shown.isShowing()) {
                                shown.dismiss();
                            }
                            stopped = true;
                            break;
                        }
                }
                if (stopped) {
                    z = false;
                } else {
                    z = true;
                }
            } else {
                started: {
                    // A disabled view never starts forwarding: its events fall through and leave z
                    // false.
                    if (view2.isEnabled()) {
                        int actionMasked2 = motionEvent.getActionMasked();
                        // Action codes are MotionEvent's: 0 DOWN, 1 UP, 2 MOVE, 3 CANCEL. UP and
                        // CANCEL only drop the pending runnables.
                        if (actionMasked2 != 0) {
                            if (actionMasked2 != 1) {
                                if (actionMasked2 == 2) {
                                    int findPointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                                    // A negative index means the tracked pointer is not in this
                                    // event, so the move is ignored.
                                    if (findPointerIndex >= 0) {
                                        float x = motionEvent.getX(findPointerIndex);
                                        float y = motionEvent.getY(findPointerIndex);
                                        float f = this.touchSlop;
                                        // The bounds are widened by the slop on every side: with a
                                        // slop of 8 and a view 100 px wide, x from -8 up to but
                                        // not including 108 counts as inside, while x = 110
                                        // leaves.
                                        float f1 = -f;
                                        // The pointer left the view (plus slop): start forwarding.
                                        if (!(x >= f1) || !(y >= f1) || !(x < view2.getRight() - view2.getLeft() + f)
                                                || !(y < view2.getBottom() - view2.getTop() + f)) {
                                            cancelPending();
                                            // Keeps a parent from intercepting the rest of the
                                            // gesture now that it is meant for the popup.
                                            view2.getParent().requestDisallowInterceptTouchEvent(true);
                                            if (forwardToPopup()) {
                                                z = true;
                                                break started;
                                            }
                                        }
                                    }
                                } else if (actionMasked2 == 3) {
                                    cancelPending();
                                }
                            } else {
                                cancelPending();
                            }
                        } else {
                            // Pointer index 0 on DOWN is the first finger, and its id is followed
                            // for the rest of the gesture.
                            this.activePointerId = motionEvent.getPointerId(0);
                            if (this.longPressRunnable == null) {
                                this.longPressRunnable = new ForwardingRunnable(this, 0);
                            }
                            // longPressRunnable fires after tapTimeout and tapRunnable after the
                            // later midpoint delay. UP, CANCEL or leaving the view removes both of
                            // them.
                            view2.postDelayed(this.longPressRunnable, this.tapTimeout);
                            if (this.tapRunnable == null) {
                                this.tapRunnable = new ForwardingRunnable(this, 1);
                            }
                            view2.postDelayed(this.tapRunnable, this.longPressTimeout);
                        }
                    }
                    z = false;
                }
                if (z) {
                    // Cancel the view's own handling of the gesture.
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // A synthetic event with action 3 (CANCEL) at (0, 0) makes the view drop its
                    // own pressed and long-press handling of the gesture that now goes to the
                    // popup.
                    MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                    view2.onTouchEvent(obtain);
                    obtain.recycle();
                }
            }
        }
        this.forwarding = z;
        // Adding wasForwarding means the event that ends forwarding, such as the final UP, is
        // still reported as consumed.
        return z || wasForwarding;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        // Detaching ends any forwarding gesture and forgets the pointer, so a reattached view
        // starts fresh on its next DOWN.
        this.forwarding = false;
        this.activePointerId = -1;
        ForwardingRunnable runnable = this.longPressRunnable;
        if (runnable != null) {
            this.view.removeCallbacks(runnable);
        }
    }
}
