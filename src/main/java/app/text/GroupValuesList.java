package app.text;

import java.util.regex.Matcher;

import kotlin.collections.AbstractList;

import app.bridge.BridgeHolder;

/**
 * The group values of a regex match (BridgeHolder kind 14, whose primary is the Matcher): index 0
 * is the whole match, and a group that did not take part reads as "".
 */
public final class GroupValuesList extends AbstractList<String> {
    public final BridgeHolder match;

    public GroupValuesList(BridgeHolder match) {
        this.match = match;
    }

    @Override
    public int getSize() {
        return ((Matcher) match.primary).groupCount() + 1;
    }

    @Override
    public String get(int index) {
        String value = ((Matcher) match.primary).group(index);
        return value != null ? value : "";
    }
}
