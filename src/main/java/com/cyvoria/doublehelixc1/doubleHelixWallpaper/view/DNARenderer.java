package com.cyvoria.doublehelixc1.doubleHelixWallpaper.view;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.graphics.camera.Camera;
import app.graphics.mesh.BufferedMesh;
import app.util.gl.tools.Projection;

import com.cyvoria.doublehelixc1.R;
import com.cyvoria.doublehelixc1.Shaders.DNAGlowShader;
import com.cyvoria.doublehelixc1.Shaders.DNALinesShader;
import com.cyvoria.doublehelixc1.Shaders.DNAParticlesShader;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.IView;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.DNAController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.ParticlesController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.model.DNA;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.temp.DoodleTempLoader;

import java.util.Vector;

/**
 * For each DNA strand, draws a glow quad and then the particle field.
 */
public class DNARenderer implements IView
{		
	/** Reference to the wallpaper */
	private DoubleHelixWallpaper wallpaper;
	
	/** Shaders */
	private DNAParticlesShader particlesShader;
	private DNALinesShader linesShader;
	private DNAGlowShader glowShader;

	
	/** Transformation matrices */
	private float[] transformationMatrix    = new float[16];
	private float[] transformationMatrixMV  = new float[16];
	private float[] transformationMatrixMVP = new float[16];
	
	/** Buffered mesh for the glow */
	private BufferedMesh glowMesh;
	
	/** Textures */
	private int particleTextureId;
	private int	textureGlowId;
	
	/** Render simple glow around the DNA */
	private final boolean RENDER_GLOW = true;
			
	// constructor
	public DNARenderer(DoubleHelixWallpaper dnaLiveWallpaper)
	{
		this.wallpaper = dnaLiveWallpaper;
		
		// generate square mesh
		this.glowMesh = new BufferedMesh(Projection.createRectangle(40.0f, 100.0f));
		this.glowMesh.createBuffers();
		
	}
	
