/*
 * Wraps one Scene for the manager's stack and keeps its state. Each state change is copied into
 * the wrapped scene's sceneState.
 */
package app.scene;

public class SceneEntry {

    public enum SceneState
    {
        DE_ACTIVE,
        ACTIVE,
        PAUSED,
        STOPPED,
        DESTROYED
    }
    public SceneState state = SceneState.DE_ACTIVE;
    public Scene scene;

    /**
     * Only the scene is stored; the id and class arguments are not kept.
     */
    public SceneEntry( String scene_id, Scene scene, Class scene_class )
    {
        this.scene = scene;
    }

    /**
     * Sets both fields in one step so the entry and the scene cannot disagree.
     */
    public void activate()
    {
        state = SceneState.ACTIVE;
        scene.sceneState = state;
    }

    public void deactivate()
    {
        state = SceneState.DE_ACTIVE;
        scene.sceneState = state;
    }

    public void stop()
    {
        state = SceneState.STOPPED;
        scene.sceneState = state;
    }

    /**
     * True only for ACTIVE; the other states all count as inactive.
     */
    public boolean isActive()
    {
        return state == SceneState.ACTIVE;
    }
}
