// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.types;

public class ccColor4B {
    public int r;
    public int g;
    public int b;
    public int a;

    public static ccColor4B ccc4(int r, int g, int b, int a) {
        ccColor4B c = new ccColor4B();
        c.r = r;
        c.g = g;
        c.b = b;
        c.a = a;
        return c;
    }
}
