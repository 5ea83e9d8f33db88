/*
 * Keeps one main camera plus a separate listener list for each lifecycle, surface and draw event,
 * and each dispatch method calls that list's listeners in the order they were added. onSceneCreate
 * builds the camera before anything else touches it: onSceneUpdate, onSurfaceChanged and draw all
 * read mainCamera, so create must run first. SceneManager sets sceneManager and then calls create,
 * start and resume in that order. onSceneDestroy notifies its listeners and then drops every list
 * to null. The set methods rebuild a list on demand, so listeners can be registered again after
 * destroy.
 */
package app.scene;

import android.content.Context;
import android.opengl.Matrix;

import app.graphics.camera.Camera;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 *  Each scene in android Base class
 */

public class Scene {

    /**
     * Assigned by SceneManager.startScene right after the scene is instantiated and before
     * onSceneCreate runs, so getContext returns null only for a scene built some other way.
     */
    public SceneManager sceneManager = null;
    /**
     * Written only through SceneEntry's activate, deactivate and stop, which copy the entry's own
     * state here so the two always match.
     */
    public SceneEntry.SceneState sceneState = SceneEntry.SceneState.DE_ACTIVE;
    public List<?> graphicObjects = null;
    public List<?> renderableObjects = null;

    /**
     * Each listener list starts null and is created by its set method on first registration; a
     * null list means the matching dispatch method does nothing.
     */
    private List<SceneUpdateListener> onSceneUpdateListenerList = null;
    /**
     * Null until onSceneCreate assigns a new Camera.
     */
    public Camera mainCamera;
    private List<SceneCreateListener> onSceneCreateListenerList = null;
    private List<SceneStartListener> onSceneStartListenerList = null;
    private List<SceneResumeListener> onSceneResumeListenerList = null;
    private List<ScenePauseListener> onScenePauseListenerList = null;
    private List<SceneStopListener> onSceneStopListenerList = null;
    private List<SceneDestroyListener> onSceneDestroyListenerList = null;
    private List<SceneRestartListener> onSceneRestartListenerList = null;
    private List<SurfaceCreatedListener> onSurfaceCreatedListenerList = null;
    private List<SurfaceChangedListener> onSurfaceChangedListenerList = null;
    /**
     * Only the draw list starts as an empty list, but removeAllListeners nulls it like the others,
     * and setOnDrawListener then recreates it.
     */
    private List<DrawListener> onDrawListenerList = new ArrayList<>();

    public interface SceneUpdateListener {
        void onSceneUpdate(float delta);
    }
    public interface SceneCreateListener {
        void onSceneCreate();
    }
    public interface SceneStartListener {
        void onSceneStart();
    }
    public interface SceneResumeListener {
        void onSceneResume();
    }
    public interface ScenePauseListener {
        void onScenePause();
    }
    public interface SceneStopListener {
        void onSceneStop();
    }
    public interface SceneDestroyListener {
        void onSceneDestroy();
    }
    public interface SceneRestartListener {
        void onSceneRestart();
    }
    public interface SurfaceCreatedListener {
        void onSurfaceCreated();
    }
    public interface SurfaceChangedListener {
        void onSurfaceChanged(int width, int height);
    }
    public interface DrawListener {
        void draw(Camera camera);
    }

    /**
     * requireNonNull throws at once if onSceneCreate has not yet made the camera, even when no
     * update listener is registered. The loop re-reads size() on every pass, so a listener added
     * during dispatch is also called in the same pass.
     */
    public void onSceneUpdate(float delta){
        Objects.requireNonNull(mainCamera);
        if( onSceneUpdateListenerList != null ) {
            for( int i=0; i<onSceneUpdateListenerList.size(); i++) {
                onSceneUpdateListenerList.get(i).onSceneUpdate(delta);
            }
        }
    }

