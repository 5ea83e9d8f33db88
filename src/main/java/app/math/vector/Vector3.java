/*
 * Mutable float 3-vector: static add and subtract allocate a new result and leave both inputs
 * unchanged, while addInPlace mutates this and returns it for chaining.
 */
package app.math.vector;

public class Vector3 {

    /**
     * Both statics are ordinary mutable instances shared by all callers, so writing their fields
     * changes them everywhere.
     */
    public static Vector3 ZERO = new Vector3();
    public static Vector3 temp = new Vector3();

    public float x, y, z;

    public Vector3() {
        this.x = 0.0f;
        this.y = 0.0f;
        this.z = 0.0f;
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3(Vector3 vec3) {
        this.x = vec3.x;
        this.y = vec3.y;
        this.z = vec3.z;
    }

    public static Vector3 add(Vector3 vec3A, Vector3 vec3B) {
        return new Vector3(vec3A.x + vec3B.x, vec3A.y + vec3B.y, vec3A.z + vec3B.z);
    }

    public static Vector3 subtract(Vector3 vec3A, Vector3 vec3B) {
        return new Vector3(vec3A.x - vec3B.x, vec3A.y - vec3B.y, vec3A.z - vec3B.z);
    }

    public Vector3 addInPlace(float x, float y, float z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public float length() {

        float lengthSquared = (this.x * this.x) +
                (this.y * this.y) +
                (this.z * this.z);

        // Zero length skips the square root; e.g. (3, 4, 0) gives sqrt(25) = 5.
        return lengthSquared != 0 ? (float) Math.sqrt(lengthSquared) : 0.0f;
    }


}
