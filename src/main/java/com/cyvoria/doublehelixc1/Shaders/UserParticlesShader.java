/*
 * Drives the GL ES 2.0 program built from the user particle shader resources, caching its matrix,
 * texture, color, size and position locations at construction. It follows the same call order as
 * the other particle shader: make the program current, call setUniforms, setAttributes and a draw
 * call, then disable. Unlike that shader, it sends no time or camera focus values and takes
 * position data only as tightly packed arrays.
 */
package com.cyvoria.doublehelixc1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import app.shader.ShaderProgram;

import com.cyvoria.doublehelixc1.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class UserParticlesShader extends ShaderProgram {

    private final int aPositionLocation;
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;
    private final int uHueSatVal;
    private final int uParticlesSize;

    public UserParticlesShader(Context context) {
        super(context, R.raw.user_particles_vertex_shader, R.raw.user_particles_fragment_shader);
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        uHueSatVal = GLES20.glGetUniformLocation(program, "u_HueSatVal");
        uParticlesSize = GLES20.glGetUniformLocation(program, "u_ParticlesSize");

        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
    }

    /**
     * Only the arguments feed the uniforms and nothing is read from shared static state, so the
     * output depends on the caller's values alone. This must run while this program is current.
     */
    public void setUniforms(float[] matrix, int textureId, float hue, float sat, float val, float particlesSize) {
        //  Pass through matrix data to uniform.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);

        //  pass hsv to shader
        GLES20.glUniform3f(uHueSatVal, hue, sat, val);

        //  Pass in particles' size
        GLES20.glUniform1f(uParticlesSize, particlesSize);

        // Tell the texture uniform sampler to use this texture in the shader by binding
        // to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }

    public void setAttributes(FloatBuffer buffer, int vertexPosition, int vertexAmount) {
        // The position is moved to vertexPosition because GL reads client arrays from there, which
        // also changes the caller's buffer position as a side effect.
        buffer.position(vertexPosition);
        GLES20.glVertexAttribPointer(aPositionLocation, vertexAmount, GLES20.GL_FLOAT,
                false, 0, buffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);
    }


    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public void disable() {
        // Call this after drawing so the position array does not stay enabled for later draws that
        // use other programs.
        GLES20.glDisableVertexAttribArray(aPositionLocation);
    }

    public void draw(int count) {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count);
    }

    public void draw(int count, int mode) {
        GLES20.glDrawArrays(mode, 0, count);
    }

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
