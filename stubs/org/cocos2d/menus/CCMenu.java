// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.menus;

import android.view.MotionEvent;

import java.util.List;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * Holds menu items. Touch-enabled from the start, it claims (and swallows) a touch whose first
 * finger comes down on an enabled, visible item, and activates the item when that finger comes
 * up on it too, unless a second finger came down meanwhile.
 */
public class CCMenu extends CCLayer {
    private CCMenuItemImage tracked;

    protected CCMenu() {
        setIsTouchEnabled(true);
    }

    public static CCMenu menu(CCMenuItemImage... items) {
        CCMenu menu = new CCMenu();
        for (CCMenuItemImage item : items) {
            menu.addChild(item);
        }
        return menu;
    }

    @Override
    public void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -128, true);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // Only a gesture's first finger presses an item: a second finger makes it no tap.
        tracked = event.getActionMasked() == MotionEvent.ACTION_DOWN ? itemAt(event) : null;
        return tracked != null;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        CCMenuItemImage item = tracked;
        tracked = null;
        if (item != null && item == itemAt(event)) {
            item.activate();
        }
        return true;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        tracked = null;
        return true;
    }

    /** The topmost enabled item under the event's pointer, through the parents' placements. */
    private CCMenuItemImage itemAt(MotionEvent event) {
        for (CCNode n = this; n != null; n = n.getParent()) {
            if (!n.getVisible()) {
                return null;
            }
        }
        int i = event.getActionIndex();
        CGPoint p = convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(i), event.getY(i))));
        List<CCNode> items = getChildren();
        for (int k = items.size() - 1; k >= 0; k--) {
            CCNode node = items.get(k);
            if (node instanceof CCMenuItemImage && node.getVisible() && ((CCMenuItemImage) node).isEnabled()
                    && node.getBoundingBox().contains(p)) {
                return (CCMenuItemImage) node;
            }
        }
        return null;
    }
}
