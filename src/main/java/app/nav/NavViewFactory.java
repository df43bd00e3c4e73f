/*
 * Creates Flutter platform views for two kinds of map: kind 0 builds a BrowseMapView from a
 * BinaryMessenger, and kind 1 builds a RouteMapView with the STANDARD role from a CarApi model.
 * Each constructor stores its source and a lookup function. create casts the source back by kind
 * and calls the lookup on every call, so each new view gets the Lifecycle current at its creation.
 */
package app.nav;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class NavViewFactory extends PlatformViewFactory {
    /**
     * 0 for the messenger constructor, 1 for the model constructor; create treats any value other
     * than 0 like 1.
     */
    public int kind;
    public Object source;
    public FunctionReferenceImpl lifecycleLookup;

    public NavViewFactory() {
        super(StandardMessageCodec.INSTANCE);
    }

    public NavViewFactory(BinaryMessenger messenger, NavActionFunction lookup) {
        this();
        this.kind = 0;
        Intrinsics.checkNotNullParameter(messenger, "messenger");
        StandardMessageCodec codec = StandardMessageCodec.INSTANCE;
        this.source = messenger;
        this.lifecycleLookup = lookup;
    }

    public NavViewFactory(CarApi model, NavActionFunction lookup) {
        this();
        this.kind = 1;
        Intrinsics.checkNotNullParameter(model, "model");
        StandardMessageCodec codec = StandardMessageCodec.INSTANCE;
        this.source = model;
        this.lifecycleLookup = lookup;
    }

    /**
     * Creation params that are not a Map reach the view as null, and the id is passed only to
     * BrowseMapView.
     */
    public final PlatformView create(Context context, int id, Object obj) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(context, "context");
                return new BrowseMapView(context, id, obj instanceof Map ? (Map) obj : null, (BinaryMessenger) this.source, (Lifecycle) ((NavActionFunction) this.lifecycleLookup).invoke());
            default:
                Intrinsics.checkNotNullParameter(context, "context");
                return new RouteMapView(context, obj instanceof Map ? (Map) obj : null, (CarApi) this.source, (Lifecycle) ((NavActionFunction) this.lifecycleLookup).invoke(), RouteRole.STANDARD);
        }
    }
}
