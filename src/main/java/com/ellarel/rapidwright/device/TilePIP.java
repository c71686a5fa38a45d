/*
 * Holds one PIP of a tile as Tile.getBackwardTilePIPs builds it: fixed start and end wire indices
 * in the tile, plus a route-through flag that is set when both wires carry pins of the same site.
 */
package com.ellarel.rapidwright.device;

/**
 * A PIP of a tile as its tile type lists it: the start and end wire in the tile, and whether it
 * only routes through a site of the tile (from an input pin to an output pin of the same site).
 * Route-throughs are no input of the end wire's interconnect mux.
 */
public class TilePIP {
    private final int startWireIndex;
    private final int endWireIndex;
    /**
     * The caller sets this flag; the class itself does not check the two wires' site pins.
     */
    private final boolean routeThru;

    TilePIP(int startWireIndex, int endWireIndex, boolean routeThru) {
        this.startWireIndex = startWireIndex;
        this.endWireIndex = endWireIndex;
        this.routeThru = routeThru;
    }

    /** @return The start wire's index in the tile. */
    public int getStartWireIndex() {
        return startWireIndex;
    }

    /** @return The end wire's index in the tile. */
    public int getEndWireIndex() {
        return endWireIndex;
    }

    /** @return True if the PIP routes through a site of the tile. */
    public boolean isRouteThru() {
        return routeThru;
    }
}
