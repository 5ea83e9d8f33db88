package app.util.gl.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import app.graphics.mesh.Mesh;
import app.model.FloatData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * GL helpers shared by the shaders and renderers: shader sources and compilation, textures from
 * bitmaps, a plain rectangle mesh, and the perspective divide.
 */
public class Projection {

    private static final String TAG = "Projection";

    /**
     * Reads a raw resource as text, one line at a time, each line ending in a newline.
     */
    public static String readTextFileFromResource(Context context, int resourceId) {
        StringBuilder body = new StringBuilder();
        // The try-with-resources closes the reader and the raw stream even when a read throws.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getResources().openRawResource(resourceId)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line ends; putting one back stops a // comment in a shader from
                // swallowing the lines after it, and keeps compile-log line numbers matching the
                // resource.
                body.append(line).append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not open resource: " + resourceId, e);
        }
        return body.toString();
    }

    /**
     * Returns the shader id, or 0 when GL could not create or compile it.
     */
    public static int compileShader(int type, String shaderCode) {
        int shaderId = GLES20.glCreateShader(type);
        if (shaderId == 0) {
            Log.w(TAG, "Could not create new shader.");
            return 0;
        }
        GLES20.glShaderSource(shaderId, shaderCode);
        GLES20.glCompileShader(shaderId);

        final int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        // Zero is GL_FALSE.
        if (compileStatus[0] == 0) {
            Log.w(TAG, "Compilation of shader failed: " + GLES20.glGetShaderInfoLog(shaderId));
            // The failed shader is deleted here, so callers only ever get 0 and have nothing to
            // free.
            GLES20.glDeleteShader(shaderId);
            return 0;
        }
        return shaderId;
    }

    /**
     * Uploads the bitmap into a new linearly filtered texture and returns its id, or 0 when GL
     * gave none.
     */
    public static int createTexture(Bitmap bitmap) {
        final int[] textureObjectIds = new int[1];
        GLES20.glGenTextures(1, textureObjectIds, 0);
        if (textureObjectIds[0] == 0) {
            Log.w(TAG, "Could not generate a new OpenGL texture object.");
            return 0;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureObjectIds[0]);
        // Linear minification needs no mipmaps; a mipmap filter without generated mipmaps would
        // leave the texture incomplete in ES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamping to edge is what lets ES 2.0 sample bitmaps whose sides are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The bitmap goes in at level 0, with its format and type taken from the bitmap itself.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // Unbinding keeps later texture calls from changing this texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textureObjectIds[0];
    }

    /**
     * A width by height rectangle in the XY plane, centred on the origin, as two triangles with
     * texture coordinates that show a bitmap upright.
     */
    public static Mesh createRectangle(float width, float height) {
        float x = width / 2.0f;
        float y = height / 2.0f;
        Mesh mesh = new Mesh();
        // The corners run counterclockwise from bottom left, seen from +z.
        mesh.attributes.add(new FloatData(new float[]{
                -x, -y, 0.0f,
                 x, -y, 0.0f,
                 x,  y, 0.0f,
                -x,  y, 0.0f}, 3, "a_Position"));
        // Bitmap rows start at the top, so v is 1 at the bottom corners to keep the image upright.
        mesh.attributes.add(new FloatData(new float[]{
                0.0f, 1.0f,
                1.0f, 1.0f,
                1.0f, 0.0f,
                0.0f, 0.0f}, 2, "a_TextureCoordinates"));
        // Both triangles share vertices 0 and 2 and keep the counterclockwise winding of the
        // positions.
        mesh.indices = new int[]{0, 1, 2, 0, 2, 3};
        mesh.vertexCount = 4;
        mesh.indexCount = 6;
        return mesh;
    }

    /**
     * Divides x, y and z of a homogeneous point by its w, leaving w at 1.
     */
    public static void dehomogenize(float[] point) {
        // w is overwritten only after all three divisions use it; (2, 4, 6, 2) becomes (1, 2, 3,
        // 1). A w of 0 gives infinities or NaN.
        point[0] /= point[3];
        point[1] /= point[3];
        point[2] /= point[3];
        point[3] = 1.0f;
    }
}
