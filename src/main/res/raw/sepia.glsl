void main() {
    vec4 c = texture2D(hl_images[0], hlf_texcoord);
    c.rgb = clamp(mat3(0.393, 0.349, 0.272, 0.769, 0.686, 0.534, 0.189, 0.168, 0.131) * c.rgb, 0.0, 1.0);
    gl_FragColor = c;
}
