/*
 * Settings screen that edits the static fields of DNAController and GLWallpaperService.doubleTap
 * in place, so the wallpaper service in the same process reads the new values directly. onCreate
 * binds the views, writes each current value into its label, paints the hue, saturation and value
 * bars with gradients, and positions every bar with a linear 0 to 100 mapping before any listener
 * is attached. Each listener maps progress back into its field's min to max range and refreshes
 * the label; the three color bars also set colorChanged and repaint the gradients. onPause writes
 * every field to the private DNA1Prefs preferences.
 */
package com.cyvoria.doublehelixc1;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.DNAController;

public class SettingsActivity extends Activity {
    private SeekBar seekBarCycleSpeed;
    private SeekBar seekBarHue;
    private SeekBar seekBarSaturation;
    private SeekBar seekBarValue;
    private SeekBar seekBarRotationSpeed;
    private TextView textViewCycleSpeed;
    private TextView textViewHue;
    private TextView textViewSaturation;
    private TextView textViewValue;
    private TextView textViewRotationSpeed;
    /**
     * Each min and max pair is the range that seek-bar progress 0 to 100 maps onto, as value = min
     * + progress / 100 * (max - min), and back again as progress = (value - min) / (max - min) *
     * 100.
     */
    public final float minHue = 0;
    public final float maxHue = 1;
    public final float minSaturation = 0;
    public final float maxSaturation = 1;
    /**
     * A narrow band: progress 0 gives 0.4, 100 gives 0.6, and each step adds 0.002.
     */
    public final float minValue = 0.4f;
    public final float maxValue = 0.6f;
    public final float minRotationSpeed = 0;
    /**
     * Progress 50 gives a rotation speed of 0 + 0.5 * 6 = 3.
     */
    public final float maxRotationSpeed = 6;
    private SeekBar seekBarParticlesSize;
    private TextView textViewParticlesSize;
    private CheckBox checkBoxSettingsOnDoubleTap;
    public final float minParticlesSize = 15;
    /**
     * Each progress step adds 0.05 to the particle size, so progress 40 gives 15 + 0.4 * 5 = 17.
     */
    public final float maxParticlesSize = 20;
    public final float minCycleSpeed = 0;
    /**
     * Each progress step adds 0.0004, so the full bar reaches 0.04.
     */
    public final float maxCycleSpeed = 0.04f;
    /**
     * Name of the private preference file that onPause writes.
     */
    public static final String MY_PREFS_NAME = "DNA1Prefs";


    /**
     * Turns colour cycling off when a hue is picked by hand: a positive cycleSpeed is zeroed and
     * its label updated, then the cycle bar is moved to match. Called only from the hue listener
     * with the cycle-speed range.
     */
    private void resetCycleColorSpeedTo0(float min, float max){
        //reset cycleColorSpeed to 0 if color cycling is running
        if (DNAController.cycleSpeed > 0) {
            DNAController.cycleSpeed = 0;
            textViewCycleSpeed.setText(String.valueOf(DNAController.cycleSpeed));
        }
        // With cycleSpeed 0 this is progress 0; if the bar moves, its own listener runs and sets
        // cycleSpeed back to min, which is also 0, so the two stay consistent.
        seekBarCycleSpeed.setProgress((int) (((DNAController.cycleSpeed - min) / (max - min)) * 100));
    }

    /**
     * Every field is written on each call whether it changed or not; apply stores them in memory
     * at once and writes to disk in the background.
     */
    private void saveToSharedPreferences() {
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putFloat("hue", DNAController.hue);
            editor.putFloat("saturation", DNAController.saturation);
            editor.putFloat("value", DNAController.value);
            editor.putFloat("cycleSpeed", DNAController.cycleSpeed);
            editor.putFloat("rotationSpeed", DNAController.rotationSpeed);
            editor.putFloat("particlesSize", DNAController.particlesSize);
            editor.putBoolean("doubleTap", GLWallpaperService.doubleTap);
            editor.apply();
    }

