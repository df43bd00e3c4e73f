package app.reactive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A source that is itself an observer: each value it is given goes on to its observers, in the
 * order they were added.
 */
public final class Subject implements Observer {
    public final List<Observer> observers = new CopyOnWriteArrayList<>();

    @Override
    public void onValue(Object value) {
        for (Observer observer : observers) {
            observer.onValue(value);
        }
    }
}
