// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.sound;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/** Sound effects from raw resources, loaded once into an android.media.SoundPool and played there. */
public class SoundEngine {
    private static final SoundEngine shared = new SoundEngine();
    private final SoundPool pool = new SoundPool.Builder().setMaxStreams(4).build();
    private final Map<Integer, Integer> sounds = new HashMap<Integer, Integer>();

    public static SoundEngine sharedEngine() {
        return shared;
    }

    public synchronized void preloadEffect(Context context, int resId) {
        if (!sounds.containsKey(resId)) {
            sounds.put(resId, pool.load(context, resId, 1));
        }
    }

    public synchronized void playEffect(Context context, int resId) {
        preloadEffect(context, resId);
        pool.play(sounds.get(resId), 1, 1, 0, 0, 1);
    }
}
