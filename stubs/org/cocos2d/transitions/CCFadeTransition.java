// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

/**
 * Brings a scene in over a duration (CCDirector.replaceScene runs it); nothing is drawn, so the
 * fade itself is not shown.
 */
public class CCFadeTransition extends CCScene {
    private final float duration;
    private final CCScene inScene;

    protected CCFadeTransition(float d, CCScene scene) {
        duration = d;
        inScene = scene;
    }

    public static CCFadeTransition transition(float d, CCScene scene) {
        return new CCFadeTransition(d, scene);
    }

    public float getDuration() {
        return duration;
    }

    public CCScene getInScene() {
        return inScene;
    }
}
