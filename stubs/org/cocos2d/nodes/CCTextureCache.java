// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

/** Loads asset images once; a texture has the image's size. A missing asset fails. */
public class CCTextureCache {
    private static final CCTextureCache shared = new CCTextureCache();
    private final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

    public static CCTextureCache sharedTextureCache() {
        return shared;
    }

    public synchronized CCTexture2D addImage(String path) {
        CCTexture2D tex = textures.get(path);
        if (tex == null) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (InputStream in = CCDirector.theApp.getAssets().open(path)) {
                BitmapFactory.decodeStream(in, null, o);
            } catch (IOException e) {
                throw new RuntimeException("cannot load image " + path, e);
            }
            tex = new CCTexture2D(o.outWidth, o.outHeight);
            textures.put(path, tex);
        }
        return tex;
    }
}
