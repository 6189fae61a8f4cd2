// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;

/**
 * Hands the content view's touches to the registered layers, lower priority first, each layer
 * once, and only while it runs. DOWN and POINTER_DOWN go to ccTouchesBegan, MOVE to
 * ccTouchesMoved, UP and POINTER_UP to ccTouchesEnded, CANCEL to ccTouchesCancelled. A
 * targeted layer that returns true from ccTouchesBegan claims that pointer and gets the rest of
 * it; if it swallows, the layers after it do not get that pointer any more.
 */
public class CCTouchDispatcher {
    private static final CCTouchDispatcher shared = new CCTouchDispatcher();
    private final List<Handler> handlers = new ArrayList<Handler>();

    private static class Handler {
        CCLayer delegate;
        int priority;
        boolean targeted;
        boolean swallows;
        final Set<Integer> claimed = new HashSet<Integer>();
    }

    public static CCTouchDispatcher sharedDispatcher() {
        return shared;
    }

    public void addTargetedDelegate(CCLayer delegate, int priority, boolean swallowsTouches) {
        add(delegate, priority, true, swallowsTouches);
    }

    public void addDelegate(CCLayer delegate, int priority) {
        add(delegate, priority, false, false);
    }

    public void removeDelegate(CCLayer delegate) {
        synchronized (CCDirector.class) {
            for (Handler h : new ArrayList<Handler>(handlers)) {
                if (h.delegate == delegate) {
                    handlers.remove(h);
                }
            }
        }
    }

    private void add(CCLayer delegate, int priority, boolean targeted, boolean swallows) {
        synchronized (CCDirector.class) {
            removeDelegate(delegate);
            Handler h = new Handler();
            h.delegate = delegate;
            h.priority = priority;
            h.targeted = targeted;
            h.swallows = swallows;
            int i = 0;
            while (i < handlers.size() && handlers.get(i).priority <= priority) {
                i++;
            }
            handlers.add(i, h);
        }
    }

    public void touch(MotionEvent event) {
        synchronized (CCDirector.class) {
            int action = event.getActionMasked();
            boolean begin = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN;
            Set<Integer> pointers = new HashSet<Integer>();
            if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
                for (int i = 0; i < event.getPointerCount(); i++) {
                    pointers.add(event.getPointerId(i));
                }
            } else {
                pointers.add(event.getPointerId(event.getActionIndex()));
            }
            Set<Integer> swallowed = new HashSet<Integer>();
            // All layers share one list ordered by priority, so a standard layer with a lower
            // priority gets a touch before a targeted one; cocos2d-android instead offers each
            // touch to every targeted handler before any standard handler.
            for (Handler h : new ArrayList<Handler>(handlers)) {
                if (!handlers.contains(h) || !h.delegate.isRunning()) {
                    continue;
                }
                if (begin) {
                    if (swallowed.containsAll(pointers)) {
                        continue;
                    }
                    if (h.delegate.ccTouchesBegan(event) && h.targeted) {
                        h.claimed.addAll(pointers);
                    }
                } else {
                    boolean mine = h.targeted ? !Collections.disjoint(h.claimed, pointers) : !swallowed.containsAll(pointers);
                    if (!mine) {
                        continue;
                    }
                    if (action == MotionEvent.ACTION_MOVE) {
                        h.delegate.ccTouchesMoved(event);
                    } else if (action == MotionEvent.ACTION_CANCEL) {
                        h.delegate.ccTouchesCancelled(event);
                    } else {
                        h.delegate.ccTouchesEnded(event);
                    }
                }
                if (h.swallows) {
                    swallowed.addAll(h.claimed);
                }
                if (!begin && action != MotionEvent.ACTION_MOVE) {
                    h.claimed.removeAll(pointers);
                }
            }
        }
    }

}
