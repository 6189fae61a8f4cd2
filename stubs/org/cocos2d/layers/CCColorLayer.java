// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.layers;

import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/** A layer filled with one colour. */
public class CCColorLayer extends CCLayer {
    protected CCColorLayer(ccColor4B color) {
        setColor(ccColor3B.ccc3(color.r, color.g, color.b));
        setOpacity(color.a);
    }
}
