/*
 * Draws the user particles mesh as glowing point sprites in a single draw call, with the same glow
 * texture, blend mode and colour source as the ambient particle renderer. Here the model matrix
 * stays the identity, so the points are placed by the view and projection alone and do not follow
 * the background rotation. Point size is the user particles' own size times the screen scale from
 * ParticlesController. Depth testing and culling are off during the draw, and depth testing with
 * LEQUAL and depth writes are restored afterwards.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.view;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.graphics.camera.Camera;
import app.util.gl.tools.Projection;

import com.cyvoria.doublehelixc1.R;
import com.cyvoria.doublehelixc1.Shaders.UserParticlesShader;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.IView;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.DNAController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.ParticlesController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.UserParticlesController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.mesh.UserParticlesMesh;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.temp.DoodleTempLoader;

public class UserParticlesRenderer implements IView {
  private UserParticlesShader userParticlesShader;
  
  private DoubleHelixWallpaper wallpaper;
  private int particleTextureId;

   private float[] transformationMatrix = new float[16];
   private float[] transformationMatrixMV = new float[16];
   private float[] transformationMatrixMVP = new float[16];
  
  public UserParticlesRenderer(DoubleHelixWallpaper wallpaper) {
    this.wallpaper = wallpaper;
  }
  
  @Override
  public void draw(Camera camera) {
    if (this.userParticlesShader == null)
      this.userParticlesShader = new UserParticlesShader(this.wallpaper.getContext()); 
    UserParticlesMesh userParticlesMesh = this.wallpaper.getUserParticlesController().getUserParticlesMesh();
    GLES20.glEnable(GLES20.GL_BLEND);
    // Code 18 decodes to GL_ONE for both factors, the same additive blending the ambient particles
    // use.
    RenderHelper.setBlendFunc(18);
    GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    GLES20.glDisable(GLES20.GL_CULL_FACE);
    Matrix.setIdentityM(this.transformationMatrix, 0);
    Matrix.setIdentityM(this.transformationMatrixMV, 0);
    Matrix.setIdentityM(this.transformationMatrixMVP, 0);
    // With an identity model matrix, MV comes out equal to the view matrix and MVP to projection
    // times view.
    Matrix.multiplyMM(this.transformationMatrixMV, 0, camera.viewMatrix, 0, this.transformationMatrix, 0);
    Matrix.multiplyMM(this.transformationMatrixMVP, 0, camera.projectionMatrix, 0, this.transformationMatrixMV, 0);
    this.userParticlesShader.useProgram();
    this.userParticlesShader.setUniforms(this.transformationMatrixMVP, this.particleTextureId, DNAController.hue, DNAController.saturation, DNAController.value, UserParticlesController.particlesSize * ParticlesController.getParticleScaleScreen());
    this.userParticlesShader.setAttributes(userParticlesMesh.getPositionBuffer(), 0, 3);
    // Draws getVertexCount() points, starting from the first position in the mesh's buffer.
    GLES20.glDrawArrays(GLES20.GL_POINTS, 0, userParticlesMesh.getVertexCount());
    this.userParticlesShader.disable();
    GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    GLES20.glDepthFunc(GLES20.GL_LEQUAL);
    GLES20.glDepthMask(true);
  }
  
  @Override
  public void onSurfaceChanged(int width, int height) {}
  
  @Override
  public void onSurfaceCreated() {
    this.userParticlesShader = new UserParticlesShader(this.wallpaper.getContext());
    // The shader is rebuilt and the glow raw resource is loaded into a new texture each time the
    // surface is created.
    this.particleTextureId = Projection.createTexture(DoodleTempLoader.doodle2Bitmap(DoodleTempLoader.loadTexture(this.wallpaper.getContext(), R.raw.glow)));
  }
}
