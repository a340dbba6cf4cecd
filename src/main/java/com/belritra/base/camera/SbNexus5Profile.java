/*
 * Nexus profile that passes the exposure bias on after raising it to the profile's minimum, then
 * requests the fastest preview range within 30 fps.
 */
package com.belritra.base.camera;

import android.content.Context;
import android.hardware.Camera;

/**
 * Device profile for Nexus 5 and Nexus 6P.
 */
public class SbNexus5Profile extends SbDeviceProfile {
  public SbNexus5Profile(Context context) {
    super(context);
  }

  @Override
  public void setupCameraParameters(Camera.Parameters parameters, float exposureBias) {
    SbDeviceProfile.setExposureTargetBias(parameters, Math.max(getMinExposureTargetBias(), exposureBias));
    SbDeviceProfile.setHighestAvailablePreviewFrameRate(parameters, 30000, false);
  }
}
