/*
 * Draws the ambient particle field as glowing point sprites in one draw call. The field's position
 * buffer supplies the points, the glow texture shades each one, and the point size is the
 * controller's particle size times its screen scale. The model matrix turns by the background
 * controller's rotation about Y, the same rotation the impurity planes add to their own angles.
 * Blending is on and depth testing and culling are off for the draw; afterwards depth testing with
 * LEQUAL and depth writes are restored.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.view;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.graphics.camera.Camera;
import app.util.gl.tools.Projection;

import com.cyvoria.doublehelixc1.R;
import com.cyvoria.doublehelixc1.Shaders.ParticlesShader;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.IView;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.DNAController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.ParticlesController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.mesh.ParticlesField;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.temp.DoodleTempLoader;

public class ParticlesRenderer implements IView {
  private ParticlesShader particlesShader;
  
  private DoubleHelixWallpaper wallpaper;
   private float[] transformationMatrix = new float[16];
   private float[] transformationMatrixMV = new float[16];
   private float[] transformationMatrixMVP = new float[16];
  private int particleTextureId;
  
  public ParticlesRenderer(DoubleHelixWallpaper wallpaper) {
    this.wallpaper = wallpaper;
  }
  
  @Override
  public void draw(Camera camera) {
    if (this.particlesShader == null)
      this.particlesShader = new ParticlesShader(this.wallpaper.getContext()); 
    ParticlesField particlesField = this.wallpaper.getParticlesController().getParticlesField();
    GLES20.glEnable(GLES20.GL_BLEND);
    // 18 decodes to source code 1 and destination code 1 (18 / 17 = 1, 18 % 17 = 1), which is
    // GL_ONE, GL_ONE: additive blending, so overlapping glows brighten instead of covering each
    // other.
    RenderHelper.setBlendFunc(18);
    GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    GLES20.glDisable(GLES20.GL_CULL_FACE);
    Matrix.setIdentityM(this.transformationMatrix, 0);
    Matrix.setIdentityM(this.transformationMatrixMV, 0);
    Matrix.setIdentityM(this.transformationMatrixMVP, 0);
    // A 0-degree turn about Z leaves the matrix as the identity, so only the Y rotation below
    // shapes the model matrix.
    Matrix.rotateM(this.transformationMatrix, 0, 0.0F, 0.0F, 0.0F, 1.0F);
    Matrix.rotateM(this.transformationMatrix, 0, this.wallpaper.getBackgroundController().getRotation(), 0.0F, 1.0F, 0.0F);
    Matrix.multiplyMM(this.transformationMatrixMV, 0, camera.viewMatrix, 0, this.transformationMatrix, 0);
    Matrix.multiplyMM(this.transformationMatrixMVP, 0, camera.projectionMatrix, 0, this.transformationMatrixMV, 0);
    this.particlesShader.useProgram();
    // The last argument is the point size: the ambient particle size scaled by the same screen
    // factor the user particles use.
    this.particlesShader.setUniforms(this.transformationMatrixMVP, this.particleTextureId, DNAController.hue, DNAController.saturation, DNAController.value, ParticlesController.particlesSize * ParticlesController.getParticleScaleScreen());
    this.particlesShader.setAttributes(particlesField.getPositionBuffer(), 0, 3);
    // The draw covers getVertexCount() positions from offset 0.
    GLES20.glDrawArrays(GLES20.GL_POINTS, 0, particlesField.getVertexCount());
    this.particlesShader.disable();
    GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    GLES20.glDepthFunc(GLES20.GL_LEQUAL);
    GLES20.glDepthMask(true);
  }

  
  @Override
  public void onSurfaceChanged(int width, int height) {}
  
  @Override
  public void onSurfaceCreated() {
    this.particlesShader = new ParticlesShader(this.wallpaper.getContext());
    // The shader and glow texture are rebuilt whenever the surface is created, and the texture id
    // is kept for draw.
    this.particleTextureId = Projection.createTexture(DoodleTempLoader.doodle2Bitmap(DoodleTempLoader.loadTexture(this.wallpaper.getContext(), R.raw.glow)));
  }
}
