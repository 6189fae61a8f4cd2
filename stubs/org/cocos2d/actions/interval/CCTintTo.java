// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.ccColor3B;

/** Changes the target's colour from what it is to another. */
public class CCTintTo extends CCAction {
    private final ccColor3B end;
    private ccColor3B from;

    protected CCTintTo(float d, ccColor3B color) {
        super(d);
        end = color;
    }

    public static CCTintTo action(float d, ccColor3B color) {
        return new CCTintTo(d, color);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        from = aTarget.getColor();
    }

    @Override
    protected void update(float t) {
        target.setColor(ccColor3B.ccc3(Math.round(from.r + (end.r - from.r) * t),
                Math.round(from.g + (end.g - from.g) * t), Math.round(from.b + (end.b - from.b) * t)));
    }
}
