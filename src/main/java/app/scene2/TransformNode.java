/*
 * Scene object adding a 16-float column-major matrix, reset to identity on construction, and a
 * direction vector.
 */
package app.scene2;

import android.opengl.Matrix;

import app.math.vector.Vector3;

public class TransformNode extends SceneObject {

    public float[] matrix = new float[16];

    public Vector3 direction = new Vector3();


    public TransformNode() {

        super();

        Matrix.setIdentityM(this.matrix, 0);

    }
}
