/*
 * Draws one rectangle over the frame each frame, tinted with DNAController's hue and saturation at
 * a quarter of its value, with blend mode 101 and depth testing and culling off. Afterwards it
 * turns blending off and turns depth testing back on, with LEQUAL and depth writes enabled, for
 * whatever draws next.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.view;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.graphics.camera.Camera;
import app.graphics.mesh.BufferedMesh;
import app.util.gl.tools.Projection;

import com.cyvoria.doublehelixc1.Shaders.FrontFilterShader;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.IView;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.DNAController;

public class FrontFilterRenderer implements IView
{
	/** Reference to the wallpaper */
	private DoubleHelixWallpaper wallpaper;
	
	/** Shaders */
	private FrontFilterShader frontFilterShader;
	
	/** Transformation matrices */
	private float[] transformationMatrix = new float[16];
	
	/** Buffered mesh */
	private BufferedMesh rectangleMesh;
	
	public FrontFilterRenderer(DoubleHelixWallpaper wallpaper)
	{
		this.wallpaper = wallpaper;	
		
		// Create mesh
		this.rectangleMesh = new BufferedMesh(Projection.createRectangle(2.0f, 2.0f));
		// Built once here; draw reuses these buffers every frame.
		this.rectangleMesh.createBuffers();
	}
	
	@Override
	public void draw(Camera camera)
	{
		// initialize filter shader
		if (this.frontFilterShader == null)
			this.frontFilterShader = new FrontFilterShader(this.wallpaper.getContext());
		
        // Enable blending
		GLES20.glEnable(GLES20.GL_BLEND);
		
		// Set blend function
		RenderHelper.setBlendFunc(101);
		
		// Disable depth testing
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		
		// Disable culling
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		
		// Reset transformation matrices
		Matrix.setIdentityM(this.transformationMatrix, 0);

		// Draw filter	
		this.frontFilterShader.useProgram();
		// The rectangle goes through an identity matrix, so the camera is ignored. The value is
		// cut to a quarter, for example 0.8 becomes 0.2.
		this.frontFilterShader.setUniforms(this.transformationMatrix, DNAController.hue, DNAController.saturation, 0.25f * DNAController.value);
		this.frontFilterShader.setAttributes(this.rectangleMesh.getVertexBuffer("a_Position"), this.rectangleMesh.getVertexBuffer("a_TextureCoordinates"), 0, 3, 0, 2);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.rectangleMesh.indexCount, this.rectangleMesh.getIndexType(), this.rectangleMesh.indexBuffer);
		this.frontFilterShader.disable();
		
		// Disable culling
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		// Culling stays off here; these settings take effect only when later code enables
		// GL_CULL_FACE again.
		GLES20.glFrontFace(GLES20.GL_CCW);
		GLES20.glCullFace(GLES20.GL_BACK);
		
		// Disable blending
		GLES20.glDisable(GLES20.GL_BLEND); 

		// Reset depth testing
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		// Puts back the depth state that this draw switched off; with LEQUAL, fragments at equal
		// depth also pass.
		GLES20.glDepthFunc(GLES20.GL_LEQUAL);
		GLES20.glDepthMask(true);		
	}

	@Override
	public void onSurfaceChanged(int width, int height)
	{
		// nothing to do here
	}

	/**
	 * Replaces any shader that draw created lazily.
	 */
	@Override
	public void onSurfaceCreated()
	{
		// intialize shader
		this.frontFilterShader = new FrontFilterShader(this.wallpaper.getContext());

	}

}
