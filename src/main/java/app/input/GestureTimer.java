/*
 * Holds public timing fields; construction sets creationTime and startTime from one
 * System.currentTimeMillis reading, and the others stay zero.
 */
package app.input;

public class GestureTimer {

    public long creationTime;
    public long startTime;

    public long duration;

    public long lastTime;

    public long currentTime;
    public long delta;

    public GestureTimer() {

        this.creationTime = System.currentTimeMillis();
        this.startTime = this.creationTime;
    }
}
