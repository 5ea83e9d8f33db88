package com.cyvoria.doublehelixc1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import app.shader.ShaderProgram;

import com.cyvoria.doublehelixc1.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Wraps the background program: one MVP matrix, an HSV triple and a texture sampled from unit 0.
 */
public class BackgroundShader extends ShaderProgram {

    // Uniform locations
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;
    private final int uHueSatVal;
    // Attribute locations
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    public BackgroundShader(Context context) {
        // The base class builds the program from the two raw resources; the locations below are
        // looked up in that program.
        super(context, R.raw.background_vertex_shader, R.raw.background_fragment_shader);

        // Retrieve uniform locations for the shader program
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        uHueSatVal= GLES20.glGetUniformLocation(program, "u_HueSatVal");

        // Retrieve attribute locations for the shader program
        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
    }

    /**
     * The program must be in use before this is called, since glUniform* writes to the current
     * program.
     */
    public void setUniforms(float[] matrix, int textureId, float H, float S, float V) {
        // Pass the matrix into the shader program.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);

        // Pass Hue Saturation Value into the shader program
        GLES20.glUniform3f(uHueSatVal, H, S, V);
        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Tell the texture uniform sampler to use this texture in the shader by
        // binding to texture unit 0.
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }

    /**
     * Rebinds only the texture, leaving the matrix and HSV uniforms as they were.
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
     * Offsets and sizes count floats, not bytes. Stride 0 means each attribute is tightly packed
     * in its own buffer.
     */
    public void setAttributes(FloatBuffer vertexBuffer, FloatBuffer textureBuffer,
                              int vertexOffset, int vertexDataSize, int textureOffset, int textureDataSize) {
        // glVertexAttribPointer reads from the buffer's current position, so the position must be
        // set first.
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
     * Indices are 16-bit unsigned, so a mesh can address at most 65536 vertices.
     */
    public void draw(ShortBuffer indexBuffer, int numIndices) {
        // Draw the triangles
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, numIndices, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    /**
     * Call after drawing so the enabled arrays don't leak into programs that lack these
     * attributes.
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
