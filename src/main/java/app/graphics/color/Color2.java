/*
 * Holds a colour as four floats in 0..1. The int constructor unpacks an ARGB-packed int, and the
 * default constructor gives opaque white.
 */
package app.graphics.color;

public class Color2 {

    public float alpha, red, green, blue;

    static {
        new Color2(0xffffffff);
    }

    public Color2(int color) {
        // Unsigned shift keeps alpha non-negative: 0x80FF0000 gives alpha 128/255 ≈ 0.502, red 1,
        // green and blue 0.
        alpha = ((color & 0xff000000) >>> 24) / 255.0f;
        red = ((color & 0x00ff0000) >>> 16) / 255.0f;
        green = ((color & 0x0000ff00) >>> 8) / 255.0f;
        blue = (color & 0x000000ff) / 255.0f;
    }

    public Color2(){
        alpha = 1;
        red = 1;
        green = 1;
        blue = 1;
    }
}
