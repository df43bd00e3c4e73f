package app.characters;

import android.view.KeyCharacterMap;

/**
 * Joins a dead key (a combining accent) with the character typed after it, as the keyboard's
 * character map defines the pair.
 */
public class CharacterCombiner {
    private int combiningCharacter;

    /**
     * Returns the character that the key yields, or null when the key gives none. A combining
     * accent is held back and null is returned; the next character comes back joined with it, or
     * unchanged when the pair has no joined form.
     */
    public Character applyCombiningCharacterToBaseCharacter(int newCharacterCodePoint) {
        if (newCharacterCodePoint == 0) {
            return null;
        }
        char complexCharacter = (char) newCharacterCodePoint;
        if ((newCharacterCodePoint & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            int plainCodePoint = newCharacterCodePoint & KeyCharacterMap.COMBINING_ACCENT_MASK;
            if (combiningCharacter != 0) {
                // Two accents in a row: the second joins the first where it can.
                combiningCharacter = KeyCharacterMap.getDeadChar(combiningCharacter, plainCodePoint);
            } else {
                combiningCharacter = plainCodePoint;
            }
            return null;
        }
        if (combiningCharacter != 0) {
            int combined = KeyCharacterMap.getDeadChar(combiningCharacter, newCharacterCodePoint);
            if (combined > 0) {
                complexCharacter = (char) combined;
            }
            combiningCharacter = 0;
        }
        return complexCharacter;
    }
}
