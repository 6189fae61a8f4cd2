// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

/** Named sprite frames shown one after another, each for the same delay in seconds. */
public class CCAnimation {
    private final String name;
    private final float delay;
    private final List<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();

    public CCAnimation(String name, float delay) {
        this.name = name;
        this.delay = delay;
    }

    public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
        CCAnimation a = new CCAnimation(name, delay);
        a.frames.addAll(frames);
        return a;
    }

    public float getDelay() {
        return delay;
    }

    public List<CCSpriteFrame> frames() {
        return frames;
    }
}
