package app.nav;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

/**
 * Ids of the truck-restriction overlay layers and the restriction values they draw.
 */
public final class TruckRestrictionLayers {

    /**
     * Restriction values drawn by the overlay, shared by all instances.
     */
    public static final List restrictionValues = CollectionsKt.listOf(new String[]{"blocking", "tight"});
    public final Object filter;
    public final Object layout;
    public final Object paint;
    /**
     * Ids of the line, halo and sign layers, shared by all instances.
     */
    public static final List truckLayerIds = CollectionsKt.listOf(new String[]{"truck_restriction_line", "truck_restriction_halo", "truck_restriction_signs"});

    public TruckRestrictionLayers(Map filter, Map layout, Map paint) {
        this.filter = filter;
        this.layout = layout;
        this.paint = paint;
    }
}
