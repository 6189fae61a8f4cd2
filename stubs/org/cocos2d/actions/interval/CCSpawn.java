// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions together; done when all are. */
public class CCSpawn extends CCAction {
    private final CCAction[] actions;

    protected CCSpawn(CCAction[] list) {
        super(0);
        actions = list;
        for (CCAction a : list) {
            duration = Math.max(duration, a.getDuration());
        }
    }

    public static CCSpawn actions(CCAction... list) {
        return new CCSpawn(list);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        for (CCAction a : actions) {
            a.start(aTarget);
        }
    }

    @Override
    public float step(float dt) {
        elapsed += dt;
        for (CCAction a : actions) {
            if (!a.isDone()) {
                a.step(dt);
            }
        }
        return Math.max(0, elapsed - duration);
    }

    @Override
    public boolean isDone() {
        for (CCAction a : actions) {
            if (!a.isDone()) {
                return false;
            }
        }
        return true;
    }
}
