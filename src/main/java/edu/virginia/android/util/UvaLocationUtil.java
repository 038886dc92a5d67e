/*
 * A rectangle in degrees around Grounds; HoosBusUtil tests the device's position against it.
 */
package edu.virginia.android.util;

/**
 * Where Grounds are.
 */
public class UvaLocationUtil {

    private static final double GROUNDS_NORTH = 38.0450;
    private static final double GROUNDS_SOUTH = 38.0250;
    private static final double GROUNDS_WEST = -78.5250;
    private static final double GROUNDS_EAST = -78.4950;

    /**
     * Whether the point lies in the box around Grounds.
     */
    public static boolean isOnGrounds(double latitude, double longitude) {
        // Points on the edges count as inside. The box is a plain latitude/longitude rectangle,
        // not the real boundary.
        return latitude >= GROUNDS_SOUTH && latitude <= GROUNDS_NORTH
                && longitude >= GROUNDS_WEST && longitude <= GROUNDS_EAST;
    }
}
