package app.text;

import java.util.Iterator;
import java.util.regex.Matcher;

import kotlin.collections.AbstractCollection;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchGroup;
import kotlin.text.MatchGroupCollection;

import app.bridge.BridgeHolder;
import app.nav.callback.CallbackFunction1;

/**
 * The groups of a regex match (BridgeHolder kind 14, whose primary is the Matcher), each with its
 * value and range; a group that did not take part is null.
 */
public final class MatchGroups extends AbstractCollection<MatchGroup>
        implements MatchGroupCollection {
    public final BridgeHolder match;

    public MatchGroups(BridgeHolder match) {
        this.match = match;
    }

    @Override
    public int getSize() {
        return ((Matcher) match.primary).groupCount() + 1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /** The groups in order, each looked up through get (CallbackFunction1 kind 25). */
    @Override
    public Iterator<MatchGroup> iterator() {
        return SequencesKt.map(CollectionsKt.asSequence(CollectionsKt.getIndices(this)),
                new CallbackFunction1(25, this)).iterator();
    }

    @Override
    public MatchGroup get(int index) {
        Matcher matcher = (Matcher) match.primary;
        IntRange range = RangesKt.until(matcher.start(index), matcher.end(index));
        if (range.getStart() < 0) {
            return null;
        }
        String value = matcher.group(index);
        return new MatchGroup(value, range);
    }
}
