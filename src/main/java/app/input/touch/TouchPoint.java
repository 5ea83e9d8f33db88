/*
 * Plain mutable touch coordinate pair; both fields start at zero.
 */
package app.input.touch;

public class TouchPoint {

    public float x = 0;
    public float y = 0;


    public TouchPoint() {
    }

}
