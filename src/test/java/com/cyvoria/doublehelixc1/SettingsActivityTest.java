/*
 * Opens SettingsActivity with preset static DNAController values and checks that its widgets show
 * them. It then moves each seek bar and the double-tap box and checks the static setting each one
 * writes. Finally it pauses the activity, resets the statics and reloads them through
 * DoubleHelixWallpaper.loadFromSharedPreferences, showing that the values were stored on pause.
 * After each test the shared defaults are put back, since other test classes read the same
 * statics.
 */
package com.cyvoria.doublehelixc1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.DNAController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @After
    public void restoreSettings() {
        WallpaperServiceTest.restoreDefaultSettings();
    }

    @Test
    public void slidersSetTheValuesThatLeavingTheScreenSaves() {
        // Hue 0.25 appears as progress 25. Rotation speed 3.0 appears as progress 50, which
        // matches progress 25 giving 1.5 further down.
        DNAController.hue = 0.25f;
        DNAController.rotationSpeed = 3.0f;
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();

        // it opens showing the current values
        assertEquals("0.25", ((TextView) activity.findViewById(R.id.textViewHueStatus)).getText().toString());
        assertEquals(25, ((SeekBar) activity.findViewById(R.id.seekBarHue)).getProgress());
        assertEquals(50, ((SeekBar) activity.findViewById(R.id.seekBarRotationSpeed)).getProgress());
        // The box mirrors GLWallpaperService.doubleTap, which restoreDefaultSettings leaves true.
        assertTrue(((CheckBox) activity.findViewById(R.id.doubleTapCheckBox)).isChecked());

        ((SeekBar) activity.findViewById(R.id.seekBarCycleSpeed)).setProgress(25);
        // Cycle-slider progress 25 gives a cycle speed of 0.01.
        assertEquals(0.01f, DNAController.cycleSpeed, 1e-6f);
        // picking a hue by hand stops the colour cycling
        ((SeekBar) activity.findViewById(R.id.seekBarHue)).setProgress(50);
        assertEquals(0.5f, DNAController.hue, 1e-6f);
        assertEquals(0f, DNAController.cycleSpeed, 0f);
        // The cycle slider itself is moved back to 0, so the screen agrees with the stopped
        // cycling.
        assertEquals(0, ((SeekBar) activity.findViewById(R.id.seekBarCycleSpeed)).getProgress());
        ((SeekBar) activity.findViewById(R.id.seekBarSaturation)).setProgress(20);
        assertEquals(0.2f, DNAController.saturation, 1e-6f);
        ((SeekBar) activity.findViewById(R.id.seekBarValue)).setProgress(100);
        // Value progress 100 gives 0.6, so the top of this slider is 0.6, not 1.
        assertEquals(0.6f, DNAController.value, 1e-6f);
        ((SeekBar) activity.findViewById(R.id.seekBarRotationSpeed)).setProgress(25);
        assertEquals(1.5f, DNAController.rotationSpeed, 1e-6f);
        ((SeekBar) activity.findViewById(R.id.seekBarParticlesSize)).setProgress(40);
        // Progress 40 gives a size of 17, and the status text shows the float's plain string form,
        // "17.0".
        assertEquals(17f, DNAController.particlesSize, 1e-6f);
        assertEquals("17.0", ((TextView) activity.findViewById(R.id.textViewParticlesSizeStatus)).getText().toString());
        ((CheckBox) activity.findViewById(R.id.doubleTapCheckBox)).performClick();
        assertFalse(GLWallpaperService.doubleTap);

        // Pausing is the only step taken before the reload, so it is the step these assertions
        // rely on to save the values.
        controller.pause();

        // what the wallpaper reads back is what the sliders set
        restoreSettings();
        // The statics were just reset to the defaults, so matching values here can only have come
        // from the stored preferences.
        DoubleHelixWallpaper.loadFromSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals(0.5f, DNAController.hue, 1e-6f);
        assertEquals(0f, DNAController.cycleSpeed, 0f);
        assertEquals(0.2f, DNAController.saturation, 1e-6f);
        assertEquals(0.6f, DNAController.value, 1e-6f);
        assertEquals(1.5f, DNAController.rotationSpeed, 1e-6f);
        assertEquals(17f, DNAController.particlesSize, 1e-6f);
        assertFalse(GLWallpaperService.doubleTap);
    }
}