    /**
     * Rebuilds three seven-stop left-to-right gradients: the full hue sweep at full saturation and
     * brightness, saturation 0 to 1 at the current hue and value, and value 0.4 to 0.6 at the
     * current hue and saturation. Each bar's old progress-drawable bounds are copied onto the new
     * drawable, since a newly created drawable has empty bounds until the next layout and would
     * not show; invalidate then redraws the bar.
     */
    private void setBackgroundColorOfHueSaturationAndValueSeekBars(float hue, float saturation, float value) {
        //set hue seekbar bg according to hue type
        int[] colors = new int[7];
        // Seven stops give six intervals of 1/6, so stop 3 is hue 0.5, which becomes 180 degrees
        // after the multiplication by 360 that HSVToColor expects.
        float interval = (maxHue - minHue) / (float)(colors.length - 1);
        for (int index = 0; index < colors.length; index++) {
            colors[index] = Color.HSVToColor(new float[]
                    {360 * (minHue + (interval * index)), 1, 1});
        }
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                colors);
        gd.setCornerRadius(8);
        Rect bounds = seekBarHue.getProgressDrawable().getBounds();
        seekBarHue.setProgressDrawable(gd);
        seekBarHue.getProgressDrawable().setBounds(bounds);
        seekBarHue.invalidate();

