// Stand-in for the Car App Library's ScreenManager (the library is not served): the stack of Screens of a
// session. The top screen follows the session's lifecycle (up to resumed); the ones below it stay created.
package androidx.car.app;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;

public class ScreenManager {
    private final CarContext carContext;
    private final Lifecycle sessionLifecycle;
    /** Top first. */
    private final Deque<Screen> stack = new ArrayDeque<>();

    ScreenManager(CarContext carContext, Lifecycle sessionLifecycle) {
        this.carContext = carContext;
        this.sessionLifecycle = sessionLifecycle;
        sessionLifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner owner) {
                showTop();
            }

            @Override
            public void onResume(LifecycleOwner owner) {
                showTop();
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                showTop();
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                showTop();
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                destroyAll();
            }
        });
    }

    /** Puts the screen on top; a screen already in the stack is moved to the top. */
    public void push(Screen screen) {
        if (screen == null) {
            throw new NullPointerException("screen");
        }
        if (screen.getCarContext() != carContext) {
            throw new IllegalArgumentException("The screen belongs to another session's CarContext");
        }
        if (sessionLifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Screen previous = stack.peekFirst();
        if (previous == screen) {
            return;
        }
        stack.remove(screen);
        stack.push(screen);
        screen.moveTo(Lifecycle.State.CREATED);
        if (previous != null) {
            previous.moveTo(Lifecycle.State.CREATED);
        }
        showTop();
    }

    /** Takes the top screen off, unless it is the only one. */
    public void pop() {
        if (stack.size() > 1) {
            popOff(1);
        }
    }

    /** Pops every screen above the one with this marker; without such a screen nothing happens. */
    public void popTo(String marker) {
        int above = 0;
        for (Screen screen : stack) {
            if (marker.equals(screen.getMarker())) {
                popOff(above);
                return;
            }
            above++;
        }
    }

    /** Pops every screen but the root. */
    public void popToRoot() {
        popOff(stack.size() - 1);
    }

    /** Takes the screen off wherever it is in the stack, unless it is the only one. */
    public void remove(Screen screen) {
        if (stack.size() <= 1 || !stack.contains(screen)) {
            return;
        }
        if (stack.peekFirst() == screen) {
            popOff(1);
        } else {
            stack.remove(screen);
            screen.moveTo(Lifecycle.State.DESTROYED);
        }
    }

    public Screen getTop() {
        Screen top = stack.peekFirst();
        if (top == null) {
            throw new IllegalStateException("The screen stack is empty");
        }
        return top;
    }

    public int getStackSize() {
        return stack.size();
    }

    /** The screens, top first. */
    public Collection<Screen> getScreenStack() {
        return new ArrayList<>(stack);
    }

    private void popOff(int count) {
        List<Screen> popped = new ArrayList<>();
        for (int i = 0; i < count && stack.size() > 1; i++) {
            popped.add(stack.pop());
        }
        for (Screen screen : popped) {
            screen.moveTo(Lifecycle.State.DESTROYED);
        }
        if (!popped.isEmpty()) {
            showTop();
        }
    }

    /** Brings the top screen to the session's state (at most resumed). */
    private void showTop() {
        Screen top = stack.peekFirst();
        if (top == null) {
            return;
        }
        Lifecycle.State state = sessionLifecycle.getCurrentState();
        if (state == Lifecycle.State.INITIALIZED || state == Lifecycle.State.DESTROYED) {
            state = Lifecycle.State.CREATED;
        }
        top.moveTo(state);
    }

    private void destroyAll() {
        List<Screen> all = new ArrayList<>(stack);
        stack.clear();
        for (Screen screen : all) {
            screen.moveTo(Lifecycle.State.DESTROYED);
        }
    }
}
