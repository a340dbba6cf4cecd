/*
 * Describes how the camera behaves on each kind of device. The static create factory maps a Build
 * model string to a profile subclass. Models it does not match get a standard profile carrying
 * flags for torch, continuous focus, macro, exposure floor and metering areas. Each profile, while
 * it is being built, finds the first front and back camera indices and reads the screen
 * configuration to decide whether the device counts as a tablet. Callers then query these flags
 * and call the subclass's setupCameraParameters, which uses the shared protected helpers for
 * exposure compensation and preview frame rate.
 */
package com.belritra.base.camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.belritra.base.camera.resolution.SbLegacyResolutionStrategy;
import com.belritra.base.camera.resolution.SbResolutionStrategy;

import java.util.List;

/**
 * Device Profile Base. Specifies device specific calls and attributes.
 */
public abstract class SbDeviceProfile {
  /**
   * Global overrides shared by every profile and read on each shouldUseTextureView call; if both
   * are set, texture view wins on Ice Cream Sandwich and later.
   */
  public static boolean FORCE_TEXTURE_VIEW = false;
  public static boolean FORCE_SURFACE_VIEW = false;
  
  private boolean mIsTablet = false;
  private boolean mDisableTorch = false;
  private boolean mDisableContinuous = false;
  private boolean mDisableMacro = false;
  /**
   * Floor for the exposure bias that subclasses apply by taking the larger of this and the
   * requested bias, so with -1 a request of -2 becomes -1 while 0.5 stays 0.5.
   */
  private float mMinExposureTargetBias = 0;
  protected boolean mCustomMeteringAndFocusAreaSupported = true;

  /**
   * Field initializers run before any constructor body, so each new profile reads the build and
   * probes the camera hardware again; texture view defaults on only for API 14 and later when
   * isCyanogenMod is false.
   */
  private boolean mUseTextureView = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !isCyanogenMod();
  private int mFrontCamera = getFirstFrontCamera();
  private int mBackCamera = getFirstBackCamera();

  /**
   * Main constructor; the other three delegate here, defaulting torch and macro to enabled, the
   * exposure floor to 0 and metering areas to supported unless given.
   */
  SbDeviceProfile(Context context, boolean disableTorch, boolean disableContinuous,
                  boolean disableMacro, float minExposureTargetBias, boolean customMeteringAndFocusAreaSupported) {
    // The context passed here goes to isTabletDevice, which casts it to Activity on large screens.
    mIsTablet = SbDeviceProfile.isTabletDevice(context);
    mDisableTorch = disableTorch;
    mDisableContinuous = disableContinuous;
    mDisableMacro = disableMacro;
    mMinExposureTargetBias = minExposureTargetBias;
    mCustomMeteringAndFocusAreaSupported = customMeteringAndFocusAreaSupported;
  }

  SbDeviceProfile(Context context, boolean disableContinuous) {
      this(context, false, disableContinuous, false, 0, true);
  }

  SbDeviceProfile(Context context) {
    this(context, false, false, false, 0, true);
  }
  
  SbDeviceProfile(Context context, boolean disableTorch, boolean disableContinuous,
                  boolean disableMacro, float minExposureTargetBias) {
    this(context, disableTorch, disableContinuous, disableMacro, minExposureTargetBias, true);
  }


