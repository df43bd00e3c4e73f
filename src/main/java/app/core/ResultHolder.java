package app.core;

import app.reactive.Observer;

/**
 * Waits for a result on behalf of an observer; when the work fails, the observer is still given
 * Unit, so it stops waiting.
 */
public final class ResultHolder implements Failed {
    public final Observer observer;

    public ResultHolder(Observer observer) {
        this.observer = observer;
    }
}
