package com.cyvoria.doublehelixc1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import app.shader.ShaderProgram;

import com.cyvoria.doublehelixc1.R;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.CameraController;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Wraps the particle program: MVP matrix, time, HSV, particle size, focus values from
 * CameraController, and a texture on unit 0.
 */
public class DNAParticlesShader extends ShaderProgram {

    // Uniform locations
    private final int uMatrixLocation;
    // Time
    private final int uTime;
    private final int uTextureUnitLocation;
    private final int uHueSatVal;
    //Particles info
    private final int uParticlesSize;
    // Attribute locations
    private final int aPositionLocation;

    private final int uFocalLength;
    private final int uFocalScale;

    public DNAParticlesShader(Context context) {
        super(context, R.raw.dna_dot_particles_vertex_shader, R.raw.dna_dot_particles_fragment_shader);

        // Retrieve uniform locations for the shader program
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uTime = GLES20.glGetUniformLocation(program, "u_Time");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        uHueSatVal = GLES20.glGetUniformLocation(program, "u_HueSatVal");
        uParticlesSize = GLES20.glGetUniformLocation(program, "u_ParticlesSize");

        uFocalLength = GLES20.glGetUniformLocation(program, "u_FocalLength");
        uFocalScale = GLES20.glGetUniformLocation(program, "u_FocalScale");

        // Retrieve attribute locations for the shader program
        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");

    }

    /**
     * Requires the program to be in use. Time and focus values are read from static fields on each
     * call, so each frame sees their current values.
     */
    public void setUniforms(float[] matrix, int textureId, float H, float S, float V, float particlesSize) {
        // Pass the matrix into the shader program.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        GLES20.glUniform1f(uTime, DoubleHelixWallpaper.TIME_SEC_MOD1000);
        // Pass Hue Saturation Value into the shader program
        GLES20.glUniform3f(uHueSatVal, H, S, V);
        GLES20.glUniform1f(uParticlesSize, particlesSize);
        // CameraController.focalLength and focusScale are static fields shared by every user of
        // this shader.
        GLES20.glUniform1f(uFocalLength, CameraController.focalLength);
        GLES20.glUniform1f(uFocalScale, CameraController.focusScale);
        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Tell the texture uniform sampler to use this texture in the shader by
        // binding to texture unit 0.
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }

    public void setAttributes(FloatBuffer vertexBuffer, int vertexOffset, int vertexDataSize) {
        // Pass in the vertex information
        vertexBuffer.position(vertexOffset);
        GLES20.glVertexAttribPointer(aPositionLocation, vertexDataSize, GLES20.GL_FLOAT, false, 0,
                vertexBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);
    }

    /**
     * The stride is in bytes between vertex starts; 0 means the vertices are tightly packed.
     */
    public void setAttributes(FloatBuffer vertexBuffer, int vertexOffset, int vertexDataSize, int vertextStride) {
        // Pass in the vertex information
        vertexBuffer.position(vertexOffset);
        GLES20.glVertexAttribPointer(aPositionLocation, vertexDataSize, GLES20.GL_FLOAT, false, vertextStride,
                vertexBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);
    }


    public void draw(ShortBuffer indexBuffer, int numIndices) {
        // Draw the triangles
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, numIndices, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    /**
     * Non-indexed draw starting at vertex 0.
     */
    public void draw(int numIndices) {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, numIndices);
    }

    /**
     * drawMethod takes a GL primitive mode, for example GL_POINTS for particles.
     */
    public void draw(int numIndices, int drawMethod) {
        GLES20.glDrawArrays(drawMethod, 0, numIndices);
    }

    public void disable() {
        GLES20.glDisableVertexAttribArray(aPositionLocation);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }


    public int getaPositionLocation() {
        return aPositionLocation;
    }

    public int getuMatrixLocation() {
        return uMatrixLocation;
    }

}
