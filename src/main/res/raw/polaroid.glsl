void main() {
    vec4 c = texture2D(hl_images[0], hlf_texcoord);
    c.rgb = clamp(mat3(1.438, -0.062, -0.062, -0.122, 1.378, -0.122, -0.016, -0.016, 1.483) * c.rgb - 0.03, 0.0, 1.0);
    gl_FragColor = c;
}
