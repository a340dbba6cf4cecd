/*
 * Glass profile that tunes the preview rate and exposure by exact Build.MODEL name and picks a
 * high-density resolution strategy.
 */
package com.belritra.base.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import com.belritra.base.camera.resolution.SbHighDensityResolutionStrategy;
import com.belritra.base.camera.resolution.SbResolutionStrategy;

/**
 * Device profile for Google Glass.
 */

public class SbGlassProfile extends SbDeviceProfile {
  public SbGlassProfile(Context context) {
    super(context);
  }

  @Override
  public void setupCameraParameters(Camera.Parameters params, float exposureBiasAdjustment) {
    // Build.MODEL is compared exactly and case-sensitively; "glass1" gets a fixed 30 fps range
    // even if that range is not in the supported list.
    if ("glass1".equals(Build.MODEL)) {
      params.setPreviewFpsRange(30000, 30000);
    } else {
      setHighestAvailablePreviewFrameRate(params, 30000, false);
    }

    if ("Glass 2 (OEM)".equals(Build.MODEL)) {
      // This model always gets -1.5 EV, and the requested adjustment is ignored.
      SbDeviceProfile.setExposureTargetBias(params, -1.5F);
    } else {
      SbDeviceProfile.setExposureTargetBias(params, Math.max(getMinExposureTargetBias(), exposureBiasAdjustment));
    }
  }
  
  @Override
  public SbResolutionStrategy createDefaultResolutionStrategy() {
    return new SbHighDensityResolutionStrategy();
  }
}
