// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.types;

public class CGRect {
    public CGPoint origin;
    public CGSize size;

    public static CGRect make(float x, float y, float width, float height) {
        CGRect r = new CGRect();
        r.origin = CGPoint.ccp(x, y);
        r.size = CGSize.make(width, height);
        return r;
    }

    /** True when p lies inside the rectangle, edges included. */
    public boolean contains(CGPoint p) {
        return p.x >= origin.x && p.x <= origin.x + size.width
                && p.y >= origin.y && p.y <= origin.y + size.height;
    }
}
