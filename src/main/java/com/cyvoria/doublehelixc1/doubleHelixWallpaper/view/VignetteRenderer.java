/*
 * Draws a vignette as a single 2 by 2 rectangle blended over what is already in the framebuffer,
 * using standard alpha blending. The camera is not used: the shader receives an identity matrix,
 * so no view or projection changes the rectangle's coordinates.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.view;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.graphics.mesh.BufferedMesh;
import app.graphics.camera.Camera;
import app.util.gl.tools.Projection;

import com.cyvoria.doublehelixc1.Shaders.VignetteShader;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.IView;

public class VignetteRenderer implements IView {
  private BufferedMesh rect;
  
  private VignetteShader vignetteShader;
  
  private DoubleHelixWallpaper wallpaper;

   private float[] transformationMatrix = new float[16];
   private float[] transformationMatrixMV = new float[16];
   private float[] transformationMatrixMVP = new float[16];

  public VignetteRenderer(DoubleHelixWallpaper wallpaper) {
    this.wallpaper = wallpaper;
    this.rect = new BufferedMesh(Projection.createRectangle(2.0f, 2.0f));
    this.rect.createBuffers();
  }
  
  @Override
  public void draw(Camera camera) {
    if (this.vignetteShader == null)
      this.vignetteShader = new VignetteShader(this.wallpaper.getContext()); 
    // Depth testing is neither turned off nor restored here, so the quad is drawn under whatever
    // depth state the previous renderer left. The particle and impurity renderers end their draws
    // with it on and set to LEQUAL.
    GLES20.glEnable(GLES20.GL_BLEND);
    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    GLES20.glDisable(GLES20.GL_CULL_FACE);
    Matrix.setIdentityM(this.transformationMatrix, 0);
    this.vignetteShader.useProgram();
    this.vignetteShader.setUniforms(this.transformationMatrix);
    this.vignetteShader.setAttributes(this.rect.getVertexBuffer("a_Position"), this.rect.getVertexBuffer("a_TextureCoordinates"), 0, 3, 0, 2);
    GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.rect.indexCount, this.rect.getIndexType(), this.rect.indexBuffer);
    this.vignetteShader.disable();
  }
  
  @Override
  public void onSurfaceChanged(int width, int height) {}
  
  @Override
  public void onSurfaceCreated() {
    // onSurfaceCreated rebuilds only the shader; the rectangle's buffers are created once, in the
    // constructor.
    this.vignetteShader = new VignetteShader(this.wallpaper.getContext());
  }
}
