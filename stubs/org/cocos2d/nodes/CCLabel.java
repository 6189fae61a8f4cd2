// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.nodes;

import android.graphics.Typeface;

import org.cocos2d.types.CGSize;

/**
 * A text node. A font name ending in .ttf is loaded from the assets, any other by family name.
 */
public class CCLabel extends CCNode {
    public enum TextAlignment { LEFT, CENTER, RIGHT }

    private String string;
    private Typeface typeface;

    protected CCLabel(String str, CGSize dimensions, String fontName) {
        setAnchorPoint(0.5f, 0.5f);
        setContentSize(dimensions);
        string = str;
        typeface = fontName.endsWith(".ttf")
                ? Typeface.createFromAsset(CCDirector.theApp.getAssets(), fontName)
                : Typeface.create(fontName, Typeface.NORMAL);
    }

    public static CCLabel makeLabel(String str, CGSize dimensions, TextAlignment alignment, String fontName, float fontSize) {
        return new CCLabel(str, dimensions, fontName);
    }

    public static CCLabel makeLabel(String str, String fontName, float fontSize, TextAlignment alignment) {
        return new CCLabel(str, CGSize.getZero(), fontName);
    }

    public void setString(String str) {
        string = str;
    }

    public String getString() {
        return string;
    }
}
