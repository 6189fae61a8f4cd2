// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

/** Calls the named public method of its target object with the node that runs the action. */
public class CCCallFuncN extends CCCallFunc {
    protected CCCallFuncN(Object t, String s) {
        super(t, s);
    }

    public static CCCallFuncN action(Object t, String s) {
        return new CCCallFuncN(t, s);
    }

    @Override
    protected void update(float t) {
        CCNode.perform(callTarget, selector, Object.class, target);
    }
}