	/**
	 * The lines shader is created and rebuilt but never used in draw().
	 */
	@Override
	public void draw(Camera camera)
	{
		// initialize the particles shader
		if (this.particlesShader == null)
			this.particlesShader = new DNAParticlesShader(this.wallpaper.getContext());
		
		// initialize lines shader
		if (this.linesShader == null)
			this.linesShader = new DNALinesShader(this.wallpaper.getContext());
		
		// initialize glow shader
		if (this.glowShader == null)
			this.glowShader = new DNAGlowShader(this.wallpaper.getContext());
		
		
        // Enable blending
		GLES20.glEnable(GLES20.GL_BLEND); 
		
		// Disable depth testing
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		
		// Disable culling
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		
		// Get DNA vector
		Vector<DNA> dnaVector = this.wallpaper.getDnaController().getDnaVector();

		// Iterate over DNA vector
		for (int i = 0; i < dnaVector.size(); i++)
		{
			// Get current DNA
			DNA dna = dnaVector.elementAt(i);
			
			// Set blend mode for the glow
			RenderHelper.setBlendFunc(103);
			
			// Reset transformation matrices
			Matrix.setIdentityM(this.transformationMatrix, 0);
			Matrix.setIdentityM(this.transformationMatrixMV, 0);
			Matrix.setIdentityM(this.transformationMatrixMVP, 0);
			
			// Translate DNA
			Matrix.translateM(this.transformationMatrix, 0, dna.getPosition().x, dna.getPosition().y, dna.getPosition().z);
			
			// rotate DNA
			Matrix.rotateM(this.transformationMatrix, 0, dna.getDnaRotationZ(), 0.0f, 0.0f, 1.0f);

			// Calculate modelview matrix
			Matrix.multiplyMM (this.transformationMatrixMV, 0, camera.viewMatrix, 0, this.transformationMatrix, 0);
			
			// Calculate modelviewprojection matrix
			Matrix.multiplyMM (this.transformationMatrixMVP, 0, camera.projectionMatrix, 0, this.transformationMatrixMV, 0);
			
			// Glow
			if (this.RENDER_GLOW)
			{
				// use the shader program
				this.glowShader.useProgram();
				
				// set uniforms
				this.glowShader.setUniforms(this.transformationMatrixMVP, this.textureGlowId, DNAController.color);
				
				// get attributes
				this.glowShader.setAttributes(this.glowMesh.getVertexBuffer("a_Position"), this.glowMesh.getVertexBuffer("a_TextureCoordinates"), 0, 3, 0, 2);
				
				// draw the mesh
				GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.glowMesh.indexCount, this.glowMesh.getIndexType(), this.glowMesh.indexBuffer);
	
				// disable shader
				this.glowShader.disable();
			}
			
			// Set blend mode for the particles
			RenderHelper.setBlendFunc(18);
			
			// Reset transformation matrices
			Matrix.setIdentityM(this.transformationMatrix, 0);
			Matrix.setIdentityM(this.transformationMatrixMV, 0);
			Matrix.setIdentityM(this.transformationMatrixMVP, 0);
			
			// Translate DNA
			Matrix.translateM(this.transformationMatrix, 0, dna.getPosition().x, dna.getPosition().y, dna.getPosition().z);
			
			// Rotate DNA
			Matrix.rotateM(this.transformationMatrix, 0, dna.getDnaRotationZ(), 0.0f, 0.0f, 1.0f);
			
			// Rotate DNA
			Matrix.rotateM(this.transformationMatrix, 0, dna.getDnaRotationY(), 0.0f, 1.0f, 0.0f);
			
			// Calculate modelview matrix
			Matrix.multiplyMM (this.transformationMatrixMV, 0, camera.viewMatrix, 0, this.transformationMatrix, 0);
			
			// Calculate modelviewprojection matrix
			Matrix.multiplyMM (this.transformationMatrixMVP, 0, camera.projectionMatrix, 0, this.transformationMatrixMV, 0);					
			
	        // Use the shader 
	        this.particlesShader.useProgram();
	        
	        // The point size is the screen-dependent particle scale times the DNA particle size
	        // setting.
	        this.particlesShader.setUniforms(this.transformationMatrixMVP, this.particleTextureId, DNAController.hue, DNAController.saturation, DNAController.value, ParticlesController.getParticleScaleScreen() * DNAController.particlesSize);
	        
	        // Add vertex attributes
	        this.particlesShader.setAttributes(dna.getParticlesDNAField().getPositionBuffer(), 0, 3);
				        
	        // render the points
	        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, dna.getParticlesDNAField().getVertexCount());
	        
	        // Disable particles shader program
	        this.particlesShader.disable();			
		}
		
		// Reset depth testing
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		// Restores depth state for any view drawn after this one.
		GLES20.glDepthFunc(GLES20.GL_LEQUAL);
		GLES20.glDepthMask(true);
	}

	@Override
	public void onSurfaceChanged(int width, int height)
	{
		// nothing to do here
	}

	@Override
	public void onSurfaceCreated()
	{
		// initialize shaders
		this.particlesShader       = new DNAParticlesShader(this.wallpaper.getContext());
		this.linesShader           = new DNALinesShader(this.wallpaper.getContext());
		this.glowShader            = new DNAGlowShader(this.wallpaper.getContext());

		
		// create the particle texture
		Bitmap texture = DoodleTempLoader.doodle2Bitmap(DoodleTempLoader.loadTexture(this.wallpaper.getContext(), R.raw.particle));
		this.particleTextureId = Projection.createTexture(texture);
		
		// create the glow texture
		texture = DoodleTempLoader.doodle2Bitmap(DoodleTempLoader.loadTexture(this.wallpaper.getContext(), R.raw.glow));
		this.textureGlowId = Projection.createTexture(texture);

		
	}

}
