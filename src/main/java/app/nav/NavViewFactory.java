package app.nav;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public final class NavViewFactory {
    public int kind;
    public Object source;
    public g4.i lifecycleLookup;

    /**
     * Leaves kind 0 and source null. The other constructors start from here.
     */
    public NavViewFactory() {
        G3.w_2 codec = G3.w_2.a;
    }

    public NavViewFactory(G3.f_2 messenger, LifecycleLookup lookup) {
        this();
        this.kind = 0;
        g4.j_2.e(messenger, "messenger");
        G3.w_2 codec = G3.w_2.a;
        this.source = messenger;
        this.lifecycleLookup = lookup;
    }

    public NavViewFactory(CarApi model, LifecycleLookup lookup) {
        this();
        this.kind = 1;
        g4.j_2.e(model, "model");
        G3.w_2 codec = G3.w_2.a;
        this.source = model;
        this.lifecycleLookup = lookup;
    }

    /**
     * Kind 0 builds a NavigationMapView from the messenger, any other kind a CarMapView in
     * standard mode. Non-map creation args become null. The lifecycle is looked up on every call.
     */
    public final PlatformView create(Context context, int id, Object obj) {
        switch (this.kind) {
            case 0:
                g4.j_2.e(context, "context");
                return new NavigationMapView(context, id, obj instanceof Map ? (Map) obj : null, (G3.f_2) this.source, (Lifecycle) ((LifecycleLookup) this.lifecycleLookup).a());
            default:
                g4.j_2.e(context, "context");
                return new CarMapView(context, obj instanceof Map ? (Map) obj : null, (CarApi) this.source, (Lifecycle) ((LifecycleLookup) this.lifecycleLookup).a(), DisplayMode.STANDARD);
        }
    }
}
