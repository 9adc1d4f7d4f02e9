package hl.productor.fxlib;

/** Engine environment: reset drops pending GL set-up and the program binding. */
public class FxEnvironment {
    public static void reset() {
        ComponentRegistry.clear();
        ShaderProgram.current = null;
    }
}
