uniform mat4 u_MVPMatrix;
uniform float u_Time;

attribute vec4 a_Position;

void main() {
    gl_Position = u_MVPMatrix * a_Position;
}
