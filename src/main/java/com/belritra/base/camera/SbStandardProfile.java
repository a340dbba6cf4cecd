/*
 * Fallback profile whose flags all come from create. Its setup only applies the requested exposure
 * bias, never below the profile's floor, and picks the highest preview range capped at 30 fps.
 */
package com.belritra.base.camera;

import android.content.Context;
import android.hardware.Camera;

/**
 * Standard profile, for devices that do not figure out into any current categories.
 */
public class SbStandardProfile extends SbDeviceProfile {
  public SbStandardProfile(Context context, boolean disableTorch, boolean disableContinuous,
                           boolean disableMacro, float minExposureTargetBias, boolean customMeteringAndFocusAreaSupported) {
    super(context, disableTorch, disableContinuous, disableMacro, minExposureTargetBias, customMeteringAndFocusAreaSupported);
  }

  @Override
  public void setupCameraParameters(Camera.Parameters params, float exposureBiasAdjustment) {
    // With a floor of -1, a requested -2 is applied as -1; with a floor of 0, any negative request
    // becomes 0.
    SbDeviceProfile.setExposureTargetBias(params, Math.max(getMinExposureTargetBias(), exposureBiasAdjustment));
    SbDeviceProfile.setHighestAvailablePreviewFrameRate(params, 30000, false);
  }
}
