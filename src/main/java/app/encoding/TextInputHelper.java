/*
 * Abstract contract for adjusting a text input: subclasses transform its InputFilter array, wrap
 * its TransformationMethod, and track its enabled and all-caps state.
 */
package app.encoding;

import android.text.InputFilter;
import android.text.method.TransformationMethod;

public abstract class TextInputHelper {
    public abstract InputFilter[] applyFilters(InputFilter[] filters);

    public abstract boolean isEnabled();

    public abstract void setEnabled(boolean enabled);

    public abstract void setAllCapsEnabled(boolean allCaps);

    public abstract TransformationMethod wrapTransformationMethod(TransformationMethod method);
}
