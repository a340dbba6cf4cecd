/*
 * Camera profile that raises the requested exposure bias to at least the profile minimum, then
 * asks for the highest preview frame rate up to 30000, which is 30 fps.
 */
package com.belritra.base.camera;

import android.content.Context;
import android.hardware.Camera;

/**
 * Device profile for Galaxy Core Plus (SM-G350...).
 */
public class SbGalaxyCorePlusProfile extends SbDeviceProfile {
  public SbGalaxyCorePlusProfile(Context context) {
    super(context);
  }

  @Override
  public void setupCameraParameters(Camera.Parameters parameters, float exposureBias) {
    // Math.max lifts any bias below getMinExposureTargetBias() to that floor; a bias already above
    // it passes through unchanged.
    SbDeviceProfile.setExposureTargetBias(parameters, Math.max(getMinExposureTargetBias(), exposureBias));
    SbDeviceProfile.setHighestAvailablePreviewFrameRate(parameters, 30000, false);
  }
}
