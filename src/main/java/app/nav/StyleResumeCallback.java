/*
 * Callback on an OfflineRegionManager, chosen by kind: kind 0 receives the listed offline packs,
 * and any other kind receives a failure reason.
 */
package app.nav;

import android.util.Log;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class StyleResumeCallback implements Function1 {
    public final int kind;
    public final OfflineRegionManager controller;

    public StyleResumeCallback(OfflineRegionManager controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                List packs = (List) obj;
                Intrinsics.checkNotNullParameter(packs, "it");
                OfflineRegionManager packController = this.controller;
                // clearPacks runs before updateRegionStatuses, so the statuses are applied from
                // the new list after clearing.
                packController.clearPacks();
                packController.updateRegionStatuses(packs);
                return Unit.INSTANCE;
            }
            default: {
                String reason = (String) obj;
                Intrinsics.checkNotNullParameter(reason, "it");
                Log.w("NavPlugin", "offline packs not listed for the style resume: ".concat(reason));
                ToggleState state = this.controller.downloadState;
                // Only when third is set are the flags reset to first true and second and third
                // false; otherwise the download state is left unchanged.
                if (state.third) {
                    state.third = false;
                    state.second = false;
                    state.first = true;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
