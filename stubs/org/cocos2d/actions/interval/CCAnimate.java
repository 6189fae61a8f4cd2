// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;

/** Steps a sprite through the frames of an animation, one frame per delay. */
public class CCAnimate extends CCAction {
    private final CCAnimation animation;

    protected CCAnimate(CCAnimation anim) {
        super(anim.getDelay() * anim.frames().size());
        animation = anim;
    }

    public static CCAnimate action(CCAnimation anim, boolean restoreOriginalFrame) {
        return new CCAnimate(anim);
    }

    @Override
    protected void update(float t) {
        int n = animation.frames().size();
        ((CCSprite) target).setDisplayFrame(animation.frames().get(Math.min(n - 1, (int) (t * n))));
    }
}
