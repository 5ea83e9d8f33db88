/*
 * Turns one packed integer into a pair of OpenGL ES blend factors and applies it with glBlendFunc.
 * The source and destination halves share one code table: codes 1 to 6 run from GL_ONE through
 * GL_SRC_ALPHA, codes 8, 9 and 11 to 16 cover the remaining alpha, saturate and constant factors,
 * and codes 0, 7, 10 and any other value give GL_ZERO.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.view;

import android.opengl.GLES20;

public class RenderHelper {
    // blendMode holds the source factor code as blendMode / 17 and the destination code as blendMode % 17
    public static void setBlendFunc(int blendMode) {
        int factor;
        // The starting alpha never reaches glBlendFunc, because every branch of the second switch,
        // default included, assigns factor to it.
        int alpha = GLES20.GL_SRC_ALPHA;
        // This starting beta is kept only for destination code 16, which sets no beta of its own.
        int beta = GLES20.GL_ONE_MINUS_CONSTANT_ALPHA;
        switch (blendMode / 17) {
            case 1:
                factor = GLES20.GL_ONE;
                break;
            case 2:
                factor = GLES20.GL_SRC_COLOR;
                break;
            case 3:
                factor = GLES20.GL_ONE_MINUS_SRC_COLOR;
                break;
            case 4:
                factor = GLES20.GL_DST_COLOR;
                break;
            case 5:
                factor = GLES20.GL_ONE_MINUS_DST_COLOR;
                break;
            case 6:
                factor = GLES20.GL_SRC_ALPHA;
                break;
            case 8:
                factor = GLES20.GL_ONE_MINUS_SRC_ALPHA;
                break;
            case 9:
                factor = GLES20.GL_DST_ALPHA;
                break;
            case 11:
                factor = GLES20.GL_ONE_MINUS_DST_ALPHA;
                break;
            case 12:
                factor = GLES20.GL_SRC_ALPHA_SATURATE;
                break;
            case 13:
                factor = GLES20.GL_CONSTANT_COLOR;
                break;
            case 14:
                factor = GLES20.GL_ONE_MINUS_CONSTANT_COLOR;
                break;
            case 15:
                factor = GLES20.GL_CONSTANT_ALPHA;
                break;
            case 16:
                factor = GLES20.GL_ONE_MINUS_CONSTANT_ALPHA;
                break;
            default:
                factor = GLES20.GL_ZERO;
                break;
        }
        switch (blendMode % 17) {
            case 1:
                alpha = factor;
                beta = GLES20.GL_ONE;
                break;
            case 2:
                alpha = factor;
                beta = GLES20.GL_SRC_COLOR;
                break;
            case 3:
                alpha = factor;
                beta = GLES20.GL_ONE_MINUS_SRC_COLOR;
                break;
            case 4:
                alpha = factor;
                beta = GLES20.GL_DST_COLOR;
                break;
            case 5:
                alpha = factor;
                beta = GLES20.GL_ONE_MINUS_DST_COLOR;
                break;
            // Unlisted destination codes end up with GL_ZERO.
            default:
                alpha = factor;
                beta = GLES20.GL_ZERO;
                break;
            // Every branch ends with break, so the default sitting between cases 5 and 6 changes
            // no outcome.
            case 6:
                alpha = factor;
                beta = GLES20.GL_SRC_ALPHA;
                break;
            case 8:
                alpha = factor;
                beta = GLES20.GL_ONE_MINUS_SRC_ALPHA;
                break;
            case 9:
                alpha = factor;
                beta = GLES20.GL_DST_ALPHA;
                break;
            case 11:
                alpha = factor;
                beta = GLES20.GL_ONE_MINUS_DST_ALPHA;
                break;
            case 12:
                alpha = factor;
                beta = GLES20.GL_SRC_ALPHA_SATURATE;
                break;
            case 13:
                alpha = factor;
                beta = GLES20.GL_CONSTANT_COLOR;
                break;
            case 14:
                alpha = factor;
                beta = GLES20.GL_ONE_MINUS_CONSTANT_COLOR;
                break;
            case 15:
                alpha = factor;
                beta = GLES20.GL_CONSTANT_ALPHA;
                break;
            case 16:
                alpha = factor;
                // Only alpha is set here, so the destination factor is the starting
                // GL_ONE_MINUS_CONSTANT_ALPHA.
                break;
        }
        GLES20.glBlendFunc(alpha, beta);
    }
}
