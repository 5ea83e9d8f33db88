package app.model;

/**
 *  Holds float values in an array together with a name
 */
public class FloatData {

    public final String name;
    public float[] values;

    /**
     * The triangle index argument is accepted but not kept; only the name and the array reference
     * are stored.
     */
    public FloatData(float[] values, int indexOfTriangle, String dataName) {
        this.name = dataName;
        this.values = values;
    }
}
