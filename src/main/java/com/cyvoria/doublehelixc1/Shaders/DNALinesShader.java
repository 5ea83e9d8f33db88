/*
 * Wraps a GL program built from the dna_lines vertex and fragment resources, and records its
 * matrix, time and HSV uniform locations plus a single position attribute. Per draw, a caller sets
 * uniforms, points the position attribute at a vertex buffer, calls one of the draw variants, then
 * calls disable. The time value comes from a static field on DoubleHelixWallpaper, so every draw
 * reads the shared wallpaper clock.
 */
package com.cyvoria.doublehelixc1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import app.shader.ShaderProgram;

import com.cyvoria.doublehelixc1.R;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.DoubleHelixWallpaper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class DNALinesShader extends ShaderProgram {

    // Uniform locations
    private final int uMatrixLocation;
    // Time
    private final int uTime;

    private final int uHueSatVal;

    // Attribute locations
    private final int aPositionLocation;

    public DNALinesShader(Context context) {
        super(context, R.raw.dna_lines_vertex_shader, R.raw.dna_lines_fragment_shader);

        // Retrieve uniform locations for the shader program
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        // The time uniform is looked up as "u_Time", the same name the particles shader uses.
        uTime = GLES20.glGetUniformLocation(program, "u_Time");
        uHueSatVal = GLES20.glGetUniformLocation(program, "u_HueSatVal");


        // Retrieve attribute locations for the shader program
        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");

    }

    public void setUniforms(float[] matrix, float H, float S, float V) {
        // Pass the matrix into the shader program.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        // The static time is read on each call, so calling setUniforms every frame keeps the
        // shader's time current.
        GLES20.glUniform1f(uTime, DoubleHelixWallpaper.TIME_SEC_MOD1000);
        // Pass Hue Saturation Value into the shader program
        GLES20.glUniform3f(uHueSatVal, H, S, V);


    }

    public void setAttributes(FloatBuffer vertexBuffer, int vertexOffset, int vertexDataSize) {
        // Pass in the vertex information
        vertexBuffer.position(vertexOffset);
        // A stride of 0 means tightly packed data. Reading starts at the buffer position set just
        // above, counted in floats: an offset of 3 with a size of 3 starts at the second vertex.
        GLES20.glVertexAttribPointer(aPositionLocation, vertexDataSize, GLES20.GL_FLOAT, false, 0,
                vertexBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);
    }

    public void setAttributes(FloatBuffer vertexBuffer, int vertexOffset, int vertexDataSize, int vertextStride) {
        // Pass in the vertex information
        vertexBuffer.position(vertexOffset);
        // The stride is in bytes between vertex starts. For example, 24 means six floats per
        // vertex, with position taken from the first vertexDataSize of them.
        GLES20.glVertexAttribPointer(aPositionLocation, vertexDataSize, GLES20.GL_FLOAT, false, vertextStride,
                vertexBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);
    }


    public void draw(ShortBuffer indexBuffer, int numIndices) {
        // Draw the triangles
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, numIndices, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    public void draw(int numIndices) {
        // The count here is of vertices read in order from vertex 0, not of indices.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, numIndices);
    }

    public void draw(int numIndices, int drawMethod) {
        // drawMethod is passed straight through as the GL primitive mode, such as GL_LINES.
        GLES20.glDrawArrays(drawMethod, 0, numIndices);
    }

    /**
     * Attribute-array enable state belongs to the GL context, not to this program, so it is turned
     * off after drawing.
     */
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
