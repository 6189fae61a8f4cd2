// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

/** An image node: a texture, or a frame of one; its size is the image's. */
public class CCSprite extends CCNode {
    private CCTexture2D texture;

    protected CCSprite() {
        setAnchorPoint(0.5f, 0.5f);
    }

    public static CCSprite sprite(String path) {
        return sprite(CCTextureCache.sharedTextureCache().addImage(path));
    }

    public static CCSprite sprite(CCTexture2D texture) {
        CCSprite s = new CCSprite();
        s.setTexture(texture);
        return s;
    }

    public static CCSprite sprite(CCSpriteFrame frame) {
        CCSprite s = new CCSprite();
        s.setDisplayFrame(frame);
        return s;
    }

    public void setTexture(CCTexture2D tex) {
        texture = tex;
        setContentSize(tex.getContentSize());
    }

    public void setDisplayFrame(CCSpriteFrame f) {
        texture = f.getTexture();
        setContentSize(f.getRect().size);
    }
}
