precision mediump float;

uniform sampler2D u_TextureUnit;
// alpha, red, green, blue
uniform vec4 u_Color;

varying vec2 v_TextureCoordinates;

void main() {
    gl_FragColor = texture2D(u_TextureUnit, v_TextureCoordinates) * vec4(u_Color.yzw, u_Color.x);
}
