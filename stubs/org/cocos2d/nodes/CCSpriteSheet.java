// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.nodes;

/** A sheet of sprite frames: making one loads its texture, which a missing asset fails. */
public class CCSpriteSheet extends CCNode {
    public static CCSpriteSheet spriteSheet(String path) {
        CCTextureCache.sharedTextureCache().addImage(path);
        return new CCSpriteSheet();
    }
}
