/*
 * Holds one nullable string; ResumeContinuation resumes continuations with it.
 */
package app.nav;

import org.jetbrains.annotations.Nullable;

public final class StringResult {

    @Nullable
    public final String value;

    public StringResult(@Nullable String string) {
        this.value = string;
    }
}
