/*
 * Checks pinch zoom and panning of the tilesMenu board. Fingers spreading from 124 px apart to 324
 * px apart hit the 2.5 scale limit. While zoomed, a drag of (-100, -50) in touch coordinates moves
 * the board to (-100, -50). Pinching from 424 px apart down to 124 px brings the scale back to 1
 * and the board back to the origin.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import org.cocos2d.menus.CCMenu;
import org.junit.Test;

public class ZoomTest extends GameTest {
    @Test
    public void pinchZoomsBetweenOneAndTwoAndAHalfAndADragPansWhileZoomed() {
        launchToMainMenu();
        openLevel(1, 1);
        CCMenu board = field("tilesMenu");

        pinch(450, 574, 350, 674);
        assertEquals("clamped to 2.5", 2.5f, board.getScale(), 0.001f);

        touch(MotionEvent.ACTION_DOWN, 900, 650);
        touch(MotionEvent.ACTION_MOVE, 800, 600);
        touch(MotionEvent.ACTION_UP, 800, 600);
        play(300);
        assertEquals(-100, board.getPosition().x, 0.5f);
        assertEquals(-50, board.getPosition().y, 0.5f);

        pinch(300, 724, 450, 574);
        assertEquals("back to 1x", 1f, board.getScale(), 0.001f);
        assertEquals("and home", 0, board.getPosition().x, 0.5f);
        assertEquals(0, board.getPosition().y, 0.5f);
    }

    /** Two fingers on the middle row, from x0 and x1 to x2 and x3, then released. */
    private void pinch(float x0, float x1, float x2, float x3) {
        touch(MotionEvent.ACTION_DOWN, x0, 384);
        // ACTION_POINTER_DOWN with pointer index 1 shifted into the action adds the second finger;
        // the first is already down from ACTION_DOWN.
        fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x0, x1);
        // Five equal steps, so with x0 450 and x2 350 the first finger passes 430, 410, 390, 370
        // and 350.
        for (int step = 1; step <= 5; step++) {
            fingers(MotionEvent.ACTION_MOVE, x0 + (x2 - x0) * step / 5, x1 + (x3 - x1) * step / 5);
        }
        // The second finger lifts first, then ACTION_UP ends the gesture with the first finger
        // only.
        fingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x2, x3);
        touch(MotionEvent.ACTION_UP, x2, 384);
        play(300);
    }

    /**
     * Builds a two-pointer touchscreen event with ids 0 and 1, both at y 384, and dispatches it
     * straight to the GL surface view. The event is recycled after dispatch.
     */
    private void fingers(int action, float x0, float x1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = 384;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        activity._glSurfaceView.dispatchTouchEvent(e);
        e.recycle();
    }
}
