precision mediump float;

uniform vec3 u_HueSatVal;

vec3 hsv2rgb(vec3 c) {
    vec3 p = abs(fract(c.xxx + vec3(1.0, 2.0 / 3.0, 1.0 / 3.0)) * 6.0 - 3.0);
    return c.z * mix(vec3(1.0), clamp(p - 1.0, 0.0, 1.0), c.y);
}

void main() {
    gl_FragColor = vec4(hsv2rgb(u_HueSatVal), 1.0);
}
