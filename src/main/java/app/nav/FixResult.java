/*
 * Pairs a screening verdict with the fix it accepted, if any. LocationReceiver builds one per
 * location, with a null accepted fix for each rejection verdict and a non-null one for ACCEPTED.
 * Equality compares the verdict by identity and the fix with Objects.equals. hashCode follows the
 * same rule with the usual 31 multiplier, and a null fix adds 0.
 */
package app.nav;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FixResult {

    @NotNull
    public final FixVerdict verdict;

    @Nullable
    public final AcceptedFix accepted;

    public FixResult(@NotNull FixVerdict verdict, @Nullable AcceptedFix acceptedFix) {
        this.verdict = verdict;
        this.accepted = acceptedFix;
    }

    @Override
    public final boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof FixResult)) {
            return false;
        }
        FixResult result = (FixResult) object;
        return this.verdict == result.verdict && Objects.equals(this.accepted, result.accepted);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.verdict.hashCode() * 31;
        AcceptedFix acceptedFix = this.accepted;
        return hashCode + (acceptedFix == null ? 0 : acceptedFix.hashCode());
    }

    @Override
    public final String toString() {
        return "Result(verdict=" + this.verdict + ", accepted=" + this.accepted + ")";
    }
}
