// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Sprite frames by name, read from plist assets: a frames dictionary of name to a dictionary
 * whose "frame" is {{x,y},{w,h}} on the texture named like the plist with .png.
 */
public class CCSpriteFrameCache {
    private static final CCSpriteFrameCache shared = new CCSpriteFrameCache();
    private static final Pattern FRAME = Pattern.compile(
            "<key>([^<]+)</key>\\s*<dict>\\s*<key>frame</key>\\s*<string>\\{\\{([-\\d.]+),([-\\d.]+)\\},\\{([\\d.]+),([\\d.]+)\\}\\}</string>");
    private final Map<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

    public static CCSpriteFrameCache sharedSpriteFrameCache() {
        return shared;
    }

    public synchronized void addSpriteFrames(String plist) {
        String text;
        try (InputStream in = CCDirector.theApp.getAssets().open(plist)) {
            text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new RuntimeException("cannot load " + plist, e);
        }
        CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(plist.replace(".plist", ".png"));
        Matcher m = FRAME.matcher(text);
        while (m.find()) {
            CGRect rect = CGRect.make(Float.parseFloat(m.group(2)), Float.parseFloat(m.group(3)),
                    Float.parseFloat(m.group(4)), Float.parseFloat(m.group(5)));
            frames.put(m.group(1), CCSpriteFrame.frame(tex, rect, CGPoint.getZero()));
        }
    }

    public synchronized CCSpriteFrame getSpriteFrame(String name) {
        return frames.get(name);
    }

    public CCSpriteFrame spriteFrameByName(String name) {
        return getSpriteFrame(name);
    }
}
