package com.cyvoria.doublehelixc1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import app.graphics.color.Color2;
import app.shader.ShaderProgram;

import com.cyvoria.doublehelixc1.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Wraps the glow program: MVP matrix, a four-float colour and a texture on unit 0.
 */
public class DNAGlowShader extends ShaderProgram {

    // Uniform locations
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;
    private final int uColorLocation;

    // Attribute locations
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    /**
     * Requires the program to be in use. The texture id is bound to unit 0 and the sampler is
     * pointed there.
     */
    public void setUniforms(float[] matrix, int textureId, Color2 color) {
        // Pass the matrix into the shader program.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);

        // Pass color values into the shader program
        GLES20.glUniform4f(uColorLocation, color.red, color.green, color.blue, color.alpha);
        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Tell the texture uniform sampler to use this texture in the shader by
        // binding to texture unit 0.
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }


    /**
     * Locations are resolved once here. A name that is missing or optimised out gives -1, and
     * writes to it are ignored.
     */
    public DNAGlowShader(Context context) {
        super(context, R.raw.dna_glow_vertex_shader, R.raw.dna_glow_fragment_shader);

        // Retrieve uniform locations for the shader program
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        uColorLocation = GLES20.glGetUniformLocation(program, "u_Color");

        // Retrieve attribute locations for the shader program
        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
    }

    /**
     * Offsets and sizes count floats. With a zero stride the vertex and texture arrays are each
     * tightly packed.
     */
    public void setAttributes(FloatBuffer vertexBuffer, FloatBuffer textureBuffer,
                              int vertexOffset, int vertexDataSize, int textureOffset, int textureDataSize) {
        // Pass in the vertex information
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
     * Switches only the bound texture; uniforms set earlier are kept.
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
     * Indices are unsigned 16-bit, which limits one draw to 65536 distinct vertices.
     */
    public void draw(ShortBuffer indexBuffer, int numIndices) {
        // Draw the triangles
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, numIndices, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    /**
     * Turns off both arrays this shader enabled so later draws with other programs aren't
     * affected.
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
