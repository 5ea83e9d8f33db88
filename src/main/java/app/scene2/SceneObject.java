/*
 * Abstract base of public transform vectors and alpha; every vector, scale included, starts at (0,
 * 0, 0).
 */
package app.scene2;

import app.math.vector.Vector3;

public abstract class SceneObject {


    public Vector3 position = new Vector3();
    public Vector3 rotation = new Vector3();
    public Vector3 scale = new Vector3();
    public Vector3 pivot = new Vector3();
    public float alpha = 1.0f;


}
