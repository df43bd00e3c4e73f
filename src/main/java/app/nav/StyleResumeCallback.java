package app.nav;

import android.util.Log;

import java.util.List;

public final class StyleResumeCallback implements f4.l_2 {
    public final int kind;
    public final OfflinePackController controller;

    public StyleResumeCallback(OfflinePackController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object f(Object obj) {
        switch (this.kind) {
            // Clears before applying, so the controller ends with exactly the listed packs.
            case 0: {
                List packs = (List) obj;
                g4.j_2.e(packs, "it");
                OfflinePackController packController = this.controller;
                packController.clearPacks();
                packController.applyPacks(packs);
                return R3.q.a;
            }
            default: {
                // On failure a pending resume is marked finished rather than left pending.
                String reason = (String) obj;
                g4.j_2.e(reason, "it");
                Log.w("NavPlugin", "offline packs not listed for the style resume: ".concat(reason));
                StyleResumeState state = this.controller.resumeState;
                if (state.pending) {
                    state.pending = false;
                    state.resuming = false;
                    state.finished = true;
                }
                return R3.q.a;
            }
        }
    }
}
