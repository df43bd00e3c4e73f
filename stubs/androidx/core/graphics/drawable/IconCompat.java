// Stand-in for androidx.core's IconCompat (androidx.core is not served): an icon made from a drawable
// resource or a bitmap, which CarIcon wraps.
package androidx.core.graphics.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class IconCompat {
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_BITMAP = 1;
    public static final int TYPE_RESOURCE = 2;

    private final int type;
    private final Bitmap bitmap;
    private final int resId;
    private final String resPackage;

    private IconCompat(int type, Bitmap bitmap, int resId, String resPackage) {
        this.type = type;
        this.bitmap = bitmap;
        this.resId = resId;
        this.resPackage = resPackage;
    }

    public static IconCompat createWithResource(Context context, int resId) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        if (resId == 0) {
            throw new IllegalArgumentException("Drawable resource ID must not be 0");
        }
        return new IconCompat(TYPE_RESOURCE, null, resId, context.getPackageName());
    }

    public static IconCompat createWithBitmap(Bitmap bits) {
        if (bits == null) {
            throw new IllegalArgumentException("Bitmap must not be null.");
        }
        return new IconCompat(TYPE_BITMAP, bits, 0, null);
    }

    public int getType() {
        return type;
    }

    /** Throws IllegalStateException unless this is a resource icon. */
    public int getResId() {
        if (type != TYPE_RESOURCE) {
            throw new IllegalStateException("called getResId() on " + this);
        }
        return resId;
    }

    /** Throws IllegalStateException unless this is a resource icon. */
    public String getResPackage() {
        if (type != TYPE_RESOURCE) {
            throw new IllegalStateException("called getResPackage() on " + this);
        }
        return resPackage;
    }

    /** The bitmap of a bitmap icon, else null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public Drawable loadDrawable(Context context) {
        if (type == TYPE_BITMAP) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        // This stub ignores resPackage and looks the ID up in the given context, whereas the
        // library loads a resource icon from the package it was made for.
        return context.getDrawable(resId);
    }

    @Override
    public String toString() {
        return type == TYPE_BITMAP
                ? "Icon(typ=BITMAP size=" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")"
                : "Icon(typ=RESOURCE pkg=" + resPackage + " id=0x" + Integer.toHexString(resId) + ")";
    }
}