    /**
     * mainCamera must already exist, or this throws. The frustum call gets the screen size with 1
     * and 100, and the orthographic projection is then written into the camera's modelMatrix.
     */
    public void onSurfaceChanged(int width, int height){
        // Modify the camera frustum to adapt the screen and correct projection
        mainCamera.setFrustum(width, height, 1, 100);
        // Changing and correcting projection matrix ratio
        // The ratio is always at least 1, so the longer screen axis gets the wider range; for
        // 1920x1080 it is about 1.78, giving x from -1.78 to 1.78 and y from -1 to 1.
        float ratio = (width > height ? (float) width / height : (float) height / width);
        // ORTHOGRAPHIC MATRIX
        if (width > height)
            Matrix.orthoM(mainCamera.modelMatrix, 0, -ratio, ratio, -1, 1, -1, 1);
        else
            Matrix.orthoM(mainCamera.modelMatrix, 0, -1, 1, -ratio, ratio, -1, 1);

        // Listeners run only after both camera matrices have been updated, so they see the new
        // projection for the given width and height.
        if( onSurfaceChangedListenerList != null ) {
            for( int i=0; i<onSurfaceChangedListenerList.size(); i++) {
                onSurfaceChangedListenerList.get(i).onSurfaceChanged(width, height);
            }
        }
    }

    /**
     * Clears and nulls all eleven lists, the draw list included. After this every dispatch method
     * is a no-op until a set method creates its list again. In the shown code it is called only
     * from onSceneDestroy.
     */
    private void removeAllListeners() {
        if ( onSceneUpdateListenerList != null )
        {
            onSceneUpdateListenerList.clear();
            onSceneUpdateListenerList = null;
        }
        if ( onSceneCreateListenerList != null )
        {
            onSceneCreateListenerList.clear();
            onSceneCreateListenerList = null;
        }
        if ( onSceneStartListenerList != null )
        {
            onSceneStartListenerList.clear();
            onSceneStartListenerList = null;
        }
        if ( onSceneResumeListenerList != null ){
            onSceneResumeListenerList.clear();
            onSceneResumeListenerList = null;
        }
        if ( onScenePauseListenerList != null ){
            onScenePauseListenerList.clear();
            onScenePauseListenerList = null;
        }
        if ( onSceneStopListenerList != null ){
            onSceneStopListenerList.clear();
            onSceneStopListenerList = null;
        }
        if ( onSceneDestroyListenerList != null ){
            onSceneDestroyListenerList.clear();
            onSceneDestroyListenerList = null;
        }
        if ( onSceneRestartListenerList != null ){
            onSceneRestartListenerList.clear();
            onSceneRestartListenerList = null;
        }
        if ( onSurfaceCreatedListenerList != null ){
            onSurfaceCreatedListenerList.clear();
            onSurfaceCreatedListenerList = null;
        }
        if ( onSurfaceChangedListenerList != null ){
            onSurfaceChangedListenerList.clear();
            onSurfaceChangedListenerList = null;
        }
        if ( onDrawListenerList != null ){
            onDrawListenerList.clear();
            onDrawListenerList = null;
        }
    }

    /**
     * mainCamera is handed to every draw listener without a null check, so before onSceneCreate
     * the listeners receive null.
     */
    public void draw(){
        if( onDrawListenerList != null ) {
            for( int i=0; i<onDrawListenerList.size(); i++) {
                onDrawListenerList.get(i).draw(mainCamera);
            }
        }
    }

    /**
     * Reads the Context through the owning manager; it is null while sceneManager is unset.
     */
    public Context getContext(){
        if ( this.sceneManager != null )
            return this.sceneManager.context;
        return null;
    }

    /**
     * The camera is created before the listeners are notified, so create listeners can already use
     * mainCamera. A second call replaces the camera with a new one.
     */
    public void onSceneCreate()
    {
        mainCamera = new Camera();
        if( onSceneCreateListenerList != null ) {
            for( int i=0; i<onSceneCreateListenerList.size(); i++) {
                onSceneCreateListenerList.get(i).onSceneCreate();
            }
        }
    }

