package com.belritra.base.camera.resolution;

/**
 * Resolution strategy that a device profile creates by default.
 */
public interface SbResolutionStrategy {
}
