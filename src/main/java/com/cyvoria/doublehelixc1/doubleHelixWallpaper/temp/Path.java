/*
 * Describes a curve from startPos to endPos shaped by a start and an end direction, giving a point
 * for a parameter t and a length estimate fixed at construction.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.temp;

import app.math.vector.Vector3;

public class Path {
    private float approxlength;

    private Vector3 lerpResult = new Vector3();
    private Vector3 startPos;
    private Vector3 endPos;
    private Vector3 startDir;
    private Vector3 endDir;

    public Vector3 lerpDir(float t) {
        return null;
    }

    public Path(Vector3 _startPos, Vector3 _startDir, Vector3 _endPos, Vector3 _endDir) {

        startPos = _startPos;
        startDir = _startDir;
        endPos = _endPos;
        endDir = _endDir;

        // The length estimate sums the three legs of the control polygon: startDir, the gap
        // between the two handles, and endDir; direction lengths 1 and 1 with handles 3 apart give
        // 5.
        approxlength = startDir.length();
        Vector3 startHandle = Vector3.add(startPos, startDir);
        Vector3 endHandle = Vector3.subtract(endPos, endDir);
        // distance between the two control points, computed in the shared temp vector
        Vector3 between = Vector3.temp;
        between.x = startHandle.x - endHandle.x;
        between.y = startHandle.y - endHandle.y;
        between.z = startHandle.z - endHandle.z;
        approxlength += between.length();
        approxlength += endDir.length();

    }

    public Vector3 lerpPos(float t) {
        // At t=0 the result is startPos and at t=1 it is endPos; at t=0.5 it is the average of
        // startPos + 0.5*startDir and endPos - 0.5*endDir.
        float dt = 1f - t;

        // calculate bezier of all three axis separate
        float dx =
                (startPos.x + t * startDir.x) * dt +
                        (endPos.x - dt * endDir.x) * t;
        float dy =
                (startPos.y + t * startDir.y) * dt +
                        (endPos.y - dt * endDir.y) * t;
        float dz =
                (startPos.z + t * startDir.z) * dt +
                        (endPos.z - dt * endDir.z) * t;

        // assign vars
        lerpResult.x = dx;
        lerpResult.y = dy;
        lerpResult.z = dz;

        // return output copy
        return new Vector3(lerpResult);
    }

    public float getLength() {
        return approxlength;
    }
}
