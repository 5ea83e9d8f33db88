package app.scene2;

/**
 * Adds no state beyond SceneObject.
 */
public class Particle extends SceneObject {

    public Particle() {

        super();
    }

}
