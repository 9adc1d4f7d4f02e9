void main() {
    float p = clamp(time / duration, 0.0, 1.0);
    gl_FragColor = mix(texture2D(hl_images[0], hlf_texcoord), texture2D(hl_images[1], hlf_texcoord), p);
}
