package hl.productor.fxlib;

import com.obsavel.videoeditor.tool.EdLog;

import java.util.ArrayList;

/** Deferred GL initialisation: sources register anywhere, the render loop sets them up later. */
public class ComponentRegistry {
    static final ArrayList<FrameSource> pending = new ArrayList<FrameSource>();

    public static void register(FrameSource source) {
        synchronized (pending) {
            pending.add(source);
        }
    }

    static void drain() {
        FrameSource[] items;
        synchronized (pending) {
            items = pending.toArray(new FrameSource[0]);
            pending.clear();
        }
        for (FrameSource s : items) {
            try {
                s.onTextureReady();
                s.onGlSetup();
            } catch (RuntimeException e) {
                EdLog.logError("ComponentRegistry", "GL set-up failed: " + e);
            }
        }
    }

    static void clear() {
        synchronized (pending) {
            pending.clear();
        }
    }
}
