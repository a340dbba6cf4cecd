package com.belritra.base.camera;

import android.content.Context;
import android.hardware.Camera;

/**
 * Device profile for Galaxy Xcover 3 (SM-G388...) and i9000 models.
 */
public class SbXcover3Profile extends SbDeviceProfile {
  public SbXcover3Profile(Context context, float minExposureTargetBias) {
    // The exposure bias cannot go below the given minimum, -2 or -1 depending on the model.
    super(context, false, false, false, minExposureTargetBias);
  }

  @Override
  public void setupCameraParameters(Camera.Parameters parameters, float exposureBias) {
    // SM-G388F has a minimum of -2: a bias of -3 becomes -2, which is -4 steps at 0.5 and is then
    // held at the camera's -3.
    SbDeviceProfile.setExposureTargetBias(parameters, Math.max(getMinExposureTargetBias(), exposureBias));
    // If no range peaks at or below 30000, the preview range stays as it was.
    SbDeviceProfile.setHighestAvailablePreviewFrameRate(parameters, 30000, false);
  }
}
