/*
 * Profile for SM-T320 models: continuous focus is disabled and the exposure floor is -1. Setup
 * zeroes sharpness and contrast, sets mce off, and caps the preview at 30 fps.
 */
package com.belritra.base.camera;

import android.content.Context;
import android.hardware.Camera;

public class SbGalaxyTabProProfile extends SbDeviceProfile {
  public SbGalaxyTabProProfile(Context context) {
    super(context, false, true, false, -1F);
  }

  @Override
  public void setupCameraParameters(Camera.Parameters parameters, float exposureBias) {
    parameters.set("sharpness", 0);
    parameters.set("mce", "disable");
    parameters.set("contrast", 0);
    SbDeviceProfile.setExposureTargetBias(parameters, Math.max(getMinExposureTargetBias(), exposureBias));
    setHighestAvailablePreviewFrameRate(parameters, 30000, false);
  }
}
