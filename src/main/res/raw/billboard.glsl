void main() {
    float p = clamp(time / duration, 0.0, 1.0);
    float strip = fract(hlf_texcoord.x * 8.0);
    gl_FragColor = strip < p ? texture2D(hl_images[1], hlf_texcoord) : texture2D(hl_images[0], hlf_texcoord);
}
