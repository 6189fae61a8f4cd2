// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the target by an offset from where it is. */
public class CCMoveBy extends CCMoveTo {
    private final CGPoint delta;

    protected CCMoveBy(float d, CGPoint offset) {
        super(d, offset);
        delta = offset;
    }

    public static CCMoveBy action(float d, CGPoint offset) {
        return new CCMoveBy(d, offset);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        to = CGPoint.ccp(from.x + delta.x, from.y + delta.y);
    }
}
