package com.belritra.base.camera.resolution;

/**
 * Resolution strategy for high-density displays, such as Glass.
 */
public class SbHighDensityResolutionStrategy implements SbResolutionStrategy {
}
