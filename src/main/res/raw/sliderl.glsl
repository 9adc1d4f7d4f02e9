void main() {
    float p = clamp(time / duration, 0.0, 1.0);
    gl_FragColor = hlf_texcoord.x > 1.0 - p ? texture2D(hl_images[1], vec2(hlf_texcoord.x + p - 1.0, hlf_texcoord.y)) : texture2D(hl_images[0], vec2(hlf_texcoord.x + p, hlf_texcoord.y));
}
