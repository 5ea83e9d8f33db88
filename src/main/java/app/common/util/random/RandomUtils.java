package app.common.util.random;

public class RandomUtils {

    /**
     * A uniform value in [-offset, range - offset); random(2, 1) gives one in [-1, 1).
     */
    public static double random(double range, double offset) {
        // Math.random never returns 1, so range - offset itself is never reached.
        return Math.random() * range - offset;
    }
}
