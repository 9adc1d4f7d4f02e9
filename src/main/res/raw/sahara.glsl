void main() {
    vec4 c = texture2D(hl_images[0], hlf_texcoord);
    c.rgb = clamp(c.rgb * vec3(1.1, 1.0, 0.8) + vec3(0.06, 0.03, 0.0), 0.0, 1.0);
    gl_FragColor = c;
}
