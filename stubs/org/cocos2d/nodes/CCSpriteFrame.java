// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/** A rectangle of a texture. */
public class CCSpriteFrame {
    private CCTexture2D texture;
    private CGRect rect;

    public static CCSpriteFrame frame(CCTexture2D texture, CGRect rect, CGPoint offset) {
        CCSpriteFrame f = new CCSpriteFrame();
        f.texture = texture;
        f.rect = rect;
        return f;
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public CGRect getRect() {
        return rect;
    }
}
