// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Scales the target from its scale to another, on both axes. */
public class CCScaleTo extends CCAction {
    private final float end;
    private float fromX;
    private float fromY;

    protected CCScaleTo(float d, float s) {
        super(d);
        end = s;
    }

    public static CCScaleTo action(float d, float s) {
        return new CCScaleTo(d, s);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        fromX = aTarget.getScaleX();
        fromY = aTarget.getScaleY();
    }

    @Override
    protected void update(float t) {
        target.setScaleX(fromX + (end - fromX) * t);
        target.setScaleY(fromY + (end - fromY) * t);
    }
}
