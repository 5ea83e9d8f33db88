/*
 * Drives a GL ES 2.0 program built from the particle vertex and fragment shader resources, looking
 * up its uniform and attribute locations once in the constructor and caching them as final fields.
 * A draw runs in order: make the program current, call setUniforms, then one setAttributes
 * overload, then a draw overload, then disable. Besides its arguments, setUniforms reads time and
 * camera focus values from static fields of other classes on each call, so those fields must be up
 * to date before it runs.
 */
package com.cyvoria.doublehelixc1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import app.shader.ShaderProgram;

import com.cyvoria.doublehelixc1.R;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.controller.CameraController;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ParticlesShader extends ShaderProgram {
    private final int uMatrixLocation;
    private final int uTime;
    private final int uTextureUnitLocation;
    private final int uHueSatVal;
    private final int uParticlesSize;
    private final int uFocalLength;
    private final int uFocalScale;

    private final int aPositionLocation;

    public ParticlesShader(Context context) {
        super(context, R.raw.particles_vertex_shader,
              R.raw.particles_fragment_shader);
        // A name the linked shaders do not use yields -1, and GL silently ignores uniform writes
        // to -1, so a misspelled name here fails without any error.
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uTime = GLES20.glGetUniformLocation(program, "u_Time");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        uHueSatVal = GLES20.glGetUniformLocation(program, "u_HueSatVal");
        uParticlesSize = GLES20.glGetUniformLocation(program, "u_ParticlesSize");
        uFocalLength = GLES20.glGetUniformLocation(program, "u_FocalLength");
        uFocalScale = GLES20.glGetUniformLocation(program, "u_FocalScale");

        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
    }

    /**
     * glUniform calls write to whichever program is in use, so this program must be made current
     * first, or the values land in another program.
     */
    public void setUniforms(float[] matrix, int textureId, float hue, float sat, float val, float particlesSize) {
        //  Pass through matrix data to uniform.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);

        //  Pass the elapsed seconds (mod 1000) to uniform.
        GLES20.glUniform1f(uTime, DoubleHelixWallpaper.TIME_SEC_MOD1000);

        //  pass hsv to shader
        GLES20.glUniform3f(uHueSatVal, hue, sat, val);

        //  Pass in particles' size
        GLES20.glUniform1f(uParticlesSize, particlesSize);

        //  Pass in the camera's focal length
        GLES20.glUniform1f(uFocalLength, CameraController.focalLength);

        //  Pass in the camera's focus scale
        GLES20.glUniform1f(uFocalScale, CameraController.focusScale);

        // Tell the texture uniform sampler to use this texture in the shader by binding
        // to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // glActiveTexture must come first because glBindTexture binds to whichever unit is active;
        // the sampler value 0 names GL_TEXTURE0, not the texture id.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }

    public void setAttributes(FloatBuffer buffer, int vertexPosition, int vertexAmount) {
        // glVertexAttribPointer reads a client-side buffer from its current position, so
        // vertexPosition is the float index where the data starts. vertexAmount is the number of
        // components per vertex, from one to four, and a stride of 0 means the data is tightly
        // packed.
        buffer.position(vertexPosition);
        GLES20.glVertexAttribPointer(aPositionLocation, vertexAmount, GLES20.GL_FLOAT,
                false, 0, buffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);
    }

    /**
     * Use this overload for interleaved data. The stride is in bytes: five floats per vertex give
     * a stride of 20, and GL steps that far from one vertex's position to the next.
     */
    public void setAttributes(FloatBuffer buffer, int vertexPosition, int vertexAmount, int stride) {
        buffer.position(vertexPosition);
        GLES20.glVertexAttribPointer(aPositionLocation, vertexAmount, GLES20.GL_FLOAT,
                false, stride, buffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public void disable() {
        GLES20.glDisableVertexAttribArray(aPositionLocation);
    }

    /**
     * count is a number of vertices, not triangles, so 12 vertices draw 4 triangles.
     */
    public void draw(int count) {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count);
    }

    public void draw(int count, int mode) {
        GLES20.glDrawArrays(mode, 0, count);
    }

    /**
     * Indices are unsigned shorts read from the buffer's current position, so at most 65536
     * vertices can be addressed.
     */
    public void draw(ShortBuffer buffer, int count) {
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, count, GLES20.GL_UNSIGNED_SHORT, buffer);
    }

    //  Getters
    public int getaPositionLocation() {
        return aPositionLocation;
    }
    public int getuMatrixLocation() {
        return uMatrixLocation;
    }
}
