/*
 * Helpers for the photo picker: one looks up an activity that handles the PICK_IMAGES intent
 * action and returns null when none matches, and the other maps a PickerInput to the MIME filter
 * to request.
 */
package app.encoding;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import kotlin.NoWhenBranchMatchedException;
import app.picker.AnyMedia;
import app.picker.ImagesOnly;
import app.picker.PickerInput;
import app.picker.VideosOnly;

public abstract class PhotoPickerUtils {
    public static ResolveInfo resolvePhotoPickerActivity(Context context) {
        return context.getPackageManager().resolveActivity(new Intent("androidx.activity.result.contract.action.PICK_IMAGES"), 1114112);
    }

    public static String getMimeTypeForInput(PickerInput input) {
        String mimeType;
        if (input instanceof ImagesOnly) {
            mimeType = "image/*";
        } else if (input instanceof VideosOnly) {
            mimeType = "video/*";
        } else if (input instanceof AnyMedia) {
            // AnyMedia requests no MIME filter, and any other PickerInput subtype throws
            // NoWhenBranchMatchedException.
            mimeType = null;
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return mimeType;
    }
}
