package encoding;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.provider.FontRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fontprovider.FontHolder;
import fontprovider.FontResult;

/**
 * Finds the emoji font provider of the device: a system app that answers the emoji-font action. The
 * font is requested from it by the query "emojicompat-emoji-font", checked against its signatures.
 */
public final class FontProviderApi {
    private FontProviderApi() {
    }

    /** Returns null when no system app provides the emoji font. */
    public static FontResult lookup(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> providers = packageManager.queryIntentContentProviders(
                new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        for (ResolveInfo info : providers) {
            ProviderInfo provider = info.providerInfo;
            if (provider == null || provider.applicationInfo == null
                    || (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            try {
                Signature[] signatures = packageManager.getPackageInfo(provider.packageName,
                        PackageManager.GET_SIGNATURES).signatures;
                List<byte[]> certificates = new ArrayList<>();
                for (Signature signature : signatures) {
                    certificates.add(signature.toByteArray());
                }
                FontRequest request = new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font",
                        Collections.singletonList(certificates));
                return new FontResult(new FontHolder(context, request));
            } catch (PackageManager.NameNotFoundException e) {
                // the provider went away: try the next one
            }
        }
        return null;
    }
}
