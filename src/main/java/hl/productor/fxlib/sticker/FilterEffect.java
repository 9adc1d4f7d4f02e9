package hl.productor.fxlib.sticker;

import hl.productor.fxlib.EffectBase;
import hl.productor.fxlib.QuadMesh;
import hl.productor.fxlib.ShaderProgram;

/**
 * A full-screen effect with one fragment shader over the two input frames. The filters and
 * transitions differ only in their shader; see color() and blend() for the common bodies.
 */
class FilterEffect extends EffectBase {
    ShaderProgram shader;
    QuadMesh quad = new QuadMesh(2.0f, 2.0f);

    FilterEffect(String fragmentBody) {
        shader = new ShaderProgram("", fragmentBody);
    }

    /** A per-pixel colour filter: expr maps vec3 r (the source colour) in place. */
    static String color(String expr) {
        return "void main(){\n"
                + "vec4 c=texture2D(hl_images[0],hlf_texcoord);\n"
                + "vec3 r=c.rgb;\n" + expr + "\n"
                + "gl_FragColor=vec4(clamp(r,0.0,1.0),c.a);\n" + "}\n";
    }

    /** A transition: shows clip B (hl_images[1]) where cond holds; p is the progress 0..1. */
    static String blend(String cond) {
        return "void main(){\n"
                + "vec2 uv=hlf_texcoord;\n"
                + "float p=clamp(time/duration,0.0,1.0);\n"
                + "vec4 a=texture2D(hl_images[0],uv);\n"
                + "vec4 b=texture2D(hl_images[1],uv);\n"
                + "gl_FragColor=(" + cond + ")?b:a;\n" + "}\n";
    }

    /** A filter that reads the 3×3 neighbourhood: n(x,y) samples at texel offset (x,y). */
    static String kernel(String body) {
        return "vec4 n(float x,float y){return texture2D(hl_images[0],hlf_texcoord+vec2(x,y)/hl_target_size);}\n"
                + "void main(){\n" + body + "\n}\n";
    }

    @Override
    protected void draw(float time) {
        shader.bind();
        shader.setTransform(transform);
        shader.setTime(time);
        shader.setTexture(0, textures[0]);
        shader.setTexture(1, textures[1]);
        quad.draw();
        shader.unbind();
    }
}
