package app.input;

import android.content.Context;
import android.widget.FrameLayout;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.editing.TextInputPlugin;

/** The Flutter view: it holds the messenger to its engine and the view's text input plugin. */
public class InputView extends FrameLayout implements InputHost {
    public final TextInputPlugin textInputPlugin;
    private final BinaryMessenger binaryMessenger;

    public InputView(Context context, BinaryMessenger binaryMessenger) {
        super(context);
        this.binaryMessenger = binaryMessenger;
        this.textInputPlugin = new TextInputPlugin(this);
    }

    @Override
    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }
}
