/*
 * Starts an app's first scene by reading the first line of the raw resource "my_manifest" as a
 * fully qualified class name. It loads that class by reflection and hands it to startScene.
 * startScene builds the scene, pushes it on a stack wrapped in a SceneEntry and runs create, start
 * and resume.
 */
package app.scene;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Stack;

public class SceneManager {

    public Stack< SceneEntry > scenes = null;
    public Context context;

    public SceneManager( Context context )
    {
        this.context = context;
        this.scenes = new Stack< SceneEntry >();
        while ( this.scenes.size() > 0 ) {
            this.scenes.peek().scene.onSceneDestroy();
            this.scenes.pop();
        }
        // Any failure is caught and only printed, leaving the stack empty. This covers a missing
        // resource, an empty file (readLine returns null, which Class.forName rejects), an unknown
        // class, or startScene's RuntimeException.
        InputStream myInputStream = null;
        try {
            Resources myResources = context.getResources();
            myInputStream = myResources.openRawResource( myResources.getIdentifier( "my_manifest", "raw", context.getPackageName() ) );
            InputStreamReader myInputStreamReader = new InputStreamReader( myInputStream );
            BufferedReader myReader = new BufferedReader( myInputStreamReader );
            String sceneName = myReader.readLine();
            Class mySceneClass = Class.forName( sceneName );
            startScene( mySceneClass );
        } catch ( Exception exception ) {
            exception.printStackTrace();
        } finally {
            // Closing the raw stream in finally also releases the reader chain built on it.
            try {
                if ( myInputStream != null ) myInputStream.close();
            } catch ( IOException ignored ) {
            }
        }
    }

    /**
     * The class needs an accessible no-argument constructor for newInstance. A class that is not a
     * Scene fails the cast with a ClassCastException, which is not caught here.
     */
    public final void startScene( Class sceneClass )
    {
        Scene scene = null;
        try {
            scene = (Scene) sceneClass.newInstance();
            scene.sceneManager = this;
            scenes.push( new SceneEntry(sceneClass.getName(), scene, sceneClass) );
            // The entry is activated before onSceneCreate, so sceneState already reads ACTIVE
            // during all three callbacks.
            scenes.peek().activate();
            scene.onSceneCreate();
            scene.onSceneStart();
            scene.onSceneResume();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // scene stays null only when newInstance failed. The exception was already printed, so
        // this turns it into a RuntimeException for the caller.
        if ( scene == null ) {
            throw new RuntimeException( "Could not create a " + sceneClass.getName() + " scene." );
        }
    }
}
