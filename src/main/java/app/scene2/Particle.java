package app.scene2;

import app.math.vector.Vector3;

/**
 * Adds the motion state of a moving particle; its velocity is scaled by damping per second.
 */
public class Particle extends SceneObject {

    public Vector3 acceleration = new Vector3();
    public Vector3 force = new Vector3();
    public float damping = 1.0f;

    public Particle() {

        super();
    }

}
