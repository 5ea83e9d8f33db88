/*
 * Drives the GL ES 2.0 vignette program, which has one matrix uniform plus position and texture
 * coordinate attributes fed from two separate client buffers. Callers set the matrix, set both
 * attributes, draw indexed triangles, then disable both arrays.
 */
package com.cyvoria.doublehelixc1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import app.shader.ShaderProgram;

import com.cyvoria.doublehelixc1.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class VignetteShader extends ShaderProgram {

    private final int uMatrixLocation;
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    public VignetteShader(Context context) {
        super(context, R.raw.vignette_vertex_shader,
                R.raw.vignette_fragment_shader);
        // GL returns -1 for names the linked shaders do not use.
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");

        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");

    }

    public void setUniforms(float[] matrix) {
        //  Pass through matrix data to uniform.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
    }

    /**
     * The two buffers are positioned and bound independently, so vertexAmount and texAmount may
     * differ, such as 3 position components and 2 texture components per vertex. Each buffer must
     * hold as many vertices as the indices reach.
     */
    public void setAttributes(FloatBuffer vertexBuffer, FloatBuffer textureCoordinateBuffer, int vertexPosition, int vertexAmount, int texPosition, int texAmount) {
        vertexBuffer.position(vertexPosition);
        GLES20.glVertexAttribPointer(aPositionLocation, vertexAmount, GLES20.GL_FLOAT,
                false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);

        textureCoordinateBuffer.position(texPosition);
        GLES20.glVertexAttribPointer(aTextureCoordinatesLocation, texAmount, GLES20.GL_FLOAT,
                false, 0, textureCoordinateBuffer);
        GLES20.glEnableVertexAttribArray(aTextureCoordinatesLocation);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getTextureCoordinatesAttributeLocation() {
        return aTextureCoordinatesLocation;
    }

    /**
     * Both arrays enabled in setAttributes are switched off here, matching them one for one.
     */
    public void disable() {
        GLES20.glDisableVertexAttribArray(aPositionLocation);
        GLES20.glDisableVertexAttribArray(aTextureCoordinatesLocation);
    }

    public void draw(ShortBuffer buffer, int count) {
        // count is the number of indices, so a quad drawn as two triangles needs 6.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, count, GLES20.GL_UNSIGNED_SHORT, buffer);
    }

    //  Getters
    public int getaPositionLocation() {
        return aPositionLocation;
    }
    public int getuMatrixLocation() {
        return uMatrixLocation;
    }
    public int getaTextureCoordinatesLocation() {
        return aTextureCoordinatesLocation;
    }
}
