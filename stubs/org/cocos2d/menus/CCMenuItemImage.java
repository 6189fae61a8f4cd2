// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/** A button of a CCMenu: it has its normal image's size and calls target.selector(item). */
public class CCMenuItemImage extends CCNode {
    private final Object target;
    private final String selector;
    private boolean isEnabled_ = true;

    protected CCMenuItemImage(CCSprite normal, CCSprite selected, CCSprite disabled, CCNode t, String sel) {
        setAnchorPoint(0.5f, 0.5f);
        setContentSize(normal.getContentSize());
        target = t;
        selector = sel;
    }

    /** Both images are loaded, as a device would, though only the normal one sizes the item. */
    public static CCMenuItemImage item(String normal, String selected, CCNode t, String sel) {
        return new CCMenuItemImage(CCSprite.sprite(normal), CCSprite.sprite(selected), null, t, sel);
    }

    public void setIsEnabled(boolean enabled) {
        isEnabled_ = enabled;
    }

    public boolean isEnabled() {
        return isEnabled_;
    }

    public void activate() {
        if (isEnabled_) {
            perform(target, selector, Object.class, this);
        }
    }
}
