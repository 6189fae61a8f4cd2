// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Runs the current scene. attachInView starts a frame loop on the main thread that advances the
 * running scene's selectors and actions by the time passed on the main looper's clock.
 */
public class CCDirector {
    public static Activity theApp;
    private static final CCDirector shared = new CCDirector();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable() {
        public void run() {
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastFrame) / 1000f;
            lastFrame = now;
            if (!paused) {
                tick(dt);
            }
            handler.postDelayed(this, Math.max(1, Math.round(interval * 1000)));
        }
    };
    private CCGLSurfaceView openGLView;
    private CCScene runningScene;
    private CCScene outgoingScene;
    private float transitionLeft;
    private double interval = 1.0 / 60;
    private long lastFrame;
    private boolean looping;
    private boolean paused;

    public static CCDirector sharedDirector() {
        return shared;
    }

    public Activity getActivity() {
        return theApp;
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public CCGLSurfaceView getOpenGLView() {
        return openGLView;
    }

    public void attachInView(View view) {
        openGLView = (CCGLSurfaceView) view;
        if (!looping) {
            looping = true;
            lastFrame = SystemClock.uptimeMillis();
            handler.post(frame);
        }
    }

    public void setDeviceOrientation(int orientation) {
    }

    public void setDisplayFPS(boolean show) {
    }

    public void setLandscape(boolean landscape) {
    }

    public void setAnimationInterval(double seconds) {
        interval = seconds;
    }

    public float getContentScaleFactor() {
        return 1;
    }

    /** The window's size in pixels. */
    public CGSize winSize() {
        DisplayMetrics m = theApp.getResources().getDisplayMetrics();
        return CGSize.make(m.widthPixels, m.heightPixels);
    }

    public CGSize displaySize() {
        return winSize();
    }

    /** From view coordinates (y down) to GL coordinates (y up). */
    public CGPoint convertToGL(CGPoint p) {
        return CGPoint.ccp(p.x, winSize().height - p.y);
    }

    public void runWithScene(CCScene scene) {
        replaceScene(scene);
    }

    /**
     * Makes the scene current: it gets onEnter, and the old scene onExit. A scene that comes
     * through a CCFadeTransition gets onEnterTransitionDidFinish when the transition has run its
     * time, both scenes running meanwhile; any other scene gets it at once. A transition still
     * running is finished first.
     */
    public void replaceScene(CCScene scene) {
        synchronized (CCDirector.class) {
            finishTransition();
            CCScene old = runningScene;
            if (scene instanceof CCFadeTransition) {
                outgoingScene = old;
                transitionLeft = ((CCFadeTransition) scene).getDuration();
                scene = ((CCFadeTransition) scene).getInScene();
            } else if (old != null) {
                old.onExit();
                old.cleanup();
            }
            runningScene = scene;
            scene.onEnter();
            if (outgoingScene == null) {
                scene.onEnterTransitionDidFinish();
            }
        }
    }

    private void finishTransition() {
        if (outgoingScene != null) {
            outgoingScene.onExit();
            outgoingScene.cleanup();
            outgoingScene = null;
            runningScene.onEnterTransitionDidFinish();
        }
    }

    public void pause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        lastFrame = SystemClock.uptimeMillis();
    }

    /** Stops the frame loop and drops the scene. */
    public void end() {
        synchronized (CCDirector.class) {
            handler.removeCallbacks(frame);
            looping = false;
            finishTransition();
            if (runningScene != null) {
                runningScene.onExit();
                runningScene.cleanup();
                runningScene = null;
            }
        }
    }

    private void tick(float dt) {
        synchronized (CCDirector.class) {
            if (outgoingScene != null) {
                ((CCNode) outgoingScene).tick(dt);
            }
            if (runningScene != null) {
                ((CCNode) runningScene).tick(dt);
            }
            if (outgoingScene != null && (transitionLeft -= dt) <= 0) {
                finishTransition();
            }
        }
    }
}
