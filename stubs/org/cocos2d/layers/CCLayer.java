// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/**
 * A window-sized node that can take touches: while touch-enabled and running it is registered
 * with CCTouchDispatcher (registerWithTouchDispatcher), and gets the touch callbacks below.
 */
public class CCLayer extends CCNode {
    private boolean isTouchEnabled_;

    protected CCLayer() {
        relativeAnchor_ = false;
        setAnchorPoint(0.5f, 0.5f);
        setContentSize(CCDirector.sharedDirector().winSize());
    }

    public static CCLayer node() {
        return new CCLayer();
    }

    public void setIsTouchEnabled(boolean enabled) {
        synchronized (CCDirector.class) {
            if (isTouchEnabled_ != enabled) {
                isTouchEnabled_ = enabled;
                if (isRunning()) {
                    if (enabled) {
                        registerWithTouchDispatcher();
                    } else {
                        CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
                    }
                }
            }
        }
    }

    /** Keys reach the activity (onBackPressed) on Android: nothing to do here. */
    public void setIsKeyEnabled(boolean enabled) {
    }

    public void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addDelegate(this, 0);
    }

    @Override
    public void onEnter() {
        synchronized (CCDirector.class) {
            if (isTouchEnabled_) {
                registerWithTouchDispatcher();
            }
            super.onEnter();
        }
    }

    @Override
    public void onExit() {
        synchronized (CCDirector.class) {
            if (isTouchEnabled_) {
                CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
            }
            super.onExit();
        }
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesCancelled(MotionEvent event) {
        return false;
    }
}
