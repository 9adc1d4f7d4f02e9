void main() {
    float p = clamp(time / duration, 0.0, 1.0);
    vec2 uv = (hlf_texcoord - 0.5) / (1.0 + p) + 0.5;
    gl_FragColor = mix(texture2D(hl_images[0], uv), texture2D(hl_images[1], hlf_texcoord), p);
}
