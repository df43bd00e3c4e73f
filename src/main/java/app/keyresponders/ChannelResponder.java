package app.keyresponders;

import android.view.KeyEvent;

import app.characters.CharacterCombiner;
import app.input.KeyEventHandler;
import app.keychannels.KeyEventChannel;
import app.keyresults.ResultHolder;

/**
 * Sends key presses and releases to the framework over the key event channel, with the character
 * that the key types after dead-key combining; other actions are answered as not handled.
 */
public class ChannelResponder implements KeyEventHandler {
    public CharacterCombiner combiner;
    public KeyEventChannel channel;

    @Override
    public void handleEvent(KeyEvent event, ResultHolder result) {
        int action = event.getAction();
        if (action != KeyEvent.ACTION_DOWN && action != KeyEvent.ACTION_UP) {
            result.onKeyEventHandled(false);
            return;
        }
        Character character = combiner.applyCombiningCharacterToBaseCharacter(event.getUnicodeChar());
        channel.sendFlutterKeyEvent(event, character, action != KeyEvent.ACTION_DOWN, result);
    }
}
