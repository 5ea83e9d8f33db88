precision mediump float;

varying vec2 v_TextureCoordinates;

void main() {
    // darker towards the edges of the screen
    float edge = smoothstep(0.3, 0.75, distance(v_TextureCoordinates, vec2(0.5)));
    gl_FragColor = vec4(0.0, 0.0, 0.0, edge);
}