        //set saturation seekbar bg according to saturation type
        colors = new int[7];
        // Same six steps over 0 to 1, so stop 3 is saturation 0.5 at the current hue and value.
        interval = (maxSaturation - minSaturation) / (float)(colors.length - 1);
        for (int index = 0; index < colors.length; index++)
            colors[index] = Color.HSVToColor(new float[]{360 * hue, minSaturation + (interval * index),
                    value});
        gd = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                colors);
        gd.setCornerRadius(8);
        bounds = seekBarSaturation.getProgressDrawable().getBounds();
        seekBarSaturation.setProgressDrawable(gd);
        seekBarSaturation.getProgressDrawable().setBounds(bounds);
        seekBarSaturation.invalidate();

        //set value seekbar bg according to value type

        colors = new int[7];
        // Six steps of about 0.0333 across 0.4 to 0.6, so stop 3 is brightness 0.5.
        interval = (maxValue - minValue) / (float)(colors.length - 1);
        for (int index = 0; index < colors.length; index++)
            colors[index] = Color.HSVToColor(new float[]{360 * hue, saturation, minValue +
             (interval * index)});
        gd = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                colors);
        gd.setCornerRadius(8);
        bounds = seekBarValue.getProgressDrawable().getBounds();
        seekBarValue.setProgressDrawable(gd);
        seekBarValue.getProgressDrawable().setBounds(bounds);
        seekBarValue.invalidate();

    }

    /**
     * Labels show the raw float text from String.valueOf with no rounding or units.
     */
    private void setStatusValues(){

        this.textViewHue.setText(String.valueOf(DNAController.hue));
        this.textViewSaturation.setText(String.valueOf(DNAController.saturation));
        this.textViewValue.setText(String.valueOf(DNAController.value));
        this.textViewCycleSpeed.setText(String.valueOf(DNAController.cycleSpeed));
        this.textViewRotationSpeed.setText(String.valueOf(DNAController.rotationSpeed));
        textViewParticlesSize.setText(String.valueOf(DNAController.particlesSize));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_settings);

        seekBarHue = findViewById(R.id.seekBarHue);
        seekBarSaturation = findViewById(R.id.seekBarSaturation);
        seekBarValue = findViewById(R.id.seekBarValue);
        seekBarRotationSpeed = findViewById(R.id.seekBarRotationSpeed);
        seekBarParticlesSize = findViewById(R.id.seekBarParticlesSize);
        seekBarCycleSpeed = findViewById(R.id.seekBarCycleSpeed);
        textViewHue = findViewById(R.id.textViewHueStatus);
        textViewSaturation = findViewById(R.id.textViewSaturationStatus);
        textViewValue = findViewById(R.id.textViewValueStatus);
        textViewRotationSpeed = findViewById(R.id.textViewRotationSpeedStatus);
        textViewParticlesSize = findViewById(R.id.textViewParticlesSizeStatus);
        textViewCycleSpeed = findViewById(R.id.textViewCycleSpeedStatus);
        checkBoxSettingsOnDoubleTap = findViewById(R.id.doubleTapCheckBox);

        // Runs before the bars are set or listened to, so labels show the stored values, not
        // values rebuilt from truncated progress.
        setStatusValues();

        setBackgroundColorOfHueSaturationAndValueSeekBars(DNAController.hue, DNAController.saturation,
                DNAController.value);

        //set seekbars progress based on values
        seekBarHue.setProgress((int) (((DNAController.hue - minHue) / (maxHue - minHue)) * 100));
        // These calls happen before any listener is attached, so the int-truncated progress never
        // writes back into DNAController; e.g. rotationSpeed 3 gives (3 - 0) / 6 * 100 = 50.
        seekBarSaturation.setProgress((int) (((DNAController.saturation - minSaturation) / (maxSaturation - minSaturation)) * 100));
        seekBarValue.setProgress((int) (((DNAController.value - minValue) / (maxValue - minValue)) * 100));
        seekBarRotationSpeed.setProgress((int) (((DNAController.rotationSpeed - minRotationSpeed) / (maxRotationSpeed - minRotationSpeed)) * 100));
        seekBarParticlesSize.setProgress((int) (((DNAController.particlesSize - minParticlesSize) / (maxParticlesSize - minParticlesSize)) * 100));
        seekBarCycleSpeed.setProgress((int) (((DNAController.cycleSpeed - minCycleSpeed) / (maxCycleSpeed - minCycleSpeed)) * 100));

        // Set before the checkbox listener exists, so no change event fires here.
        checkBoxSettingsOnDoubleTap.setChecked(GLWallpaperService.doubleTap);

        //set events for seekbars and checkbox

        seekBarHue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                progress = progressValue;
                // Progress maps straight onto the 0 to 1 hue, e.g. 25 gives 0.25; fromUser is not
                // checked, so programmatic setProgress calls write here too.
                DNAController.hue = minHue + ((progress / 100f) * (maxHue - minHue));
                // Only the hue, saturation and value listeners set this flag; cycle speed,
                // rotation and particle size changes leave it alone.
                DNAController.colorChanged = true;
                textViewHue.setText(String.valueOf(DNAController.hue));
                // A manual hue choice stops colour cycling; saturation and value changes leave
                // cycling running.
                resetCycleColorSpeedTo0(minCycleSpeed, maxCycleSpeed);

                // Saturation and value gradients depend on the hue, so they are repainted for the
                // new one; the hue gradient is rebuilt as well, unchanged.
                setBackgroundColorOfHueSaturationAndValueSeekBars(DNAController.hue, DNAController.saturation,
                        DNAController.value);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seekBarSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                progress = progressValue;
                // With a 0 to 1 range saturation is just progress / 100, e.g. 60 gives 0.6.
                DNAController.saturation = minSaturation + ((progress / 100f) * (maxSaturation - minSaturation));
                DNAController.colorChanged = true;
                textViewSaturation.setText(String.valueOf(DNAController.saturation));

                // The value gradient uses the current saturation, so it is repainted here.
                setBackgroundColorOfHueSaturationAndValueSeekBars(DNAController.hue, DNAController.saturation,
                        DNAController.value);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seekBarValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                progress = progressValue;
                // Progress 50 gives 0.4 + 0.5 * 0.2 = 0.5.
                DNAController.value = minValue + ((progress / 100f) * (maxValue - minValue));
                DNAController.colorChanged = true;
                textViewValue.setText(String.valueOf(DNAController.value));

                // The saturation gradient uses the current value, so it is repainted here.
                setBackgroundColorOfHueSaturationAndValueSeekBars(DNAController.hue, DNAController.saturation,
                        DNAController.value);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seekBarCycleSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                progress = progressValue;
                // Progress 100 gives 0.04; dragging back to 0 stops cycling just as a hue change
                // does.
                DNAController.cycleSpeed = minCycleSpeed + ((progress / 100f) * (maxCycleSpeed - minCycleSpeed));
                // Unlike the colour bars, this one sets no colorChanged flag and repaints no
                // gradient.
                textViewCycleSpeed.setText(String.valueOf(DNAController.cycleSpeed));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seekBarRotationSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                progress = progressValue;
                // Progress 50 gives 3 within the 0 to 6 range.
                DNAController.rotationSpeed = minRotationSpeed + ((progress / 100f) * (maxRotationSpeed - minRotationSpeed));
                textViewRotationSpeed.setText(String.valueOf(DNAController.rotationSpeed));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seekBarParticlesSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                progress = progressValue;
                // Progress 40 gives 17, and the full bar reaches 20.
                DNAController.particlesSize = minParticlesSize + ((progress / 100f) * (maxParticlesSize - minParticlesSize));
                textViewParticlesSize.setText(String.valueOf(DNAController.particlesSize));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        checkBoxSettingsOnDoubleTap.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // GLEngine reads the static on every double tap, so the change applies at once; it
                // is stored with the other settings in onPause.
                GLWallpaperService.doubleTap = buttonView.isChecked();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause stores the settings whenever the screen leaves the foreground,
        // before the wallpaper turns visible again and reloads them.
        saveToSharedPreferences();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
