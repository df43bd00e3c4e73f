package app.nav;

import com.dradevo.nav.RenvaLixPlugin;

import java.util.Map;

public final class MapCallback implements f4.l_2 {
    public final int kind;
    public final G3.q result;

    public MapCallback(G3.q result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final Object f(Object obj) {
        // Kinds 0 and 1 both report a "pack_failed" error with the received text. Any other kind
        // replies with the received map.
        switch (this.kind) {
            case 0: {
                String str = (String) obj;
                g4.j_2.e(str, "it");
                this.result.b("pack_failed", str, null);
                return R3.q.a;
            }
            case 1: {
                String str2 = (String) obj;
                g4.j_2.e(str2, "it");
                this.result.b("pack_failed", str2, null);
                return R3.q.a;
            }
            default:
                return RenvaLixPlugin.replyWithMap(this.result, (Map) obj);
        }
    }
}
