/*
 * Owns the helix models and the shared helix colour. Each frame, update spins every DNA in
 * dnaVector about Y, then rebuilds the static colour through hsv2rgb when colorChanged is set or
 * when cycleSpeed is above zero. The colour statics are public and mutable, so other code sets
 * hue, saturation, value or colorChanged and this update applies the change on the next frame.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller;

import app.graphics.color.Color2;
import app.input.touch.TouchPoint;
import app.math.vector.Vector3;

import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.IController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.model.DNA;

import java.util.Vector;

public class DNAController implements IController {
    private DoubleHelixWallpaper wallpaper;

    public static float hue = 0.7f;
    public static float saturation = 0.85f;
    public static float value = 0.55f;
    /**
     * Computed once at class load from the default hue, saturation and value, so the colour is
     * valid before the first update.
     */
    public static Color2 color = hsv2rgb(
            DNAController.hue,
            DNAController.saturation,
            DNAController.value
    );
    public static float cycleSpeed = 0.0f;
    /**
     * One-shot flag: update rebuilds color from the HSV statics and then clears it, so setting it
     * once costs a single conversion.
     */
    public static boolean colorChanged = false;
    public static float particlesSize = 20.0f;
    public static float rotationSpeed = 5.0f;

    private Vector<DNA> dnaVector = new Vector<DNA>();

    private float lastX = 0.0f;
    private Vector3 torqueVector = new Vector3();

    /**
     * Converts HSV in [0, 1] to RGB by splitting hue into six sectors. For example, h = 0.7, s =
     * 0.85, v = 0.55 gives sector 4 with f = 0.2, flipped to 0.8, so p = 0.0825 and q = 0.176. The
     * result is red 0.176, green 0.0825, blue 0.55. Alpha is set only in the grey branch.
     */
    public static Color2 hsv2rgb(float h, float s, float v) {
        float[] hsv = new float[3];
        Color2 color = new Color2();

        hsv[0] = h * 6.0f;
        hsv[1] = s;
        hsv[2] = v;

        float red, green, blue;
        float i, f, p, q, t;
        // The grey branch runs only when h × 6 is exactly -1.
        if (hsv[0] == -1) {
            red = green = blue = hsv[2];
            color.alpha = 1.0f;
        } else {
            i = (float) Math.floor(hsv[0]);
            f = hsv[0] - i;
            // Flipping f on even sectors lets a single q term serve both the rising and the
            // falling channel within a sector.
            if ((int) i % 2 == 0)
                f = 1 - f; // if i is even
            p = hsv[2] * (1 - hsv[1]);
            q = hsv[2] * (1 - hsv[1] * f);
            switch ((int) i) {
                // Sector 6 only occurs when h is exactly 1.0, and it shares sector 0's colour so
                // hue wraps seamlessly.
                case 6:
                case 0:
                    red = hsv[2];
                    green = q;
                    blue = p;
                    break;
                case 1:
                    red = q;
                    green = hsv[2];
                    blue = p;
                    break;
                case 2:
                    red = p;
                    green = hsv[2];
                    blue = q;
                    break;
                case 3:
                    red = p;
                    green = q;
                    blue = hsv[2];
                    break;
                case 4:
                    red = q;
                    green = p;
                    blue = hsv[2];
                    break;
                case 5:
                    red = hsv[2];
                    green = p;
                    blue = q;
                    break;
                // A hue below 0, or one whose scaled value floors past 6, returns the new Color2
                // without setting any channel.
                default:
                    return color;
            }
        }
        color.red = red;
        color.green = green;
        color.blue = blue;

        return color;
    }

    /**
     * Builds a single helix at the origin, tilted -20 degrees about Z. update then spins every
     * entry in dnaVector about Y.
     */
    public DNAController(final DoubleHelixWallpaper wallpaper) {
        this.wallpaper = wallpaper;

        DNA dna1 = new DNA(12, 33.0f, 2.0f, 27);
        dna1.setPosition(new Vector3(0, 0, 0));
        dna1.setDnaRotationZ(-20.0f);

        dnaVector.add(dna1);
    }

    public void handleTouchDrag(TouchPoint touchPoint) {
    }

    @Override
    public void initialize() {

    }

    @Override
    public void destructor() {

    }

    @Override
    public void update(final float deltaSeconds) {
        for (int i = 0; i < dnaVector.size(); i++) {
            DNA dna = dnaVector.elementAt(i);
            // setDnaRotationY wraps the Y rotation to within (-360, 360).
            dna.setDnaRotationY(dna.getDnaRotationY() + DNAController.rotationSpeed * deltaSeconds);
        }

        // Runs before hue cycling, so a hue the user sets this frame is shown even when cycling
        // then advances it in the same update.
        if (DNAController.colorChanged) {
            DNAController.color = hsv2rgb(DNAController.hue, DNAController.saturation, DNAController.value);
            DNAController.colorChanged = false;
        }

        if (DNAController.cycleSpeed > 0) {
            DNAController.hue += DNAController.cycleSpeed * deltaSeconds;
            // A single subtraction wraps the hue back into range. For example, 0.98 + 0.1 × 0.5 =
            // 1.03 becomes 0.03.
            if (DNAController.hue > 1.0f) {
                DNAController.hue = DNAController.hue - 1.0f;
            }
            DNAController.color = hsv2rgb(DNAController.hue, DNAController.saturation, DNAController.value);
        }
    }

    /**
     * Returns the live vector, so a caller that adds or removes entries changes which helices
     * update turns.
     */
    public Vector<DNA> getDnaVector() {
        return this.dnaVector;
    }
}
