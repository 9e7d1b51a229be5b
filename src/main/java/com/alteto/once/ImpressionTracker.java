package com.alteto.once;

/**
 * Marker an app may hand to Avivid.setOnceVideoCmd; the ad keeps it and calls nothing on it.
 */
public class ImpressionTracker {
}
