package com.cyvoria.doublehelixc1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import app.shader.ShaderProgram;

import com.cyvoria.doublehelixc1.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Wraps the impurities program: MVP matrix, HSV, a separate alpha and a texture on unit 0.
 */
public class ImpuritiesShader extends ShaderProgram {

    // Uniform locations
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;

    private final int uHueSatVal;
    private final int uAlpha;
    // Attribute locations
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    public ImpuritiesShader(Context context) {
        super(context, R.raw.impurities_vertex_shader, R.raw.impurities_fragment_shader);

        // Retrieve uniform locations for the shader program
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        uHueSatVal = GLES20.glGetUniformLocation(program, "u_HueSatVal");
        uAlpha = GLES20.glGetUniformLocation(program, "u_Alpha");

        // Retrieve attribute locations for the shader program
        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
    }

    /**
     * Requires the program to be in use. The value a goes straight to u_Alpha with no clamping.
     */
    public void setUniforms(float[] matrix, int textureId, float H, float S, float V, float a) {
        // Pass the matrix into the shader program.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);

        // Pass Hue Saturation Value into the shader program
        GLES20.glUniform3f(uHueSatVal, H, S, V);
        GLES20.glUniform1f(uAlpha, a);
        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Tell the texture uniform sampler to use this texture in the shader by
        // binding to texture unit 0.
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }

    /**
     * Changes only the bound texture between draws that share the same uniforms.
     */
    public void setTexture(int texture) {
        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Tell the texture uniform sampler to use this texture in the shader by
        // binding to texture unit 0.
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }

    /**
     * Each buffer's position is set before its pointer call, because the pointer reads from that
     * position. Offsets count floats.
     */
    public void setAttributes(FloatBuffer vertexBuffer, FloatBuffer textureBuffer,
                              int vertexOffset, int vertexDataSize, int textureOffset, int textureDataSize) {
        vertexBuffer.position(vertexOffset);
        GLES20.glVertexAttribPointer(aPositionLocation, vertexDataSize, GLES20.GL_FLOAT, false, 0,
                vertexBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);

        // Pass in the texture information
        textureBuffer.position(textureOffset);
        GLES20.glVertexAttribPointer(aTextureCoordinatesLocation, textureDataSize, GLES20.GL_FLOAT, false, 0,
                textureBuffer);
        GLES20.glEnableVertexAttribArray(aTextureCoordinatesLocation);
    }

    /**
     * Indices are unsigned shorts, so vertex indices range from 0 to 65535.
     */
    public void draw(ShortBuffer indexBuffer, int numIndices) {
        // Draw the triangles
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, numIndices, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    /**
     * Disable both arrays after drawing so programs without these attributes don't read stale
     * arrays.
     */
    public void disable() {
        GLES20.glDisableVertexAttribArray(aPositionLocation);
        GLES20.glDisableVertexAttribArray(aTextureCoordinatesLocation);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getTextureCoordinatesAttributeLocation() {
        return aTextureCoordinatesLocation;
    }

    public int getaPositionLocation() {
        return aPositionLocation;
    }

    public int getaTextureCoordinatesLocation() {
        return aTextureCoordinatesLocation;
    }


    public int getuMatrixLocation() {
        return uMatrixLocation;
    }

    public int getuTextureUnitLocation() {
        return uTextureUnitLocation;
    }

}
