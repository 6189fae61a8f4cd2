// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

/** Holds the texture of a sheet of sprite frames. */
public class CCSpriteSheet extends CCNode {
    private CCTexture2D texture;

    public static CCSpriteSheet spriteSheet(String path) {
        CCSpriteSheet s = new CCSpriteSheet();
        s.texture = CCTextureCache.sharedTextureCache().addImage(path);
        return s;
    }
}
