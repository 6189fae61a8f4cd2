// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.opengl;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGPoint;

/** Drawing belongs to the renderer, which is not rebuilt: these draw nothing. */
public class CCDrawingPrimitives {
    public static void ccDrawPoint(GL10 gl, CGPoint point) {
    }

    public static void ccDrawPoints(GL10 gl, CGPoint[] points, int count) {
    }
}