  /**
   * Example: with FORCE_SURFACE_VIEW and FORCE_TEXTURE_VIEW both true on API 14 or later, the
   * first term is false but the second is true, so texture view is used.
   */
  final boolean shouldUseTextureView() {
    return (mUseTextureView && !FORCE_SURFACE_VIEW) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && FORCE_TEXTURE_VIEW);    
  }

  /**
   * Subclasses may override this; the Glass profile returns a high-density strategy instead.
   */
  public SbResolutionStrategy createDefaultResolutionStrategy() {
    return new SbLegacyResolutionStrategy();
  }

  private boolean isCyanogenMod() {
    String CM_SYSTEM_PROPERTY_NAME = "os.version";
    String CM_MARKER = "cyanogenmod";

    // Case-sensitive substring test against both the os.version system property and Build.HOST;
    // either match is enough.
    return System.getProperty(CM_SYSTEM_PROPERTY_NAME).contains(CM_MARKER)
            || Build.HOST.contains(CM_MARKER);
  }


  /**
   * Dedicated profiles are tried in order and the first match returns at once, so a model matching
   * several tests gets the earliest. For example, Nexus 6P shares the Nexus 5 profile, and
   * "SM-G388" gets an exposure floor of -2 where "i9000" gets -1.
   */
  public static SbDeviceProfile create(Context context, String model) {
    if (model.startsWith("SM-T320")) {
        return new SbGalaxyTabProProfile(context);
    } else if (model.startsWith("SM-G388")) {
        return new SbXcover3Profile(context, -2);
    } else if (model.startsWith("i9000")) {
        return new SbXcover3Profile(context, -1);
    } else if (SbDeviceProfile.isGalaxyS5Like(model)) {
        return new SbGalaxySxProfile(context);
    } else if (SbDeviceProfile.isGalaxyCorePlus(model)) {
        return new SbGalaxyCorePlusProfile(context);
    } else if (SbDeviceProfile.isGlass(model)) {
        return new SbGlassProfile(context);
    } else if (SbDeviceProfile.isNexus5(model) || SbDeviceProfile.isNexus6P(model)) {
        return new SbNexus5Profile(context);
    } else if (SbDeviceProfile.isGalaxyS7(model)) {
        return new SbGalaxyS7Profile(context);
    }

    // Torch is disabled by exact match for two names and by prefix for SM-G355.
    boolean disableTorch = false;
    if (model.equals("GT-P1000") || model.equals("HTC One X") || model.startsWith("SM-G355")) {
        disableTorch = true;
    }

    boolean disableContinuous = false;
    // Continuous focus is disabled only for Galaxy J5 variants and "Moto G (4)".
    if (SbDeviceProfile.isGalaxyJ5(model) || model.equals("Moto G (4)")) {
        disableContinuous = true;
    }

    // Models in the S3, S4, S5-like or S6 lists get an exposure floor of -1 instead of 0.
    float minExposureTargetBias = 0;
    final boolean exposureFix = SbDeviceProfile.isGalaxyS3(model) || SbDeviceProfile.isGalaxyS4(model) ||
            SbDeviceProfile.isGalaxyS5Like(model) || SbDeviceProfile.isGalaxyS6(model);

    if (exposureFix) {
        minExposureTargetBias = -1;
    }

    boolean customMeteringAndFocusAreaSupported = true;

    if (SbDeviceProfile.isGalaxyJ5(model) || SbDeviceProfile.isNexus4(model) || SbDeviceProfile.isGalaxyNote5(model)) {
        customMeteringAndFocusAreaSupported = false;
    }

    // Macro is always disabled for profiles built through this path; for example "SM-J500F" gives
    // torch enabled, continuous focus off, floor 0 and metering areas unsupported.
    return new SbStandardProfile(context, disableTorch, disableContinuous, true,
            minExposureTargetBias, customMeteringAndFocusAreaSupported);
  }

  /**
   * The model matchers mix exact, case-insensitive, prefix and suffix tests, so "SM-G930F" matches
   * isGalaxyS7 by prefix, while isGalaxyS3 needs the whole name, in any case.
   */
  public static boolean isNexus4(String model) {
    return model.equals("Nexus 4");
  }

  public static boolean isGalaxyJ7(String model) {
    return model.startsWith("SM-J70") || model.startsWith("SM-G3508") || model.startsWith("SM-J71");
  }

  public static boolean isGalaxyS7(String model) {
    return model.startsWith("SM-G930") || model.startsWith("SM-G935")
            || model.equals("SAMSUNG-SM-G891") || model.startsWith("SAMSUNG-SM-G935");
  }

  public static boolean isGalaxyJ5(String model) {
    return model.startsWith("SM-J50") || model.startsWith("SM-J51");
  }

  public static boolean isNexus5(String model) {
    return model.equalsIgnoreCase("Nexus 5");
  }

  public static boolean isNexus6P(String model) {
    return model.equalsIgnoreCase("Nexus 6P");
  }

  public static boolean isNexus6(String model) {
    return model.equalsIgnoreCase("Nexus 6");
  }

  public static boolean isGalaxyS3(String model) {
    return model.equalsIgnoreCase("SGH-T999")
            || model.equalsIgnoreCase("SCH-I535")
            || model.equalsIgnoreCase("SPH-L710T")
            || model.equalsIgnoreCase("SGH-I748")
            || model.equalsIgnoreCase("Gravity")
            || model.equalsIgnoreCase("SCH-L710")
            || model.equalsIgnoreCase("SPH-L710")
            || model.equalsIgnoreCase("SC-06D")
            || model.equalsIgnoreCase("GravityQuad")
            || model.equalsIgnoreCase("SHV-E210S")
            || model.equalsIgnoreCase("SCH-R530M")
            || model.equalsIgnoreCase("GT-I9300T")
            || model.equalsIgnoreCase("SHV-E210K")
            || model.equalsIgnoreCase("GT-I9300")
            || model.equalsIgnoreCase("SCH-S968C")
            || model.equalsIgnoreCase("GT-I9305")
            || model.equalsIgnoreCase("SGH-T999N")
            || model.equalsIgnoreCase("SHV-E210L")
            || model.equalsIgnoreCase("SCH-I939")
            || model.equalsIgnoreCase("SGH-T999V")
            || model.equalsIgnoreCase("SCH-R530C")
            || model.equalsIgnoreCase("SC-03E")
            || model.equalsIgnoreCase("SCH-S960L")
            || model.equalsIgnoreCase("SGH-T999L")
            || model.equalsIgnoreCase("SCH-R530U")
            || model.equalsIgnoreCase("SGH-I747M")
            || model.equalsIgnoreCase("GT-I9308")
            || model.equalsIgnoreCase("GT-I9305T")
            || model.equalsIgnoreCase("SCH-I939D")
            || model.equalsIgnoreCase("SCH-R530X")
            || model.equalsIgnoreCase("SAMSUNG-SGH-I747")
            || model.equalsIgnoreCase("SHW-M440S")
            || model.equalsIgnoreCase("SCH-I535PP")
            || model.equalsIgnoreCase("GT-I9305N");
  }

  public static boolean isGalaxyS4(String model) {
    return model.equalsIgnoreCase("GT-I9500")
            || model.equalsIgnoreCase("GT-I9502")
            || model.equalsIgnoreCase("GT-I9505")
            || model.equalsIgnoreCase("SC-04E")
            || model.equalsIgnoreCase("SCH-I545")
            || model.equalsIgnoreCase("SCH-I959")
            || model.equalsIgnoreCase("SCH-R970")
            || model.equalsIgnoreCase("SGH-I337")
            || model.equalsIgnoreCase("SGH-M919")
            || model.equalsIgnoreCase("SHV-E300K")
            || model.equalsIgnoreCase("SHV-E300S")
            || model.equalsIgnoreCase("SPH-L720");
  }

  public static boolean isGalaxyS5(String model) {
    return model.startsWith("SM-G900")
            || model.startsWith("GT-I9600");
  }

  public static boolean isGalaxyS5Like(String model) {
    return isGalaxyS5(model)
            || model.equalsIgnoreCase("SAMSUNG-SM-G870A")
            || model.startsWith("SM-G870")
            || model.startsWith("SM-G800")
            || model.equalsIgnoreCase("SAMSUNG-SM-G800A");
  }

  public static boolean isGalaxyS6(String model) {
    return model.startsWith("SM-G925")
            || model.startsWith("SM-G920")
            || model.equalsIgnoreCase("SCV31")
            || model.equalsIgnoreCase("SAMSUNG-SM-G925A")
            || model.equalsIgnoreCase("404SC")
            || model.equalsIgnoreCase("SAMSUNG-SM-G920AZ")
            || model.equalsIgnoreCase("SAMSUNG-SM-G920A")
            || model.equalsIgnoreCase("SAMSUNG-SM-G890A");
  }
  
  /**
   * Overlaps isGalaxyS6 for the SM-G925 prefix and 404SC, so those models satisfy both tests.
   */
  public static boolean isGalaxyS6Edge(String model) {
    return model.startsWith("SM-G925")
            || model.equalsIgnoreCase("404SC")
            || model.startsWith("SM-G928")
            || model.startsWith("SM-G987")
            || model.startsWith("SAMSUNG-SM-G928"); 
  }
  
  /**
   * Two entries use endsWith, so any string ending in SGH-I717 or SGH-T879 matches, whatever comes
   * before it.
   */
  public static boolean isGalaxyNoteOne(String model) {
    return model.startsWith("GT-N7000")
            || model.startsWith("GT-N7005")
            || model.startsWith("SHV-E160")
            || model.endsWith("SGH-I717")
            || model.equals("SC-05D")
            || model.endsWith("SGH-T879")
            || model.equals("GT-I9220")
            || model.equals("GT-I9228")
            || model.equals("SCH-I889");
  }

  public static boolean isGalaxyNote5(String model) {
    return model.startsWith("SM-N920");
  }

  public static boolean isGalaxyCorePlus(String model) {
    return model.startsWith("SM-G350");
  }

  public static boolean isGlass(String model) {
    return model.startsWith("Glass");
  }


  /**
   * @return true if the device has a front camera
   */
  public boolean hasFrontCamera() {
    // Camera indices are -1 when no camera with that facing was found or the API level is below
    // Gingerbread.
    return mFrontCamera >= 0;
  }
  
  public int getFrontCamera() {
    return mFrontCamera;
  }
  
  public int getBackCamera() {
    return mBackCamera;
  }
  
  /**
   * @return true if the device has a back camera
   */
  public boolean hasBackCamera() {
    return mBackCamera >= 0;
  }

  public float getMinExposureTargetBias() {
    return mMinExposureTargetBias;
  }
  
  /**
   * Id 0 checks for a back camera and every other id checks for a front camera, whatever indices
   * were found at construction.
   */
  public boolean hasCamera(int id) {
    return id == 0 ? hasBackCamera() : hasFrontCamera();
  }
  
  public abstract void setupCameraParameters(Camera.Parameters params, float exposureBias);

  /**
   * Returns the lowest index whose CameraInfo faces front, and -1 at once below Gingerbread. A
   * getCameraInfo call that throws is logged and the scan moves on to the next index.
   */
  private static int getFirstFrontCamera() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) return -1;
    int number = Camera.getNumberOfCameras();
    for (int i = 0; i < number; i++) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    return -1;
  }
  
  /**
   * Same scan as getFirstFrontCamera, but for the back-facing camera.
   */
  private static int getFirstBackCamera() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) return -1;
    int number = Camera.getNumberOfCameras();
    for (int i = 0; i < number; i++) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    return -1;
  }

  
  /**
   * A large screen at a density outside the four listed, such as 480 dpi, is not a tablet.
   */
  private static boolean isTabletDevice(Context activityContext) {
    // Verifies if the Generalized Size of the device is at least LARGE to be
    // considered a Tablet.
    boolean forcedSize = (activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
        >= Configuration.SCREENLAYOUT_SIZE_LARGE;

    // If large enough, checks if the density is one of the known tablet densities.
    if (forcedSize) {
      DisplayMetrics metrics = new DisplayMetrics();
      // Reached only for large screens; the display metrics are read through the Activity's window
      // manager.
      Activity activity = (Activity) activityContext;
      activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

      // MDPI=160, DEFAULT=160, DENSITY_HIGH=240, DENSITY_MEDIUM=160,
      // DENSITY_TV=213, DENSITY_XHIGH=320.
      if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
          || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
          || metrics.densityDpi == DisplayMetrics.DENSITY_TV
          || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
        return true;
      }
    }
    return false;
  }

  /**
   * Prefers torch over on when both are supported; returns off when torch is disabled, the list is
   * null, or neither mode is offered.
   */
  public String getFlashModeForTorch(Camera.Parameters cameraParameters) {
    if (mDisableTorch) {
      return Camera.Parameters.FLASH_MODE_OFF;
    } else {
      List<String> supportedFlashModes = cameraParameters.getSupportedFlashModes();
      if (supportedFlashModes != null
          && (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH) || supportedFlashModes
              .contains(Camera.Parameters.FLASH_MODE_ON))) {
        if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
          return Camera.Parameters.FLASH_MODE_TORCH;
        } else {
          return Camera.Parameters.FLASH_MODE_ON;
        }
      } else {
        return Camera.Parameters.FLASH_MODE_OFF;
      }
    }
  }

  /**
   * Width and height of the default display in pixels, as reported by Display.
   */
  public static Point getDisplaySize(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    return new Point(display.getWidth(), display.getHeight());
  }

  public boolean isTablet() {
    return mIsTablet;
  }

  public boolean isContinuousDisabled() {
    return mDisableContinuous;
  }

  public boolean isMacroDisabled() {
    return mDisableMacro;
  }

  public boolean isCustomMeteringAndFocusAreaSupported() {
    return mCustomMeteringAndFocusAreaSupported;
  }

  /**
   * Picks the supported range with the highest maximum not above iFrameRate, in the API's
   * fps-times-1000 units. Ties go to the higher minimum. For example, with a cap of 30000 and
   * ranges [15000,15000], [7000,30000], [30000,30000] and [24000,60000], the result is
   * [30000,30000].
   */
  protected static void setHighestAvailablePreviewFrameRate(Camera.Parameters params,
                                                            int iFrameRate,
                                                            boolean upperBoundOnly) {
    int[] bestFrameRate = null;
    List<int[]> frameRates = params.getSupportedPreviewFpsRange();
    // An empty list leaves the parameters unchanged, and so does a list whose maxima all exceed
    // the cap, since bestFrameRate stays null.
    if (frameRates.size() == 0) {
      return;
    }
    for (int[] frameRate: frameRates) {
      if (frameRate[1] <= iFrameRate) {
        if (bestFrameRate == null || frameRate[1] > bestFrameRate[1]
                || (frameRate[1] == bestFrameRate[1] && frameRate[0] > bestFrameRate[0])) {
          bestFrameRate = frameRate;
        }
      }
    }
    if (bestFrameRate != null) {
      // upperBoundOnly pins the rate to the chosen maximum, for example [30000,30000] instead of
      // [7000,30000].
      if (upperBoundOnly) {
        params.setPreviewFpsRange(bestFrameRate[1], bestFrameRate[1]);
      } else {
        params.setPreviewFpsRange(bestFrameRate[0], bestFrameRate[1]);
      }
    }
  }

  /**
   * Converts a bias in EV to a compensation index by dividing by the step, rounding, and clamping
   * to the supported range. For example, -1 with step 0.5 gives -2, and -1.5 with step 1/3 gives
   * -4.5, which Math.round turns into -4.
   */
  protected static void setExposureTargetBias(Camera.Parameters p, float desiredExposureTargetBias) {
    int minEV = p.getMinExposureCompensation();
    int maxEV = p.getMaxExposureCompensation();
    int ev = Math.min(maxEV, Math.max(minEV, Math.round(desiredExposureTargetBias / p.getExposureCompensationStep())));
    p.setExposureCompensation(ev);
  }
}
