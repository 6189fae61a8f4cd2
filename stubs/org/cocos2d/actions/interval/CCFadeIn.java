// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.actions.interval;

/** Fades the target to fully opaque. */
public class CCFadeIn extends CCFadeTo {
    protected CCFadeIn(float d) {
        super(d, 255);
    }

    public static CCFadeIn action(float d) {
        return new CCFadeIn(d);
    }
}
