/*
 * Wraps a GL program built from the front_filter vertex and fragment resources, with matrix, time
 * and HSV uniforms and position plus texture-coordinate attributes. A caller sets uniforms, feeds
 * both attribute buffers, issues an indexed triangle draw, then disables both arrays. Time is
 * taken from the wallpaper's shared static clock on each setUniforms call, and no texture is bound
 * by this class.
 */
package com.cyvoria.doublehelixc1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import app.shader.ShaderProgram;

import com.cyvoria.doublehelixc1.R;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class FrontFilterShader extends ShaderProgram {

    // Uniform locations
    private final int uMatrixLocation;
    // Time
    private final int uTime;

    private final int uHueSatVal;

    // Attribute locations
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    public FrontFilterShader(Context context) {
        super(context, R.raw.front_filter_vertex_shader, R.raw.front_filter_fragment_shader);

        // Retrieve uniform locations for the shader program
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        // This looks up "uTime" with no underscore, so the shader source must declare exactly that
        // name. If it does not, the location is -1 and GL silently ignores the glUniform1f write.
        uTime = GLES20.glGetUniformLocation(program, "uTime");
        uHueSatVal = GLES20.glGetUniformLocation(program, "u_HueSatVal");

        // Retrieve attribute locations for the shader program
        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
    }


    /**
     * glUniform calls write to whichever program is currently in use, so this must run after this
     * program has been activated.
     */
    public void setUniforms(float[] matrix, float H, float S, float V) {
        // Pass the matrix into the shader program.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);

        // Pass Hue Saturation Value into the shader program
        GLES20.glUniform3f(uHueSatVal, H, S, V);

        //time informations
        GLES20.glUniform1f(uTime, DoubleHelixWallpaper.TIME_SEC_MOD1000);
    }


    public void setAttributes(FloatBuffer vertexBuffer, FloatBuffer textureBuffer,
                              int vertexOffset, int vertexDataSize, int textureOffset, int textureDataSize) {
        // Offsets count floats from the start of the buffer. This moves the caller's buffer
        // position, which GL reads when the pointer is set.
        vertexBuffer.position(vertexOffset);
        GLES20.glVertexAttribPointer(aPositionLocation, vertexDataSize, GLES20.GL_FLOAT, false, 0,
                vertexBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);

        // Pass in the texture information
        textureBuffer.position(textureOffset);
        // Both attributes use stride 0, so each buffer must hold only its own component, packed
        // back to back.
        GLES20.glVertexAttribPointer(aTextureCoordinatesLocation, textureDataSize, GLES20.GL_FLOAT, false, 0,
                textureBuffer);
        GLES20.glEnableVertexAttribArray(aTextureCoordinatesLocation);
    }

    /**
     * Indices are unsigned shorts, so at most 65536 distinct vertices can be addressed.
     */
    public void draw(ShortBuffer indexBuffer, int numIndices) {
        // Draw the triangles
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, numIndices, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    /**
     * Both arrays enabled in setAttributes are disabled here, so vertex state does not carry over
     * into the next draw.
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

}
