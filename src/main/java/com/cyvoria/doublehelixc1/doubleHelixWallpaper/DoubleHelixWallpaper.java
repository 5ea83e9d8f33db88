/*
 * Drives a live wallpaper scene with a list of controllers that advance state and a list of
 * renderers that draw it, both built in the constructor and called in list order. Each update
 * rebuilds the view frustum from the camera's view and projection matrices, advances the shared
 * static clocks and frame counters, then updates every controller in turn. A surface change sets
 * up the camera for the current orientation before the renderers are told the new size.
 * Controllers and renderers receive this object and reach the camera, frustum, screen size and
 * each other through its getters.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import app.graphics.camera.Camera;
import app.input.touch.TouchPoint;
import app.math.matrix.Vec4Normalizer;
import app.math.vector.Vector3;

import com.cyvoria.doublehelixc1.GLWallpaperService;
import com.cyvoria.doublehelixc1.SettingsActivity;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.BackgroundController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.ConnectedParticlesController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.DNAController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.FrontFilterController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.ImpuritiesController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.ParticlesController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.UserParticlesController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.VignetteController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.view.BackgroundRenderer;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.view.ConnectedParticlesRenderer;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.view.DNARenderer;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.view.FrontFilterRenderer;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.view.ImpuritiesRenderer;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.view.ParticlesRenderer;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.view.UserParticlesRenderer;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.view.VignetteRenderer;

import java.util.Vector;

public class DoubleHelixWallpaper{
    private Camera camera;

    /**
     * START_TIME is fixed when the class loads, while CURRENT_TIME is refreshed from the wall
     * clock on each update, so their difference is the elapsed milliseconds.
     */
    public static long START_TIME = System.currentTimeMillis(),
                       CURRENT_TIME = START_TIME;
    
    /**
     * Update time summed in the units of deltaTime, each wrapped at its modulus so the float stays
     * small; for example 99.5 plus a deltaTime of 1.0 gives 100.5 % 100 = 0.5 in TIME_SEC_MOD100.
     */
    public static float TIME_SEC_MOD100 = 0f,
    					TIME_SEC_MOD1000 = 0f,
    					TIME_SEC_MOD10000 = 0f;
    
    /**
     * Frame counters that step once per update and wrap: UPDATE_MOD5 runs 1, 2, 3, 4, 0, so
     * testing it for one value picks one update in five.
     */
    public static int UPDATE_MOD5 = 0,
                      UPDATE_MOD10 = 0,
                      UPDATE_MOD100 = 0;
    
    private final boolean USE_IMPURITIES = false;
    private final boolean USE_FRONT_FILTER = false;
    private final boolean USE_VIGNETTE = false;
    
    private BackgroundController backgroundController;
    private ParticlesController particlesController;
    private ConnectedParticlesController connectedParticlesController;
    private DNAController dnaController;
    private UserParticlesController userParticlesController;
    private ImpuritiesController impuritiesController;
    private FrontFilterController frontFilterController;
    private VignetteController vignetteController;
    /**
     * Controllers in the order that update, initialize and destructor visit them; only the
     * constructor fills this list.
     */
    private Vector<IController> controllerVector = new Vector<IController>();

    private BackgroundRenderer backgroundRenderer;
    private ParticlesRenderer particlesRenderer;
    private ConnectedParticlesRenderer connectedParticlesRenderer;
    private DNARenderer dnaRenderer;
    private UserParticlesRenderer userParticlesRenderer;
    private ImpuritiesRenderer impuritiesRenderer;
    private FrontFilterRenderer frontFilterRenderer;
    private VignetteRenderer vignetteRenderer;
    /**
     * Renderers in draw order: background first, then user particles, particles, connected
     * particles, and the DNA last.
     */
    private Vector<IView> viewVector = new Vector<IView>();
    
    private int screenWidth, screenHeight;
    private Context context;
    /**
     * Null until the first call to update builds it.
     */
    private Vec4Normalizer frustum;
    
    /**
     * Z position of the camera, applied only when onSurfaceChanged places the camera.
     */
    public static float cameraDistance = 15;
    
	/**
	 * Overwritten by onSurfaceChanged for the current orientation; after that the getters report
	 * the values last passed to camera.setFrustum.
	 */
	private float cameraNear = 1.0f,
			  cameraFar = 500;

	/**
	 * Read by the constructor and again by handleTouchDrag, so it must keep the value it had at
	 * construction: userParticlesController exists only if the flag was true then.
	 */
	public static boolean USE_USER_PARTICLES = true;

	/**
	 * Copies saved settings into static fields of DNAController and GLWallpaperService. Each
	 * field's current value is passed as the default, so a missing key leaves that field as it
	 * was.
	 */
	public static void loadFromSharedPreferences(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				SettingsActivity.MY_PREFS_NAME,
				Context.MODE_PRIVATE);

		DNAController.cycleSpeed = settings
				.getFloat("cycleSpeed", DNAController.cycleSpeed);

		// A stored hue is applied only when cycling is off, judged by the cycleSpeed just loaded
		// above; with a nonzero speed the current hue is kept.
		if (DNAController.cycleSpeed == 0) {
			DNAController.hue = settings
					.getFloat("hue", DNAController.hue);
		}

		DNAController.saturation = settings
				.getFloat("saturation", DNAController.saturation);
		DNAController.value = settings.getFloat("value", DNAController.value);

		// Set on every load, whether or not any colour value actually changed.
		DNAController.colorChanged = true;

		DNAController.rotationSpeed = settings.getFloat("rotationSpeed",
				DNAController.rotationSpeed);
		DNAController.particlesSize = settings.getFloat("particlesSize",
				DNAController.particlesSize);

		GLWallpaperService.doubleTap = settings.getBoolean("doubleTap",
				GLWallpaperService.doubleTap);
	}
	
    /**
     * Builds every controller before any renderer, passing each this object. The user particle
     * controller and renderer are built and listed only when USE_USER_PARTICLES is true.
     */
    public DoubleHelixWallpaper(Context mContext, Camera mCamera)
    {
    	context = mContext;
    	camera = mCamera;
    	
    	backgroundController = new BackgroundController(this);
    	particlesController = new ParticlesController(this);
    	connectedParticlesController = new ConnectedParticlesController(this);
		dnaController = new DNAController(this);
		
		if(USE_USER_PARTICLES) {
			userParticlesController = new UserParticlesController(this);
		}
		
    	controllerVector.add(backgroundController);
    	controllerVector.add(particlesController);
    	controllerVector.add(connectedParticlesController);
		controllerVector.add(dnaController);
		if(USE_USER_PARTICLES) {
			controllerVector.add(userParticlesController);
		}
		
		backgroundRenderer = new BackgroundRenderer(this);
		particlesRenderer = new ParticlesRenderer(this);
		connectedParticlesRenderer = new ConnectedParticlesRenderer(this);
		dnaRenderer = new DNARenderer(this);
		
		if(USE_USER_PARTICLES) {
			userParticlesRenderer = new UserParticlesRenderer(this);
		}

		// User particles are drawn right after the background and ahead of the other particles,
		// unlike their last place in the controller list.
		viewVector.add(backgroundRenderer);
		if(USE_USER_PARTICLES) {
			viewVector.add(userParticlesRenderer);
		}
		viewVector.add(particlesRenderer);
		viewVector.add(connectedParticlesRenderer);
		viewVector.add(dnaRenderer);
    }
    
	/**
	 * Only controllers are torn down; renderers get no matching call here.
	 */
	public void destructor()
	{
		for (int i = 0; i < controllerVector.size(); ++i) {
			IController controller = controllerVector.elementAt(i);
			controller.destructor();
		}
	}
	
	/**
	 * Draws each renderer in viewVector order with the camera passed in, not the stored one.
	 */
	public void draw(Camera camera)
	{
		for (int i = 0; i < viewVector.size(); ++i) {
			IView view = viewVector.elementAt(i);
			view.draw(camera);
		}
	}
	
	public BackgroundController getBackgroundController() {
		return backgroundController;
	}

	public BackgroundRenderer getBackgroundRenderer() {
		return backgroundRenderer;
	}

	public Camera getCamera() {
		return camera;
	}
	
	public float getCameraFar() {
		return cameraFar;
	}

	public float getCameraNear() {
		return cameraNear;
	}

	public ConnectedParticlesController getConnectedParticlesController() {
		return connectedParticlesController;
	}

	public ConnectedParticlesRenderer getConnectedParticlesRenderer() {
		return connectedParticlesRenderer;
	}

	public Context getContext() {
		return context;
	}

	public DNAController getDnaController() {
		return dnaController;
	}

	public DNARenderer getDnaRenderer() {
		return dnaRenderer;
	}
	
	public FrontFilterController getFrontFilterController() {
        return frontFilterController;
    }
    
    public FrontFilterRenderer getFrontFilterRenderer() {
        return frontFilterRenderer;
    }
	
	public Vec4Normalizer getFrustum() {
		return frustum;
	}

	public ImpuritiesController getImpuritiesController() {
		return impuritiesController;
	}

	public ImpuritiesRenderer getImpuritiesRenderer() {
		return impuritiesRenderer;
	}

	public ParticlesController getParticlesController() {
		return particlesController;
	}

	public ParticlesRenderer getParticlesRenderer() {
		return particlesRenderer;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public UserParticlesController getUserParticlesController() {
		return userParticlesController;
	}

	public UserParticlesRenderer getUserParticlesRenderer() {
		return userParticlesRenderer;
	}

	public VignetteController getVignetteController() {
		return vignetteController;
	}

	public VignetteRenderer getVignetteRenderer() {
		return vignetteRenderer;
	}

	/**
	 * Sends the drag to the DNA controller as a TouchPoint and to the user particles as bare x and
	 * y.
	 */
	public void handleTouchDrag(TouchPoint touchPoint) {
		dnaController.handleTouchDrag(touchPoint);
		if( USE_USER_PARTICLES ) {
			userParticlesController.handleTouchDrag(touchPoint.x, touchPoint.y);
		}
	}

	public void handleTouchPress(TouchPoint touchPoint) {
	}

	/**
	 * Initializes controllers in list order; renderers are prepared separately through
	 * onSurfaceCreated.
	 */
	public void initialize()
	{
		for (int i = 0; i < controllerVector.size(); ++i) {
			IController controller = controllerVector.elementAt(i);
			controller.initialize();
		}
	}
	
	public void onActionUp( TouchPoint touchPoint )
	{
		
	}

	/**
	 * Both branches place the camera the same way and differ only in the near plane, 1.25 in
	 * landscape and 1.0 otherwise, with the far plane at 500. The frustum is set before the view
	 * matrix is rebuilt, the renderers then get the new size, and the particle scale is updated
	 * last from the same dimensions.
	 */
	public void onSurfaceChanged(int _screenWidth, int _screenHeight) {
		screenWidth = _screenWidth;
		screenHeight = _screenHeight;
		
		if( context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
        {
			cameraNear = 1.25f;
			cameraFar = 500;
			camera.setFrustum(
					screenWidth, screenHeight,
					cameraNear, cameraFar);
			camera.position = new Vector3(0.0f, -2.0f, cameraDistance);
			camera.target = new Vector3(0.0f, -1.0f, 0.0f);
			camera.up = new Vector3(0.0f, 1.0f, 0.0f);
			camera.updateViewMatrix();
        }
		else
		{
			cameraNear = 1.0f;
			cameraFar = 500;
			camera.setFrustum(
					screenWidth, screenHeight,
					cameraNear, cameraFar);
			camera.position = new Vector3(0.0f, -2.0f, cameraDistance);
			camera.target = new Vector3(0.0f, -1.0f, 0.0f);
			camera.up = new Vector3(0.0f, 1.0f, 0.0f);
			camera.updateViewMatrix();
		}
		
		for (int i = 0; i < viewVector.size(); ++i) {
			IView view = viewVector.elementAt(i);
			view.onSurfaceChanged(screenWidth, screenHeight);
		}
		
        ParticlesController.updateParticleScaleFromScreenDimensionsAndOrientation(screenWidth, screenHeight);
	}
	
	public void onSurfaceCreated()
	{
		// Forwards surface creation to each renderer in draw order.
		for (int i = 0; i < viewVector.size(); ++i) {
			IView view = viewVector.elementAt(i);
			view.onSurfaceCreated();
		}
	}
	
	/**
	 * Rebuilds the frustum from the camera's current matrices before advancing the clocks and
	 * counters, so the controllers updated at the end see this frame's frustum and time values.
	 */
	public void update(float deltaTime) {
		Vec4Normalizer newFrustum = new Vec4Normalizer();
		float[] projectionMatrix = camera.projectionMatrix;
		float[] viewMatrix = camera.viewMatrix;

		// Combined clip matrix of projection and view
		float[] clip = new float[16];
		// Treats both flat arrays as four groups of four. Each element is the sum over k of
		// viewMatrix[row*4+k] times projectionMatrix[k*4+col].
		for (int row = 0; row < 4; ++row) {
			for (int col = 0; col < 4; ++col) {
				float sum = 0;
				for (int k = 0; k < 4; ++k) {
					sum += viewMatrix[row * 4 + k] * projectionMatrix[k * 4 + col];
				}
				clip[row * 4 + col] = sum;
			}
		}

		// Extract and normalize the six clipping planes
		newFrustum.planes[0][0] = clip[3] - clip[0];
		newFrustum.planes[0][1] = clip[7] - clip[4];
		newFrustum.planes[0][2] = clip[11] - clip[8];
		newFrustum.planes[0][3] = clip[15] - clip[12];
		newFrustum.normalizePlane(newFrustum.planes, 0);

		// Plane 1 adds the same pairs that plane 0 subtracted, indices 3, 7, 11 and 15 against 0,
		// 4, 8 and 12. Planes 2 and 3 pair the same first set with 1, 5, 9 and 13, and planes 4
		// and 5 with 2, 6, 10 and 14. In each pair one plane takes the difference and the other
		// the sum.
		newFrustum.planes[1][0] = clip[3] + clip[0];
		newFrustum.planes[1][1] = clip[7] + clip[4];
		newFrustum.planes[1][2] = clip[11] + clip[8];
		newFrustum.planes[1][3] = clip[15] + clip[12];
		newFrustum.normalizePlane(newFrustum.planes, 1);

		newFrustum.planes[2][0] = clip[3] + clip[1];
		newFrustum.planes[2][1] = clip[7] + clip[5];
		newFrustum.planes[2][2] = clip[11] + clip[9];
		newFrustum.planes[2][3] = clip[15] + clip[13];
		newFrustum.normalizePlane(newFrustum.planes, 2);

		newFrustum.planes[3][0] = clip[3] - clip[1];
		newFrustum.planes[3][1] = clip[7] - clip[5];
		newFrustum.planes[3][2] = clip[11] - clip[9];
		newFrustum.planes[3][3] = clip[15] - clip[13];
		newFrustum.normalizePlane(newFrustum.planes, 3);

		newFrustum.planes[4][0] = clip[3] - clip[2];
		newFrustum.planes[4][1] = clip[7] - clip[6];
		newFrustum.planes[4][2] = clip[11] - clip[10];
		newFrustum.planes[4][3] = clip[15] - clip[14];
		newFrustum.normalizePlane(newFrustum.planes, 4);

		newFrustum.planes[5][0] = clip[3] + clip[2];
		newFrustum.planes[5][1] = clip[7] + clip[6];
		newFrustum.planes[5][2] = clip[11] + clip[10];
		newFrustum.planes[5][3] = clip[15] + clip[14];
		newFrustum.normalizePlane(newFrustum.planes, 5);

		// The field is replaced only after all six planes are filled, so getFrustum never returns
		// a partly built set.
		this.frustum = newFrustum;
		// CURRENT_TIME comes from the wall clock, but the MOD timers sum deltaTime, so the two are
		// kept separately.
		CURRENT_TIME = System.currentTimeMillis();
		
		TIME_SEC_MOD100 = (TIME_SEC_MOD100+deltaTime) % 100.0f;
		TIME_SEC_MOD1000 = (TIME_SEC_MOD1000+deltaTime) % 1000.0f;
		TIME_SEC_MOD10000 = (TIME_SEC_MOD10000+deltaTime) % 10000.0f;
		
		UPDATE_MOD5 = (UPDATE_MOD5+1) % 5;
		UPDATE_MOD10 = (UPDATE_MOD10+1) % 10;
		UPDATE_MOD100 = (UPDATE_MOD100+1) % 100;
		
		// Controllers run last, in list order: background, particles, connected particles, DNA,
		// then user particles if built.
		for (int i = 0; i < controllerVector.size(); ++i) {
			IController controller = controllerVector.elementAt(i);
			controller.update(deltaTime);
		}
	}
	
}
