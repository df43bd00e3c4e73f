// Stand-in for ML Kit's SharedPrefManager (ML Kit is served only as AARs): ML Kit's own preferences.
package com.google.mlkit.common.sdkinternal;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {
    final SharedPreferences preferences;

    SharedPrefManager(Context context) {
        this.preferences = context.getSharedPreferences("com.google.mlkit.internal", Context.MODE_PRIVATE);
    }
}
