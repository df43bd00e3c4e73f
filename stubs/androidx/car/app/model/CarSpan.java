// Stand-in for the Car App Library's CarSpan (the library is not served)
package androidx.car.app.model;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/** A span the host reads out of a {@link CarText}; it draws nothing itself. */
public class CarSpan extends CharacterStyle {
    @Override
    public void updateDrawState(TextPaint paint) {
    }
}
