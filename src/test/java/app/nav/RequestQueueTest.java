package app.nav;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;

/** The start queue answers every waiter once, and keeps waiters that join while it answers. */
public class RequestQueueTest {
    @Test
    public void failAllAnswersEachWaiterOnceAndKeepsNewOnes() {
        RequestQueue queue = new RequestQueue();
        List<String> answers = new ArrayList<>();
        Function1<String, Unit> late = error -> {
            answers.add("late " + error);
            return Unit.INSTANCE;
        };
        queue.pending.put(1L, (Function1<String, Unit>) error -> {
            answers.add("first " + error);
            // Joins while the queue is answering: it waits for the next answer.
            queue.pending.put(3L, late);
            return Unit.INSTANCE;
        });
        queue.pending.put(2L, (Function1<String, Unit>) error -> {
            answers.add("second " + error);
            return Unit.INSTANCE;
        });

        queue.failAll("refused");

        assertEquals(List.of("first refused", "second refused"), answers);
        assertEquals(1, queue.pending.size());
        queue.failAll(null);
        assertEquals("late null", answers.get(2));
        assertEquals(0, queue.pending.size());
    }
}
