package observers;

import outcomes.Outcome;

/**
 * Handed each outcome as a whole, value or failure.
 */
public interface Observer {
    void onChanged(Outcome outcome);
}
