// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/** The root of a screen: as big as the window, scaled about its anchor, placed by its corner. */
public class CCScene extends CCNode {
    protected CCScene() {
        relativeAnchor_ = false;
        setAnchorPoint(0.5f, 0.5f);
        setContentSize(CCDirector.sharedDirector().winSize());
    }

    public static CCScene node() {
        return new CCScene();
    }
}
