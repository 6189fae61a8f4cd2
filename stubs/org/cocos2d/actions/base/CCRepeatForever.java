// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** Runs its action again and again; it is never done. */
public class CCRepeatForever extends CCAction {
    private final CCAction other;

    protected CCRepeatForever(CCAction action) {
        super(0);
        other = action;
    }

    public static CCRepeatForever action(CCAction action) {
        return new CCRepeatForever(action);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        other.start(aTarget);
    }

    @Override
    public float step(float dt) {
        float left = other.step(dt);
        while (other.isDone()) {
            other.start(target);
            if (left <= 0 || other.getDuration() <= 0) {
                break;
            }
            left = other.step(left);
        }
        return 0;
    }

    @Override
    public boolean isDone() {
        return false;
    }
}
