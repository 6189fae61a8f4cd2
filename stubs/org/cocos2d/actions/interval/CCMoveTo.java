// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the target from where it is to a position. */
public class CCMoveTo extends CCAction {
    protected CGPoint from;
    protected CGPoint to;

    protected CCMoveTo(float d, CGPoint pos) {
        super(d);
        to = pos;
    }

    public static CCMoveTo action(float d, CGPoint pos) {
        return new CCMoveTo(d, pos);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        from = aTarget.getPosition();
    }

    @Override
    protected void update(float t) {
        target.setPosition(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t);
    }
}
