/*
 * Profile for S7-matched models: macro is disabled, and setup sets two vendor parameter keys,
 * applies the requested bias with a floor of 0, and caps the preview at 30 fps.
 */
package com.belritra.base.camera;

import android.content.Context;
import android.hardware.Camera;

public class SbGalaxyS7Profile extends SbDeviceProfile {
  SbGalaxyS7Profile(final Context context) {
    super(context, false, false, true, 0F);
  }

  @Override
  public void setupCameraParameters(final Camera.Parameters parameters, final float exposureBiasAdjustment) {
    parameters.flatten();
    parameters.set("phase-af", "on");
    parameters.set("dynamic-range-control", "on");
    SbDeviceProfile.setExposureTargetBias(parameters, Math.max(getMinExposureTargetBias(), exposureBiasAdjustment));
    SbDeviceProfile.setHighestAvailablePreviewFrameRate(parameters, 30000, false);
  }
}
