package app.input;

/**
 * Basic class to mark any debug related code
 */
public class DebugConfig {
    /**
     * Mutable static, so debug logging can be switched at runtime from anywhere.
     */
    public static boolean enabled = true;
}
