package app.shader;

import android.content.Context;
import android.opengl.GLES20;

import app.util.gl.tools.Projection;

/**
 * Wraps one linked GL program; must be built on a thread with a current GL context, since every
 * call here goes to GLES20.
 */
public class ShaderProgram {
    // Uniform constants
    public static final String U_MVMATRIX = "u_MVMatrix";
    public static final String U_MATRIX = "u_MVPMatrix";
    public static final String U_TEXTURE_UNIT = "u_TextureUnit";
    // Light position
    public static final String U_LIGHTPOS = "u_LightPos";

    public static final String A_POSITION = "a_Position";
    public static final String A_TEXTURE_COORDINATES = "a_TextureCoordinates";
    public static final String U_COLOR = "u_Color";
    public static final String A_COLOR = "a_Color";

    public static final String A_NORMAL = "a_Normal";

    // Shader program, 0 if creation or linking failed
    public final int program;

    /**
     * Compiles both shaders and links them; on link failure the program is deleted and program is
     * left at 0 rather than throwing.
     */
    public ShaderProgram(Context context, int vertexShaderResourceId, int fragmentShaderResourceId) {
        // Compile the shaders and link the program
        String vertexShaderSource = Projection.readTextFileFromResource(context, vertexShaderResourceId);
        String fragmentShaderSource = Projection.readTextFileFromResource(context, fragmentShaderResourceId);

        int vertexShader = Projection.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        int fragmentShader = Projection.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);

        int programId = GLES20.glCreateProgram();

        // glCreateProgram returns 0 on failure, so attach and link are skipped and program stays
        // 0.
        if (programId != 0) {
            // Add shader to program
            GLES20.glAttachShader(programId, vertexShader);
            GLES20.glAttachShader(programId, fragmentShader);

            // Link the two shaders
            GLES20.glLinkProgram(programId);

            // Get the link status
            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);

            // If the link failed, delete the program.
            if (linkStatus[0] == 0) {
                GLES20.glDeleteProgram(programId);
                programId = 0;
            }
        }
        // Once attached, the shaders are freed with the program; unattached ones are freed now.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        program = programId;
    }

    /**
     * Binding a program whose id is 0 unbinds any current program, so nothing draws with it.
     */
    public void useProgram() {
        // Tell openGL to use this program when rendering.
        GLES20.glUseProgram(program);
    }

}
