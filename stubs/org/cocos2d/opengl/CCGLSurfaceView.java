// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.opengl;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;

/**
 * The game's content view. Building it makes its activity the director's; its touches go to
 * CCTouchDispatcher. No renderer is set: nothing is drawn.
 */
public class CCGLSurfaceView extends GLSurfaceView {
    public CCGLSurfaceView(Context context) {
        super(context);
        CCDirector.theApp = (Activity) context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CCTouchDispatcher.sharedDispatcher().touch(event);
        return true;
    }
}
