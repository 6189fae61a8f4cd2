// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Calls the named public no-argument method of its target object. */
public class CCCallFunc extends CCAction {
    protected final Object callTarget;
    protected final String selector;

    protected CCCallFunc(Object t, String s) {
        super(0);
        callTarget = t;
        selector = s;
    }

    public static CCCallFunc action(Object t, String s) {
        return new CCCallFunc(t, s);
    }

    @Override
    protected void update(float t) {
        CCNode.perform(callTarget, selector, null, null);
    }
}
