void main() {
    vec4 c = texture2D(hl_images[0], hlf_texcoord);
    vec2 d = 1.0 / hl_target_size;
    float l0 = dot(c.rgb, vec3(0.299, 0.587, 0.114));
    float l1 = dot(texture2D(hl_images[0], hlf_texcoord + d).rgb, vec3(0.299, 0.587, 0.114));
    c.rgb = vec3(1.0 - clamp(abs(l1 - l0) * 4.0, 0.0, 1.0));
    gl_FragColor = c;
}
