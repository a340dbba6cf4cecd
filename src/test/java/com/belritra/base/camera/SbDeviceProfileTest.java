/*
 * Robolectric tests that build profiles from model strings through create, or call their static
 * helpers, and check the chosen subclass, its flags and what setupCameraParameters writes.
 * Parameters come from the shadow camera, with flash modes and preview fps ranges injected and
 * exposure indices fixed at -3..4 in 0.5 EV steps. An expected index is therefore the bias divided
 * by 0.5, clamped to that range.
 */
package com.belritra.base.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import com.belritra.base.camera.resolution.SbHighDensityResolutionStrategy;
import com.belritra.base.camera.resolution.SbLegacyResolutionStrategy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class SbDeviceProfileTest {
  private final Context mContext = RuntimeEnvironment.getApplication();

  @After
  public void restoreSwitches() {
    // The switches are static, so a test that forces a view type would otherwise change the
    // default expected by later tests.
    SbDeviceProfile.FORCE_TEXTURE_VIEW = false;
    SbDeviceProfile.FORCE_SURFACE_VIEW = false;
  }

  /**
   * A null flash list removes that key, while a null fps list keeps whatever the shared camera
   * already holds; the exposure range covers -1.5 to +2 EV.
   */
  private static Camera.Parameters params(String flashModes, String fpsRanges) {
    Camera.Parameters params = Camera.open().getParameters();
    // Robolectric's camera keeps its parameters between opens.
    params.remove("flash-mode-values");
    if (flashModes != null) {
      params.set("flash-mode-values", flashModes);
    }
    if (fpsRanges != null) {
      params.set("preview-fps-range-values", fpsRanges);
    }
    params.set("min-exposure-compensation", -3);
    params.set("max-exposure-compensation", 4);
    params.set("exposure-compensation-step", "0.5");
    return params;
  }

  /**
   * Registers a camera id with a facing on the shadow camera, where the profile then finds its
   * back and front cameras.
   */
  private static void addCamera(int id, int facing) {
    Camera.CameraInfo info = new Camera.CameraInfo();
    info.facing = facing;
    ShadowCamera.addCameraInfo(id, info);
  }

  private SbDeviceProfile profile(String model) {
    return SbDeviceProfile.create(mContext, model);
  }

  @Test
  public void flashModeForTorchPrefersTorchThenOnElseOff() {
    SbDeviceProfile profile = profile("Nexus 4");
    // Torch wins whenever it is listed, even after on; on is the fallback; anything else, or no
    // list at all, gives off.
    assertEquals(Camera.Parameters.FLASH_MODE_TORCH, profile.getFlashModeForTorch(params("on,torch", null)));
    assertEquals(Camera.Parameters.FLASH_MODE_ON, profile.getFlashModeForTorch(params("auto,on", null)));
    assertEquals(Camera.Parameters.FLASH_MODE_OFF, profile.getFlashModeForTorch(params("auto,red-eye", null)));
    assertEquals(Camera.Parameters.FLASH_MODE_OFF, profile.getFlashModeForTorch(params(null, null)));
    // GT-P1000 gets off even when torch is listed.
    assertEquals(Camera.Parameters.FLASH_MODE_OFF, profile("GT-P1000").getFlashModeForTorch(params("torch", null)));
  }

  @Test
  public void textureViewFollowsTheSwitches() {
    SbDeviceProfile profile = profile("Nexus 4");
    assertTrue(profile.shouldUseTextureView());
    SbDeviceProfile.FORCE_SURFACE_VIEW = true;
    assertFalse(profile.shouldUseTextureView());
    // With both switches set, the texture-view force takes precedence.
    SbDeviceProfile.FORCE_TEXTURE_VIEW = true;
    assertTrue(profile.shouldUseTextureView());
  }

  @Test
  public void findsTheFirstBackAndFrontCameras() {
    addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
    addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
    SbDeviceProfile profile = profile("Nexus 4");
    assertEquals(0, profile.getBackCamera());
    assertEquals(1, profile.getFrontCamera());
    assertTrue(profile.hasCamera(0));
    assertTrue(profile.hasCamera(1));

    // Clears the earlier registrations, so the front camera at id 1 no longer exists before the
    // new profile is built.
    ShadowCamera.clearCameraInfo();
    addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
    profile = profile("Nexus 4");
    // With no front-facing camera the id is -1 and hasFrontCamera is false.
    assertEquals(-1, profile.getFrontCamera());
    assertFalse(profile.hasFrontCamera());
    assertFalse(profile.hasCamera(1));
    assertTrue(profile.hasCamera(0));
  }

  private static boolean isTablet(String qualifiers) {
    // Qualifiers are applied before the activity is built, so its resources carry the chosen
    // screen size and density.
    RuntimeEnvironment.setQualifiers(qualifiers);
    Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    return SbDeviceProfile.create(activity, "Nexus 4").isTablet();
  }

  @Test
  public void tabletNeedsALargeScreenAtATabletDensity() {
    // Large and xlarge screens count at mdpi and xhdpi, but a large xxhdpi screen does not, and
    // neither does the normal mdpi one.
    assertTrue(isTablet("large-mdpi"));
    assertTrue(isTablet("xlarge-xhdpi"));
    assertFalse(isTablet("large-xxhdpi"));
    assertFalse(isTablet("normal-mdpi"));
  }

  @Test
  @Config(qualifiers = "w360dp-h640dp-hdpi")
  public void displaySizeIsTheScreenInPixels() {
    // At hdpi the density is 1.5, so 360x640 dp becomes 540x960 pixels.
    assertEquals(new Point(540, 960), SbDeviceProfile.getDisplaySize(mContext));
  }

  @Test
  public void onlyGlassUsesTheHighDensityStrategy() {
    assertTrue(profile("Glass 1").createDefaultResolutionStrategy() instanceof SbHighDensityResolutionStrategy);
    assertTrue(profile("Nexus 4").createDefaultResolutionStrategy() instanceof SbLegacyResolutionStrategy);
  }

  @Test
  public void modelFamiliesMatchByTheirRules() {
    // Exact, case-sensitive.
    assertTrue(SbDeviceProfile.isNexus4("Nexus 4"));
    assertFalse(SbDeviceProfile.isNexus4("nexus 4"));
    // Exact, case-insensitive.
    assertTrue(SbDeviceProfile.isNexus5("NEXUS 5"));
    assertTrue(SbDeviceProfile.isNexus6P("nexus 6p"));
    assertFalse(SbDeviceProfile.isNexus6("Nexus 6P"));
    assertTrue(SbDeviceProfile.isGalaxyS3("gt-i9300"));
    assertFalse(SbDeviceProfile.isGalaxyS3("GT-I9300X"));
    assertTrue(SbDeviceProfile.isGalaxyS4("sgh-i337"));
    // Prefix.
    assertTrue(SbDeviceProfile.isGalaxyS7("SM-G935F"));
    // A SAMSUNG- prefix defeats the S7 prefix match.
    assertFalse(SbDeviceProfile.isGalaxyS7("SAMSUNG-SM-G930"));
    assertTrue(SbDeviceProfile.isGalaxyJ5("SM-J510H"));
    assertTrue(SbDeviceProfile.isGalaxyJ7("SM-G3508J"));
    // The J7 family is matched on SM-G3508, so SM-J720 is not J7 here.
    assertFalse(SbDeviceProfile.isGalaxyJ7("SM-J720"));
    assertTrue(SbDeviceProfile.isGalaxyS5Like("SM-G900F"));
    assertTrue(SbDeviceProfile.isGalaxyS5Like("SM-G800H"));
    // S5-like also covers SM-G800 models, which the plain S5 check rejects.
    assertFalse(SbDeviceProfile.isGalaxyS5("SM-G800H"));
    assertTrue(SbDeviceProfile.isGalaxyS6("SM-G920F") && SbDeviceProfile.isGalaxyS6Edge("SM-G925F"));
    assertFalse(SbDeviceProfile.isGalaxyS6("SM-G928F"));
    assertTrue(SbDeviceProfile.isGalaxyNote5("SM-N920C"));
    assertTrue(SbDeviceProfile.isGalaxyCorePlus("SM-G350E"));
    assertTrue(SbDeviceProfile.isGlass("Glass 2 (OEM)"));
    assertFalse(SbDeviceProfile.isGlass("glass1"));
    // Suffix.
    assertTrue(SbDeviceProfile.isGalaxyNoteOne("SAMSUNG-SGH-I717"));
    assertFalse(SbDeviceProfile.isGalaxyNoteOne("SGH-I717D"));
  }

  /**
   * Checks the subclass, torch choice when torch is the only mode, continuous and macro as enabled
   * (negated getters), minimum bias and custom areas; the model is the message, so a failure names
   * it.
   */
  private void assertChoice(String model, Class<?> type, boolean torch, boolean continuous, boolean macro,
                            float minBias, boolean customAreas) {
    SbDeviceProfile profile = profile(model);
    assertEquals(model, type, profile.getClass());
    assertEquals(model, torch ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF,
            profile.getFlashModeForTorch(params("torch", null)));
    assertEquals(model, continuous, !profile.isContinuousDisabled());
    assertEquals(model, macro, !profile.isMacroDisabled());
    assertEquals(model, minBias, profile.getMinExposureTargetBias(), 0);
    assertEquals(model, customAreas, profile.isCustomMeteringAndFocusAreaSupported());
  }

  @Test
  public void createPicksTheProfileAndItsFlags() {
    // SM-T320 is the only non-standard profile here with continuous focus off.
    assertChoice("SM-T320", SbGalaxyTabProProfile.class, true, false, true, -1, true);
    // Both models map to SbXcover3Profile, but its constructor receives different minimum biases,
    // -2 and -1.
    assertChoice("SM-G388F", SbXcover3Profile.class, true, true, true, -2, true);
    assertChoice("i9000", SbXcover3Profile.class, true, true, true, -1, true);
    assertChoice("SM-G900F", SbGalaxySxProfile.class, true, true, true, 0, true);
    assertChoice("SM-G350", SbGalaxyCorePlusProfile.class, true, true, true, 0, true);
    assertChoice("Glass 1", SbGlassProfile.class, true, true, true, 0, true);
    assertChoice("nexus 5", SbNexus5Profile.class, true, true, true, 0, true);
    assertChoice("Nexus 6P", SbNexus5Profile.class, true, true, true, 0, true);
    assertChoice("SM-G930F", SbGalaxyS7Profile.class, true, true, false, 0, true);
    // Standard profile: macro always off, continuous focus off only for J5 and "Moto G (4)".
    assertChoice("GT-P1000", SbStandardProfile.class, false, true, false, 0, true);
    assertChoice("SM-G355H", SbStandardProfile.class, false, true, false, 0, true);
    assertChoice("Moto G (4)", SbStandardProfile.class, true, false, false, 0, true);
    assertChoice("SM-J500F", SbStandardProfile.class, true, false, false, 0, false);
    assertChoice("GT-I9300", SbStandardProfile.class, true, true, false, -1, true);
    assertChoice("GT-I9505", SbStandardProfile.class, true, true, false, -1, true);
    assertChoice("SM-G920F", SbStandardProfile.class, true, true, false, -1, true);
    // Nexus 4 and Note 5 stay standard and report no custom metering or focus areas, like J5
    // above.
    assertChoice("Nexus 4", SbStandardProfile.class, true, true, false, 0, false);
    assertChoice("SM-N920C", SbStandardProfile.class, true, true, false, 0, false);
  }

  @Test
  public void setupTurnsTheBiasIntoClampedStepsAndCapsThePreviewAt30Fps() {
    // Of the three ranges, (24000,60000) exceeds the 30000 cap, and (30000,30000) is expected over
    // (15000,30000).
    Camera.Parameters params = params(null, "(15000,30000),(30000,30000),(24000,60000)");
    SbDeviceProfile profile = profile("GT-I9300");
    // GT-I9300 has a minimum bias of -1, so -2 is raised to -1 and becomes index -1 / 0.5 = -2.
    profile.setupCameraParameters(params, -2);
    assertEquals(-2, params.getExposureCompensation());
    assertEquals("30000,30000", params.get("preview-fps-range"));
    // A bias of 3 gives index 6, clamped to the maximum 4.
    profile.setupCameraParameters(params, 3);
    assertEquals(4, params.getExposureCompensation());

    // SM-G388F allows down to -2, so -3 is raised to -2, giving index -4, which is clamped to the
    // minimum -3.
    profile("SM-G388F").setupCameraParameters(params, -3);
    assertEquals(-3, params.getExposureCompensation());
  }

  @Test
  public void setupLeavesThePreviewRangeWhenNoneIsUnderTheCap() {
    Camera.Parameters params = params(null, "(24000,60000)");
    // The only offered range has a maximum of 60000, above the cap, so this preset range must
    // survive unchanged.
    params.set("preview-fps-range", "10000,20000");
    profile("Nexus 4").setupCameraParameters(params, 0);
    assertEquals("10000,20000", params.get("preview-fps-range"));
  }

  @Test
  public void setupSetsTheVendorKeys() {
    Camera.Parameters params = params(null, "(30000,30000)");
    // The S7 profile writes two vendor keys and leaves mce unset.
    profile("SM-G930F").setupCameraParameters(params, 0);
    assertEquals("on", params.get("phase-af"));
    assertEquals("on", params.get("dynamic-range-control"));
    assertNull(params.get("mce"));

    params = params(null, "(30000,30000)");
    // SM-T320 sets sharpness, mce and contrast; with its -1 minimum, a bias of -3 becomes index
    // -2.
    profile("SM-T320").setupCameraParameters(params, -3);
    assertEquals("0", params.get("sharpness"));
    assertEquals("disable", params.get("mce"));
    assertEquals("0", params.get("contrast"));
    assertEquals(-2, params.getExposureCompensation());
  }

  @Test
  public void glassSetupDependsOnTheBuildModel() {
    SbDeviceProfile profile = profile("Glass 1");
    Camera.Parameters params = params(null, "(15000,15000)");
    // The same profile object gives different results once the build model changes, so setup reads
    // the model at call time.
    ShadowBuild.setModel("glass1");
    profile.setupCameraParameters(params, 1);
    // For glass1 the preview range becomes 30000,30000 although only 15000,15000 is listed, and
    // bias 1 maps to index 1 / 0.5 = 2.
    assertEquals("30000,30000", params.get("preview-fps-range"));
    assertEquals(2, params.getExposureCompensation());

    params = params(null, "(15000,15000)");
    ShadowBuild.setModel("Glass 2 (OEM)");
    profile.setupCameraParameters(params, 1);
    // For the other Glass model the listed range stays, and the exposure index goes to the minimum
    // -3 even though the bias is 1.
    assertEquals("15000,15000", params.get("preview-fps-range"));
    assertEquals(-3, params.getExposureCompensation());
  }
}
