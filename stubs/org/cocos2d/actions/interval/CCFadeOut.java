// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.actions.interval;

/** Fades the target to fully transparent. */
public class CCFadeOut extends CCFadeTo {
    protected CCFadeOut(float d) {
        super(d, 0);
    }

    public static CCFadeOut action(float d) {
        return new CCFadeOut(d);
    }
}
