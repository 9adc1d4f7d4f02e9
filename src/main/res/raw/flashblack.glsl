void main() {
    float p = clamp(time / duration, 0.0, 1.0);
    vec4 c = p < 0.5 ? texture2D(hl_images[0], hlf_texcoord) : texture2D(hl_images[1], hlf_texcoord);
    gl_FragColor = mix(c, vec4(0.0, 0.0, 0.0, 1.0), 1.0 - abs(p * 2.0 - 1.0));
}
