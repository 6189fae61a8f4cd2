// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.opengl;

import org.cocos2d.types.CGSize;

/** An image's size; nothing is uploaded, as nothing is drawn. */
public class CCTexture2D {
    private final CGSize size;

    public CCTexture2D(int width, int height) {
        size = CGSize.make(width, height);
    }

    public CGSize getContentSize() {
        return CGSize.make(size.width, size.height);
    }
}
