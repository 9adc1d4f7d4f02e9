void main() {
    vec4 c = texture2D(hl_images[0], hlf_texcoord);
    c.rgb = clamp(vec3(c.r * 1.1 + 0.05, c.g * 1.0, c.b * 0.85), 0.0, 1.0);
    gl_FragColor = c;
}
