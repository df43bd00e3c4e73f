package app.car;

/** The Dart side accepted the command (it replied {ok: true}). */
public final class Success implements Outcome {
    public static final Success INSTANCE = new Success();

    private Success() {
    }
}
