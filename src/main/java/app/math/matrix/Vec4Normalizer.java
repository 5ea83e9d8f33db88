package app.math.matrix;

/**
 * Vector4 normalizer
 */
public class Vec4Normalizer {

    public float[][] planes = new float[6][4];

    // Divides all four components of the row by the length of its xyz part
    public final void normalizePlane(float[][] m, int vRow) {
        // A zero xyz length divides by zero and leaves the row as NaN or Infinity.
        float length = (float) Math.sqrt(m[vRow][0] * m[vRow][0]
                + m[vRow][1] * m[vRow][1]
                + m[vRow][2] * m[vRow][2]);

        m[vRow][0] /= length;
        m[vRow][1] /= length;
        m[vRow][2] /= length;
        // The w component is scaled by the xyz length as well, keeping a plane equation
        // consistent.
        m[vRow][3] /= length;
    }
}
