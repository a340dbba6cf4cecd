package com.belritra.base.camera.resolution;

/**
 * Default resolution strategy of the device profiles.
 */
public class SbLegacyResolutionStrategy implements SbResolutionStrategy {
}