    /**
     * Destroy listeners are notified while the lists still exist. Only then are all listeners
     * dropped, these destroy listeners included.
     */
    public void onSceneDestroy()
    {
        if( onSceneDestroyListenerList != null ) {
            for( int i=0; i<onSceneDestroyListenerList.size(); i++) {
                onSceneDestroyListenerList.get(i).onSceneDestroy();
            }
        }
        removeAllListeners();
    }

    /**
     * Notifies only; the pause state itself is kept in sceneState by whoever calls this.
     */
    public void onScenePause()
    {
        if( onScenePauseListenerList != null ) {
            for( int i=0; i<onScenePauseListenerList.size(); i++) {
                onScenePauseListenerList.get(i).onScenePause();
            }
        }
    }

    /**
     * Plain fan-out to restart listeners; a null list means none is registered.
     */
    public void onSceneRestart()
    {
        if( onSceneRestartListenerList != null ) {
            for( int i=0; i<onSceneRestartListenerList.size(); i++) {
                onSceneRestartListenerList.get(i).onSceneRestart();
            }
        }
    }

    /**
     * SceneManager.startScene calls this last, after create and start.
     */
    public void onSceneResume()
    {
        if( onSceneResumeListenerList != null ) {
            for( int i=0; i<onSceneResumeListenerList.size(); i++) {
                onSceneResumeListenerList.get(i).onSceneResume();
            }
        }
    }

    /**
     * Called by SceneManager.startScene between create and resume.
     */
    public void onSceneStart()
    {
        if( onSceneStartListenerList != null ) {
            for( int i=0; i<onSceneStartListenerList.size(); i++) {
                onSceneStartListenerList.get(i).onSceneStart();
            }
        }
    }

    /**
     * Notifies stop listeners; lists stay registered, unlike destroy.
     */
    public void onSceneStop()
    {
        if( onSceneStopListenerList != null ) {
            for( int i=0; i<onSceneStopListenerList.size(); i++) {
                onSceneStopListenerList.get(i).onSceneStop();
            }
        }
    }

    /**
     * Plain fan-out; unlike onSurfaceChanged, it touches no camera state.
     */
    public void onSurfaceCreated()
    {
        if( onSurfaceCreatedListenerList != null )
        {
            for( int i=0; i<onSurfaceCreatedListenerList.size(); i++) {
                onSurfaceCreatedListenerList.get(i).onSurfaceCreated();
            }
        }
    }

    /**
     * List.remove drops only the first equal entry. Because the set methods accept duplicates, a
     * listener added twice must be removed twice. It does nothing once the list is null.
     */
    public void removeOnDrawListener( DrawListener listener )
    {
        if ( this.onDrawListenerList != null )
            this.onDrawListenerList.remove(listener);
    }

    /**
     * Same rule as the other remove methods: only the first match goes, and nothing happens if the
     * list is null or the listener is absent.
     */
    public void removeOnSceneCreateListener( SceneCreateListener listener ) {
        if ( this.onSceneCreateListenerList != null )
            this.onSceneCreateListenerList.remove( listener );
    }
    public void removeOnSceneDestroyListener( SceneDestroyListener listener ) {
        if ( this.onSceneDestroyListenerList != null )
            this.onSceneDestroyListenerList.remove( listener );
    }
    public void removeOnScenePauseListener( ScenePauseListener listener ) {
        if ( this.onScenePauseListenerList != null )
            this.onScenePauseListenerList.remove( listener );
    }
    public void removeOnSceneRestartListener( SceneRestartListener listener ) {
        if ( this.onSceneRestartListenerList != null )
            this.onSceneRestartListenerList.remove( listener );
    }
    public void removeOnSceneResumeListener( SceneResumeListener listener ) {
        if ( this.onSceneResumeListenerList != null )
            this.onSceneResumeListenerList.remove( listener );
    }
    public void removeOnSceneStartListener( SceneStartListener listener ) {
        if ( this.onSceneStartListenerList != null )
            this.onSceneStartListenerList.remove( listener );
    }
    public void removeOnSceneStopListener( SceneStopListener listener ) {
        if ( this.onSceneStopListenerList != null )
            this.onSceneStopListenerList.remove( listener );
    }
    /**
     * Removing an update listener from inside its own onSceneUpdate shifts the list under the
     * index loop, so the next listener can be skipped in that pass.
     */
    public void removeOnSceneUpdateListener( SceneUpdateListener listener ) {
        if ( this.onSceneUpdateListenerList != null )
            this.onSceneUpdateListenerList.remove( listener );
    }
    public void removeOnSurfaceChangedListener( SurfaceChangedListener listener ) {
        if ( this.onSurfaceChangedListenerList != null )
            this.onSurfaceChangedListenerList.remove( listener );
    }
    public void removeOnSurfaceCreatedListener( SurfaceCreatedListener listener ) {
        if ( this.onSurfaceCreatedListenerList != null )
            this.onSurfaceCreatedListenerList.remove( listener );
    }

