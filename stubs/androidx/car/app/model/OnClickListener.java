// Stand-in for the Car App Library's OnClickListener (the library is not served)
package androidx.car.app.model;

/** Called when the user clicks an action or a row. */
public interface OnClickListener {
    void onClick();
}
