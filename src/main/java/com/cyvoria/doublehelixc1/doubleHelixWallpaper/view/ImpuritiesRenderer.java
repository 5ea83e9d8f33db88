/*
 * Draws the impurity layer as large translucent textured quads, one for each angle held by the
 * wallpaper's impurities controller. Each quad is turned about the Y axis by its own angle plus
 * the background controller's rotation, then tilted about Z. onSurfaceCreated builds the shader
 * and the perlin noise texture, and draw uses both for every quad. During the batch, blending is
 * on and depth testing and culling are off; afterwards depth testing with LEQUAL and depth writes
 * are put back so later renderers draw with depth again. Colour comes from the hue, saturation and
 * value held statically on DNAController.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.view;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.graphics.mesh.BufferedMesh;
import app.graphics.camera.Camera;
import app.util.gl.tools.Projection;

import com.cyvoria.doublehelixc1.R;
import com.cyvoria.doublehelixc1.Shaders.ImpuritiesShader;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.IView;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.DNAController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.temp.DoodleTempLoader;

import java.util.Vector;

public class ImpuritiesRenderer implements IView {
    private ImpuritiesShader impuritiesShader;
    private BufferedMesh impuritiesMesh;
    private DoubleHelixWallpaper wallpaper;
    /**
     * Scratch model, model-view and model-view-projection matrices, overwritten for each quad so
     * that draw allocates no matrices.
     */
    private float[] transformationMatrix = new float[16];
    private float[] transformationMatrixMV = new float[16];
    private float[] transformationMatrixMVP = new float[16];
    private int perlinNoiseTextureId;


    public ImpuritiesRenderer(DoubleHelixWallpaper wallpaper) {
        this.wallpaper = wallpaper;
        // The 40 by 40 rectangle mesh and its buffers are built once here and shared by every quad
        // drawn in draw.
        this.impuritiesMesh = new BufferedMesh(Projection.createRectangle(40.0F, 40.0F));
        this.impuritiesMesh.createBuffers();
    }

    @Override
    public void draw(Camera camera) {
        if (this.impuritiesShader == null) {
            this.impuritiesShader = new ImpuritiesShader(this.wallpaper.getContext());
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        Vector<Float> impuritiePlanes = this.wallpaper.getImpuritiesController().getImpuritiePlanes();
        int i = 0;
        while (i < impuritiePlanes.size()) {
            Matrix.setIdentityM(this.transformationMatrix, 0);
            Matrix.setIdentityM(this.transformationMatrixMV, 0);
            Matrix.setIdentityM(this.transformationMatrixMVP, 0);
            // rotateM post-multiplies, so the model matrix becomes Rz(-20) times Ry(angle): each
            // vertex is first turned about Y by the quad's angle and then tilted 20 degrees about
            // Z, and every quad gets the same tilt.
            Matrix.rotateM(this.transformationMatrix, 0, -20.0F, 0.0F, 0.0F, 1.0F);
            // For example, a stored angle of 200 with a background rotation of 100 gives 300,
            // which the fade below turns into 1 - 120/180, about 0.33.
            float angle = impuritiePlanes.elementAt(i) + this.wallpaper.getBackgroundController().getRotation();
            Matrix.rotateM(this.transformationMatrix, 0, angle, 0.0F, 1.0F, 0.0F);
            // multiplyMM puts its left operand first, so MV is view times model and MVP is
            // projection times MV.
            Matrix.multiplyMM(this.transformationMatrixMV, 0, camera.viewMatrix, 0, this.transformationMatrix, 0);
            Matrix.multiplyMM(this.transformationMatrixMVP, 0, camera.projectionMatrix, 0, this.transformationMatrixMV, 0);
            // fades the plane out as it turns away from the front
            float fade = 1.0F - Math.abs(angle - 180.0F) / 180.0F;
            // Worked values for the fade factor: an angle of 180 gives 1, 90 or 270 gives 0.5, and 0
            // or 360 gives 0. Angles outside 0..360 give a negative value.
            this.impuritiesShader.useProgram();
            this.impuritiesShader.setUniforms(this.transformationMatrixMVP, this.perlinNoiseTextureId, DNAController.hue, DNAController.saturation, DNAController.value, fade);
            this.impuritiesShader.setAttributes(this.impuritiesMesh.getVertexBuffer("a_Position"), this.impuritiesMesh.getVertexBuffer("a_TextureCoordinates"), 0, 3, 0, 2);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.impuritiesMesh.indexCount, this.impuritiesMesh.getIndexType(), this.impuritiesMesh.indexBuffer);
            this.impuritiesShader.disable();
            i++;
        }
        // Blending and disabled face culling are left as they were set above; only the depth state
        // is put back.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glDepthMask(true);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onSurfaceCreated() {
        this.impuritiesShader = new ImpuritiesShader(this.wallpaper.getContext());
        // The shader is rebuilt and the perlin raw resource is uploaded as a texture, through the
        // loader's bitmap, each time the surface is created; the returned id is what draw passes
        // to the shader.
        this.perlinNoiseTextureId = Projection.createTexture(DoodleTempLoader.doodle2Bitmap(DoodleTempLoader.loadTexture(this.wallpaper.getContext(), R.raw.perlin)));
    }
}
