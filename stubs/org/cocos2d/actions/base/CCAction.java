// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/**
 * An action changes its target over its duration (none for instant actions). It can be run
 * again after it ended: start() begins it afresh on a target.
 */
public abstract class CCAction {
    protected CCNode target;
    protected float duration;
    protected float elapsed;

    protected CCAction(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }

    public void start(CCNode aTarget) {
        target = aTarget;
        elapsed = 0;
    }

    /** Advances the action by dt seconds; returns the part of dt left once it is done. */
    public float step(float dt) {
        elapsed += dt;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
        return Math.max(0, elapsed - duration);
    }

    public boolean isDone() {
        return elapsed >= duration;
    }

    /** Sets the target to the state at t, from 0 (start) to 1 (end). */
    protected void update(float t) {
    }
}
