// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions one after another. */
public class CCSequence extends CCAction {
    private final CCAction[] actions;
    private int index;

    protected CCSequence(CCAction[] list) {
        super(0);
        actions = list;
        for (CCAction a : list) {
            duration += a.getDuration();
        }
    }

    public static CCSequence actions(CCAction... list) {
        return new CCSequence(list);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        index = 0;
        actions[0].start(aTarget);
    }

    @Override
    public float step(float dt) {
        float left = dt;
        while (index < actions.length) {
            left = actions[index].step(left);
            if (!actions[index].isDone()) {
                return 0;
            }
            if (++index < actions.length) {
                actions[index].start(target);
            }
        }
        return left;
    }

    @Override
    public boolean isDone() {
        return index >= actions.length;
    }
}
