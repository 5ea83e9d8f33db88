/*
 * Keeps a camera's view and projection matrices as 16-float column-major arrays filled by
 * android.opengl.Matrix. updateViewMatrix rebuilds the view from position, target and up, so
 * callers must call it again after changing those vectors; the constructor calls it once.
 * setFrustum fills the projection, and getInverseViewProjection combines both matrices and inverts
 * the result.
 */
package app.graphics.camera;

import android.opengl.Matrix;

import app.math.vector.Vector3;

public class Camera {
    public float[] viewMatrix = new float[16];
    public float[] projectionMatrix = new float[16];
    public float[] modelMatrix = new float[16];

    public Vector3 position = new Vector3(0.0f,0.0f,0.0f);
    public Vector3 target = new Vector3(0.0f,0.0f,-1.0f);
    public Vector3 up = new Vector3(0.0f,1.0f,0.0f);

    public final void updateViewMatrix(){
        Matrix.setLookAtM(viewMatrix,
                0,

                position.x,position.y,position.z,
                target.x,target.y,target.z,
                up.x,up.y,up.z);

    }

    /**
     * The field initialisers run before this body, so the first view looks from the origin down
     * negative z with y up.
     */
    public Camera(){
        updateViewMatrix();
    }

    public float[] getInverseViewProjection(){
        float[] viewProjection = new float[16];
        float[] inverse = new float[16];

        // The product is projection × view, so a point is moved by the view first and then
        // projected. projectionMatrix is all zeros until setFrustum runs.
        Matrix.multiplyMM(viewProjection,
                0,
                projectionMatrix,
                0,
                viewMatrix,
                0
        );

        Matrix.invertM(inverse,
                0,
                viewProjection,
                0);
        return inverse;
    }

    public void setFrustum(float screenWidth, float screenHeight, float near, float far){
        // Halving both sides cancels out, so this is the aspect ratio: 1920×1080 gives about 1.78,
        // so the near plane spans -1.78..1.78 horizontally and -1..1 vertically.
        float orthoWidth = (screenWidth/2) / (screenHeight/2);

        Matrix.frustumM(projectionMatrix,
                0,
                -orthoWidth,
                orthoWidth,
                -1.0f,
                1.0f,
                near,
                far
        );

    }

}
