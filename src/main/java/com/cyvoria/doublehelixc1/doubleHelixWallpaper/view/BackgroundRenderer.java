/*
 * Builds a textured sphere of radius 300 once, in the constructor, and draws it each frame rotated
 * about the Y axis by the background controller's angle, tinted with the hue, saturation and value
 * held in DNAController's static fields. onSurfaceCreated makes the shader and loads the perlin
 * resource through DoodleTempLoader into a GL texture. draw also creates the shader if it is still
 * null, but the texture id stays 0 until onSurfaceCreated has run, so that call should come first.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.view;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.graphics.camera.Camera;
import app.graphics.mesh.BufferedMesh;
import app.graphics.mesh.Mesh;
import app.model.FloatData;
import app.util.gl.tools.Projection;

import com.cyvoria.doublehelixc1.R;
import com.cyvoria.doublehelixc1.Shaders.BackgroundShader;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.IView;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.DNAController;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.temp.DoodleTempLoader;

public class BackgroundRenderer implements IView
{
	/** Reference to the wallpaper */
	private DoubleHelixWallpaper wallpaper;
	
	/** Shaders */
	private BackgroundShader backgroundShader = null;
	
	/** Transformation matrices */
	private float[] transformationMatrix = new float[16];
	/**
	 * MV holds view times model and MVP holds projection times MV; all three arrays are reused
	 * every frame, so draw allocates nothing.
	 */
	private float[] transformationMatrixMV = new float[16];
	private float[] transformationMatrixMVP = new float[16];
	
	/** Buffered mesh */
	private BufferedMesh sphere;
	
	/** Textures */
	private int backgroundTextureId;
	
	public BackgroundRenderer(DoubleHelixWallpaper dnaLiveWallpaper)
	{
		this.wallpaper = dnaLiveWallpaper;
		
		// create Sphere mesh
		Mesh sphere = new Mesh();
		
		// With 20 divisions the mesh has 20 rings of 20 vertices, 400 in all, and 19 by 19 quads
		// between them.
		int numDivisions = 20;
		float fRadius = 300.0f;
		
	    int numVertices    = numDivisions * numDivisions;
	    float vertices[]   = new float[3 * numVertices];
	    float texCoord[]   = new float[2* numVertices];
	    float normals[]    = new float[3 * numVertices];
	    float colors[]     = new float[4 * numVertices];
	    
	    int iNumIndices    = 6 * (numDivisions-1) * (numDivisions-1);
	    int[] indices = new int[iNumIndices];
	    
	    // The steps are divided by 19, not 20, so i from 0 to 19 spans 0 to π from pole to pole
	    // and j from 0 to 19 spans the full 0 to 2π. The first and last column therefore share
	    // positions, with u values 1 and 0, to close the texture seam.
	    float fDAlpha = (float) (Math.PI/(double)(numDivisions-1));
	    float fDBeta  =  (float) (2*Math.PI/(double)(numDivisions-1));
	    
	    int index = 0, indexTC = 0, indexC = 0;
	    
	    // i counts down, so the first stored ring is i = 19, angle π, where y = cos(π)·300 = -300,
	    // the bottom pole; the last ring is at y = +300.
	    for(int i = numDivisions - 1; i>=0; i--)
	    {
	        for(int j = 0;j < numDivisions; j++)
	        {
	            double dSinAlpha = Math.sin(i * fDAlpha);
	            //Position
	            vertices[index++] = (float) (dSinAlpha * Math.cos(j * fDBeta)) * fRadius;
	            vertices[index++] = (float) Math.cos(i * fDAlpha) * fRadius;
	            vertices[index++] = (float) (dSinAlpha * Math.sin(j * fDBeta)) * fRadius;
	            
	            // Texture
	            texCoord[indexTC++] = (float) (1.0 - (j * fDBeta) / (2 * Math.PI));
	            // v = α/π runs from 1 on the first stored (bottom) ring to 0 on the top ring.
	            texCoord[indexTC++] = (float) ((i * fDAlpha) / Math.PI);
	            
	            // Normal from the position
	            float x = vertices[index - 3];
	            float y = vertices[index - 2];
	            float z = vertices[index - 1];
	                            
	            //normalize
	            float length = x*x + y*y +z*z;
	            if(length != 0)
	            {
	                if(length != 1.0) {
	                    try
	                    {
	                        // Dividing by sqrt(90000) = 300 gives a unit normal, for example (0,
	                        // -300, 0) becomes (0, -1, 0).
	                        length = (float) Math.sqrt(length);
	                        x /= length;
	                        y /= length;
	                        z /= length;	                    
	                    }
	                    catch(Exception e)
	                    {
	                        e.printStackTrace();
	                        System.out.println("x: " + x + " y: " +y + "z: " +z);
	                    }
	                }
	            }
	            else
	                try
	                {
	                    // For a zero vector the exception is caught at once: the stack trace and
	                    // coordinates are printed, and the zeros are still stored as the normal.
	                    throw new RuntimeException("can't normalize vector, length == 0.0");
	                }
	                catch (Exception e)
	                {
	                    e.printStackTrace();
	                    System.out.println("x: " + x + " y: " +y + "z: " +z);
	                }
	            
	            // index has already moved past this vertex, so index−3 to index−1 are its three
	            // slots, matching the position layout.
	            normals[index - 3] = x;
	            normals[index - 2] = y;
	            normals[index - 1] = z;
	            
	            // Color
	        	colors[indexC++] = 1.0f;
	        	colors[indexC++] = 1.0f;
	        	colors[indexC++] = 1.0f;
	        	colors[indexC++] = 1.0f;	   	        
	        }
	    } // create vertices ended 
	    
	    // Create the indices
	    int iIndices = 0;
	    
	    // Vertex (i, j) sits at i·20 + j, and each quad becomes the two triangles (v, v+20, v+1)
	    // and (v+1, v+20, v+21); for i = j = 0 that gives 0, 20, 1, 1, 20, 21. The loops stop at
	    // 19, so the largest index is 360 + 18 + 21 = 399, the last vertex.
	    for(int i = 0; i<numDivisions-1; i++)
	        for(int j=0; j<numDivisions-1; j++)
	        {
	            index = i * numDivisions + j;
	            
	            //Index
	            indices[iIndices++] = index;
	            indices[iIndices++] = index + numDivisions;
	            indices[iIndices++] = index + 1;
	            indices[iIndices++] = index + 1;
	            indices[iIndices++] = index + numDivisions;
	            indices[iIndices++] = index + numDivisions + 1;
	        }
	           
	    // 2166 indices fit below Short.MAX_VALUE, so createBuffers makes 16-bit indices for draw().
	    sphere.vertexCount  =  numVertices;	     
	        
	    // draw fetches buffers by these name strings, so renaming one means changing the lookup in
	    // draw too.
	    FloatData positions = new FloatData(vertices, 3, "a_Position");
	    sphere.attributes.add(positions);
	    
	    FloatData texCoordData = new FloatData(texCoord, 2, "a_TextureCoordinates");
	    sphere.attributes.add(texCoordData);
	    
	    FloatData normalAttrib = new FloatData(normals, 3, "a_Normal");
	    sphere.attributes.add(normalAttrib);
	    
	    FloatData colorData = new FloatData(colors, 4, "a_Color");
	    sphere.attributes.add(colorData);
	              
	    sphere.indexCount   = iNumIndices;
	    sphere.indices      = indices;
		
		// createBuffers fills the vertex and index buffers that draw later reads through
		// getVertexBuffer and indexBuffer.
		this.sphere = new BufferedMesh(sphere);
		this.sphere.createBuffers();
		
	}
	
	
	/**
	 * Creates the shader lazily if it is missing, then draws the sphere with culling off, so the
	 * inside faces show.
	 */
	@Override
	public void draw(Camera camera)
	{
		// create background shader
		if (this.backgroundShader == null)
			this.backgroundShader = new BackgroundShader(this.wallpaper.getContext());
		
        // Enable blending
		GLES20.glEnable(GLES20.GL_BLEND); 
		// Standard alpha blending: result = source·α + destination·(1 − α).
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		// Disable culling to render the entire sphere
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		
		// Reset transformation matrices
		Matrix.setIdentityM(this.transformationMatrix, 0);
		// The model matrix must start from identity each frame because rotateM multiplies in
		// place; without the reset the angle would compound from frame to frame.
		Matrix.setIdentityM(this.transformationMatrixMV, 0);
		Matrix.setIdentityM(this.transformationMatrixMVP, 0);
		
		// Rotate
		Matrix.rotateM(this.transformationMatrix, 0, this.wallpaper.getBackgroundController().getRotation(), 0.0f, 1.0f, 0.0f);
		
		// Calculate modelview matrix
		Matrix.multiplyMM(this.transformationMatrixMV, 0, camera.viewMatrix, 0, this.transformationMatrix, 0);
		
		// Calculate modelviewprojection matrix
		Matrix.multiplyMM (this.transformationMatrixMVP, 0, camera.projectionMatrix, 0, this.transformationMatrixMV, 0);
		
		// Draw background sphere
		this.backgroundShader.useProgram();
		// The texture id is 0 until onSurfaceCreated has run; FrontFilterRenderer reads the same
		// HSV fields.
		this.backgroundShader.setUniforms(this.transformationMatrixMVP, this.backgroundTextureId, DNAController.hue, DNAController.saturation, DNAController.value);
		// The component counts 3 and 2 match the FloatData sizes given to these attributes in the
		// constructor.
		this.backgroundShader.setAttributes(this.sphere.getVertexBuffer("a_Position"), this.sphere.getVertexBuffer("a_TextureCoordinates"), 0, 3, 0, 2);
		// Draws the 2166 indices as 722 triangles.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.sphere.indexCount, this.sphere.getIndexType(), this.sphere.indexBuffer);
		this.backgroundShader.disable();		
	}

	@Override
	public void onSurfaceChanged(int width, int height)
	{
		// Nothing to do here
	}

	/**
	 * Replaces any shader made lazily in draw, then turns the perlin resource into a Bitmap and
	 * uploads it.
	 */
	@Override
	public void onSurfaceCreated()
	{
		// Instantiate shader
		this.backgroundShader = new BackgroundShader(this.wallpaper.getContext());
		
		// Background texture
		Bitmap texture = DoodleTempLoader.doodle2Bitmap(DoodleTempLoader.loadTexture(this.wallpaper.getContext(), R.raw.perlin));
		// draw passes this id to the shader's uniforms.
		this.backgroundTextureId = Projection.createTexture(texture);
		
	}

}
