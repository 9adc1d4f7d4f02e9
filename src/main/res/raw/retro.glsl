void main() {
    vec4 c = texture2D(hl_images[0], hlf_texcoord);
    float l = dot(c.rgb, vec3(0.299, 0.587, 0.114)); c.rgb = mix(vec3(l), c.rgb, 0.6) * vec3(1.05, 0.95, 0.8);
    gl_FragColor = c;
}