    /**
     * Appends without a duplicate check, so a listener added twice is drawn twice per draw call.
     * The null check matters after onSceneDestroy has nulled the list.
     */
    public void setOnDrawListener( DrawListener drawListener )
    {
        if ( onDrawListenerList == null ){
            onDrawListenerList = new ArrayList<>();
        }
        this.onDrawListenerList.add(drawListener);
    }
    /**
     * Only useful if called before onSceneCreate runs; startScene creates the scene and calls
     * onSceneCreate at once.
     */
    public void setOnSceneCreateListener( SceneCreateListener listener ) {
        if ( onSceneCreateListenerList == null ){
            onSceneCreateListenerList = new ArrayList<>();
        }
        this.onSceneCreateListenerList.add( listener );
    }
    public void setOnSceneDestroyListener( SceneDestroyListener listener ) {
        if ( onSceneDestroyListenerList == null ){
            onSceneDestroyListenerList = new ArrayList<>();
        }
        this.onSceneDestroyListenerList.add( listener );
    }
    public void setOnScenePauseListener( ScenePauseListener listener ) {
        if ( onScenePauseListenerList == null ) {
            onScenePauseListenerList = new ArrayList<>();
        }
        this.onScenePauseListenerList.add( listener );
    }
    public void setOnSceneRestartListener( SceneRestartListener listener ) {
        if ( onSceneRestartListenerList == null ) {
            onSceneRestartListenerList = new ArrayList<>();
        }
        this.onSceneRestartListenerList.add( listener );
    }
    public void setOnSceneResumeListener( SceneResumeListener listener ) {
        if ( onSceneResumeListenerList == null ) {
            onSceneResumeListenerList = new ArrayList<>();
        }

        this.onSceneResumeListenerList.add( listener );
    }
    public void setOnSceneStartListener( SceneStartListener listener ) {
        if ( onSceneStartListenerList == null ){
            onSceneStartListenerList = new ArrayList<>();
        }

        this.onSceneStartListenerList.add( listener );
    }
    public void setOnSceneStopListener( SceneStopListener listener ) {
        if ( onSceneStopListenerList == null ){
            onSceneStopListenerList = new ArrayList<>();
        }
        this.onSceneStopListenerList.add( listener );
    }
    /**
     * Each registration adds one more call per onSceneUpdate; nothing removes duplicates.
     */
    public void setOnSceneUpdateListener( SceneUpdateListener listener) {
        if ( onSceneUpdateListenerList == null ) {
            onSceneUpdateListenerList = new ArrayList<>();
        }
        this.onSceneUpdateListenerList.add(listener);
    }
    /**
     * Surface-changed listeners receive the raw width and height after the camera's projection has
     * been recomputed.
     */
    public void setOnSurfaceChangedListener( SurfaceChangedListener listener ) {
        if ( onSurfaceChangedListenerList == null ) {
            onSurfaceChangedListenerList = new ArrayList<>();
        }
        this.onSurfaceChangedListenerList.add( listener );
    }
    public void setOnSurfaceCreatedListener( SurfaceCreatedListener listener ) {
        if ( onSurfaceCreatedListenerList == null ) {
            onSurfaceCreatedListenerList = new ArrayList<>();
        }
        this.onSurfaceCreatedListenerList.add( listener );
    }
}
