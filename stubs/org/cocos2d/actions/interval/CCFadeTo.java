// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Changes the target's opacity from what it is to a value. */
public class CCFadeTo extends CCAction {
    private final int end;
    private int from;

    protected CCFadeTo(float d, int opacity) {
        super(d);
        end = opacity;
    }

    public static CCFadeTo action(float d, int opacity) {
        return new CCFadeTo(d, opacity);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        from = aTarget.getOpacity();
    }

    @Override
    protected void update(float t) {
        target.setOpacity(Math.round(from + (end - from) * t));
    }
}
