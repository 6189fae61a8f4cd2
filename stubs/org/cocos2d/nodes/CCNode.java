// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
// Nothing is drawn; the node tree, its actions and its scheduled selectors really run, driven
// by CCDirector's frame loop. Every change to the tree, the actions or the selectors holds the
// lock on CCDirector.class, so the game's java.util.Timer threads are safe beside the frame loop.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCNode {
    protected CGPoint position_ = CGPoint.getZero();
    protected CGSize contentSize_ = CGSize.getZero();
    protected CGPoint anchorPoint_ = CGPoint.getZero();
    /** False for scenes and layers: they scale about their anchor but are placed by their corner. */
    protected boolean relativeAnchor_ = true;
    private float scaleX_ = 1;
    private float scaleY_ = 1;
    private boolean visible_ = true;
    private int opacity_ = 255;
    private ccColor3B color_ = ccColor3B.ccc3(255, 255, 255);
    private int z_;
    private CCNode parent_;
    private boolean running_;
    private final List<CCNode> children_ = new ArrayList<CCNode>();
    private final List<CCAction> actions_ = new ArrayList<CCAction>();
    private final List<Timer> timers_ = new ArrayList<Timer>();

    /** A selector called every interval (every frame for 0) with the seconds since its last call. */
    private static class Timer {
        String selector;
        float interval;
        float elapsed;
    }

    /**
     * Calls target's public method named selector, with arg when argType is given. A missing
     * method or one that throws fails as the game would on a device.
     */
    public static void perform(Object target, String selector, Class<?> argType, Object arg) {
        try {
            if (argType == null) {
                target.getClass().getMethod(selector).invoke(target);
            } else {
                Method m = target.getClass().getMethod(selector, argType);
                m.invoke(target, arg);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no method " + selector + " in " + target.getClass().getName(), e);
        }
    }

    public CCNode addChild(CCNode child) {
        return addChild(child, child.z_);
    }

    /** Children stay ordered by z, then by insertion; a running parent starts the child. */
    public CCNode addChild(CCNode child, int z) {
        synchronized (CCDirector.class) {
            child.z_ = z;
            int i = 0;
            while (i < children_.size() && children_.get(i).z_ <= z) {
                i++;
            }
            children_.add(i, child);
            child.parent_ = this;
            if (running_) {
                child.onEnter();
                child.onEnterTransitionDidFinish();
            }
        }
        return this;
    }

    public void removeChild(CCNode child, boolean cleanup) {
        synchronized (CCDirector.class) {
            if (!children_.remove(child)) {
                return;
            }
            if (child.running_) {
                child.onExit();
            }
            if (cleanup) {
                child.cleanup();
            }
            child.parent_ = null;
        }
    }

    public void removeAllChildren(boolean cleanup) {
        for (CCNode child : getChildren()) {
            removeChild(child, cleanup);
        }
    }

    /** Without a parent nothing happens. */
    public void removeFromParentAndCleanup(boolean cleanup) {
        synchronized (CCDirector.class) {
            if (parent_ != null) {
                parent_.removeChild(this, cleanup);
            }
        }
    }

    /** A copy, in drawing order. */
    public List<CCNode> getChildren() {
        synchronized (CCDirector.class) {
            return new ArrayList<CCNode>(children_);
        }
    }

    public CCNode getParent() {
        return parent_;
    }

    public boolean isRunning() {
        return running_;
    }

    public void onEnter() {
        running_ = true;
        for (CCNode child : getChildren()) {
            child.onEnter();
        }
    }

    public void onEnterTransitionDidFinish() {
        for (CCNode child : getChildren()) {
            child.onEnterTransitionDidFinish();
        }
    }

    public void onExit() {
        for (CCNode child : getChildren()) {
            child.onExit();
        }
        running_ = false;
    }

    /** Stops the actions and selectors of this node and of all below it. */
    public void cleanup() {
        stopAllActions();
        synchronized (CCDirector.class) {
            timers_.clear();
        }
        for (CCNode child : getChildren()) {
            child.cleanup();
        }
    }

    public CCAction runAction(CCAction action) {
        synchronized (CCDirector.class) {
            action.start(this);
            actions_.add(action);
        }
        return action;
    }

    public void stopAllActions() {
        synchronized (CCDirector.class) {
            actions_.clear();
        }
    }

    public void schedule(String selector) {
        schedule(selector, 0);
    }

    public void schedule(String selector, float interval) {
        synchronized (CCDirector.class) {
            unschedule(selector);
            Timer t = new Timer();
            t.selector = selector;
            t.interval = interval;
            timers_.add(t);
        }
    }

    public void unschedule(String selector) {
        synchronized (CCDirector.class) {
            for (Timer t : new ArrayList<Timer>(timers_)) {
                if (t.selector.equals(selector)) {
                    timers_.remove(t);
                }
            }
        }
    }

    /** One frame for this node and those below it, while they are in the running scene. */
    void tick(float dt) {
        if (!running_) {
            return;
        }
        for (Timer t : new ArrayList<Timer>(timers_)) {
            t.elapsed += dt;
            if (timers_.contains(t) && t.elapsed >= t.interval) {
                float elapsed = t.elapsed;
                t.elapsed = t.interval > 0 ? t.elapsed - t.interval : 0;
                perform(this, t.selector, float.class, elapsed);
            }
        }
        for (CCAction a : new ArrayList<CCAction>(actions_)) {
            if (running_ && actions_.contains(a)) {
                a.step(dt);
                if (a.isDone()) {
                    actions_.remove(a);
                }
            }
        }
        for (CCNode child : getChildren()) {
            child.tick(dt);
        }
    }

    /** Maps a point of the parent's space into this node's space. */
    public CGPoint convertFromParent(CGPoint p) {
        float ax = anchorPoint_.x * contentSize_.width;
        float ay = anchorPoint_.y * contentSize_.height;
        float x = p.x - position_.x - (relativeAnchor_ ? 0 : ax);
        float y = p.y - position_.y - (relativeAnchor_ ? 0 : ay);
        return CGPoint.ccp(x / scaleX_ + ax, y / scaleY_ + ay);
    }

    /** Maps a point of the scene's space (GL coordinates) into this node's space. */
    public CGPoint convertToNodeSpace(CGPoint p) {
        return convertFromParent(parent_ == null ? p : parent_.convertToNodeSpace(p));
    }

    /** The node's rectangle in its parent's space. */
    public CGRect getBoundingBox() {
        float w = contentSize_.width * scaleX_;
        float h = contentSize_.height * scaleY_;
        float x = position_.x - anchorPoint_.x * w + (relativeAnchor_ ? 0 : anchorPoint_.x * contentSize_.width);
        float y = position_.y - anchorPoint_.y * h + (relativeAnchor_ ? 0 : anchorPoint_.y * contentSize_.height);
        return CGRect.make(x, y, w, h);
    }

    public void visit(GL10 gl) {
    }

    public void setPosition(float x, float y) {
        position_ = CGPoint.ccp(x, y);
    }

    public void setPosition(CGPoint p) {
        setPosition(p.x, p.y);
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(position_.x, position_.y);
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint_ = CGPoint.ccp(x, y);
    }

    public void setAnchorPoint(CGPoint p) {
        setAnchorPoint(p.x, p.y);
    }

    public void setContentSize(float width, float height) {
        contentSize_ = CGSize.make(width, height);
    }

    public void setContentSize(CGSize size) {
        setContentSize(size.width, size.height);
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize_.width, contentSize_.height);
    }

    public void setScale(float s) {
        scaleX_ = s;
        scaleY_ = s;
    }

    public float getScale() {
        return scaleX_;
    }

    public void setScaleX(float s) {
        scaleX_ = s;
    }

    public float getScaleX() {
        return scaleX_;
    }

    public void setScaleY(float s) {
        scaleY_ = s;
    }

    public float getScaleY() {
        return scaleY_;
    }

    public void setVisible(boolean visible) {
        visible_ = visible;
    }

    public boolean getVisible() {
        return visible_;
    }

    public void setOpacity(int opacity) {
        opacity_ = opacity;
    }

    public int getOpacity() {
        return opacity_;
    }

    public void setColor(ccColor3B color) {
        color_ = color;
    }

    public ccColor3B getColor() {
        return color_;
    }
}
