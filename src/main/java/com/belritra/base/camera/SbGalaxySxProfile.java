package com.belritra.base.camera;

import android.content.Context;
import android.hardware.Camera;

/**
 * Device profile for Galaxy S5-like models, which never take the -1 exposure bias of the standard profile.
 */
public class SbGalaxySxProfile extends SbDeviceProfile {
  /**
   * Gets the base profile's defaults, including a minimum exposure bias of 0.
   */
  public SbGalaxySxProfile(Context context) {
    super(context);
  }

  @Override
  public void setupCameraParameters(Camera.Parameters parameters, float exposureBias) {
    // With a minimum of 0, a bias of -1 is raised to 0, unlike the standard profile.
    SbDeviceProfile.setExposureTargetBias(parameters, Math.max(getMinExposureTargetBias(), exposureBias));
    // Caps the chosen preview range at 30 fps (30000 in thousandths).
    SbDeviceProfile.setHighestAvailablePreviewFrameRate(parameters, 30000, false);
  }
}
