uniform mat4 u_MVPMatrix;
uniform float u_ParticlesSize;
uniform float u_Time;
uniform float u_FocalLength;
uniform float u_FocalScale;

attribute vec4 a_Position;

void main() {
    gl_Position = u_MVPMatrix * a_Position;
    gl_PointSize = u_ParticlesSize;
}
