/*
 * A horizontal pager: it lays its page layers side by side, moves the whole layer while a finger
 * drags, and snaps to a page when the touch ends. Page i sits at x = i * (content width -
 * pagesWidthOffset_), and the layer itself sits at the negative of that, so the chosen page fills
 * the view. moveToPage sets currentScreen_ as soon as the move starts, and visit reads it to light
 * the matching indicator dot. initWithLayers must run first, because it supplies layers_. Each
 * touch end also stores the page in Globals and SharedPreferences.
 */
package com.belrivan.letterlandmahjonghdfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.types.CGPoint;

public class CCScrollLayer extends CCLayer {
	
	/**
	 * Receives the page index the pager settles on at each touch end.
	 */
	public interface OnNextPageListener{
		public void OnClickPage (int selPage);
	}

	public int totalScreens() {
		return layers_.size();
	}

	protected CCScrollLayer() {
	}

	/**
	 * Sets the 30-unit drag threshold for sliding and the 100-unit threshold for turning a page,
	 * centres the indicator horizontally at a height of ceil(768 / 8) = 96, and adopts the given
	 * list as layers_.
	 */
	public CCScrollLayer initWithLayers(ArrayList<CCLayer> layers,
			int widthOffset) {
		setIsTouchEnabled(true);
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(BaseResolution.WIDTH, BaseResolution.HEIGHT);

		this.minimumTouchLengthToSlide_ = 30.0f;
		this.minimumTouchLengthToChangePage_ = 100.0f;
		this.showPagesIndicator_ = true;
		pagesIndicatorPosition_ = CGPoint.make(BaseResolution.WIDTH / 2.0f,
				(float) Math.ceil(BaseResolution.HEIGHT / 8.0));

		this.currentScreen_ = 0;
		this.pagesWidthOffset_ = widthOffset;

		layers_ = layers;
		updatePages();
		return this;
	}

	/**
	 * Page i goes to x = i * (width - offset); with a width of 1024 and an offset of 0, page 2
	 * sits at 2048. Only pages without a parent are added, at z 2, so calling this again after
	 * inserts never adds a page twice.
	 */
	public void updatePages() {
		int i = 0;

		for (CCLayer l : layers_) {
			l.setAnchorPoint(CGPoint.getZero());
			l.setContentSize(CCDirector.sharedDirector().winSize());
			l.setPosition(CGPoint.ccp(
					i * (this.getContentSize().width - this.pagesWidthOffset_),
					0));
			if (l.getParent() == null)
				this.addChild(l, 2);
			i++;
		}
	}

	/**
	 * This is a relative move and currentScreen_ moves with it, so repeated calls add up.
	 */
	public void selectChapter(int nChapterIndex) {
		runAction(CCMoveBy.action(1.5f,
				CGPoint.ccp(-(nChapterIndex * 604), 0.0f)));
		currentScreen_ += nChapterIndex;
	}

	/**
	 * Children are drawn first, so the dots are drawn over the pages.
	 */
	public void visit(GL10 gl) {
		super.visit(gl);

		if (this.showPagesIndicator_) {

			int totalScreens_ = this.totalScreens();
			float pagesWidth_ = totalScreens_;
			float dotsDelta_ = 25.0f;
			CGPoint p[] = new CGPoint[totalScreens_];
			// Dots are 25 units apart and centred on the indicator x; three pages give x = 487,
			// 512 and 537, all at y 17.
			for (int i = 0; i < totalScreens_; i++) {
				p[i] = CGPoint.ccp(this.pagesIndicatorPosition_.x
						+ (i - (pagesWidth_ - 1.0f) * 0.5f) * dotsDelta_ , 17);
			}
			gl.glEnable(gl.GL_POINT_SMOOTH);

			gl.glBlendFunc(gl.GL_SRC_ALPHA, gl.GL_ONE_MINUS_SRC_ALPHA);
			gl.glPointSize(8.0f * CCDirector.sharedDirector()
					.getContentScaleFactor());
			gl.glColor4f(0.5f, 0.5f, 0.5f, 1.0f);

			// Every dot is drawn grey, then the current one is redrawn white over it, so
			// currentScreen_ must be a valid index into the pages.
			CCDrawingPrimitives.ccDrawPoints(gl, p, totalScreens_);
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			CCDrawingPrimitives.ccDrawPoint(gl, p[currentScreen_]);
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			// Point size and smoothing are reset so that later GL drawing is not affected.
			gl.glPointSize(1.0f);
			gl.glDisable(gl.GL_POINT_SMOOTH);
		}
	}

	/**
	 * The value is negative because the layer slides left to show later pages; page 3 at width
	 * 1024 and offset 0 gives -3072.
	 */
	public CGPoint positionForPageWithNumber(int pageNumber) {
		return CGPoint.ccp(-pageNumber
				* (getContentSize().width - pagesWidthOffset_), 0.0f);
	}

	public void addPage(CCLayer aPage) {
		addPage(aPage, layers_.size());
	}

	public void addPage(CCLayer aPage, int pageNumber) {

		// The index is clamped to [0, size]: 10 with three pages becomes 3 (an append), and -1
		// becomes 0.
		pageNumber = Math.max(Math.min(pageNumber, layers_.size()),
				0);
		layers_.add(pageNumber, aPage);

		updatePages();
		// Inserting shifts page positions, so the layer re-snaps to the current index.
		moveToPage(currentScreen_);
	}

	public void removePage(CCLayer aPage) {
		layers_.remove(aPage);
		removeChild(aPage, true);
		updatePages();
		// With no pages left this becomes max(0, -1) = 0, and moveToPage then does nothing because
		// 0 is out of range.
		currentScreen_ = Math.max(0, Math.min(currentScreen_, layers_.size() - 1));
		moveToPage(currentScreen_);
	}

	public void removePageWithNumber(int page) {
		if (page >= 0 && page < layers_.size()) {
			removePage(layers_.get(page));
		}
	}

	public void registerWithTouchDispatcher() {
		// In cocos2d a lower priority is dispatched first, so this layer sees touches before other
		// targeted delegates; false lets those delegates still receive them.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,
				Integer.MIN_VALUE, false);
	}

	public void selectPage(int page) {
		if (page >= 0 && page < layers_.size()) {
			// Jumps straight to the page with no animation.
			this.position_ = positionForPageWithNumber(page);
			this.currentScreen_ = page;
		}
	}

	public void cancelAndStoleTouch(MotionEvent event) {
		this.stealingTouchInProgress_ = false;
	}

	public int pageNumberForPosition(CGPoint position) {
		// Rounds the layer's current x to the nearest page. At width 1024, x = -1300 gives 1.27;
		// ceil gives 2, 2 - 1.27 >= 0.5, so the result is page 1. The result is then clamped to
		// the valid range.
		float pagef = -this.getPosition().x
				/ (getContentSize().width - pagesWidthOffset_);
		int page = (int) Math.ceil(pagef);
		if (page - pagef >= 0.5)
			--page;
		page = Math.max(0, page);
		page = Math.min(layers_.size() - 1, page);
		return page;

	}

	public void moveToPage(int page) {
		if (page >= 0 && page < layers_.size()) {

			// A 0.3 s move, after which moveToPageEnded is called by name. currentScreen_ is set
			// at once, so the indicator shows the target during the move.
			CCMoveTo moveChangePage = CCMoveTo.action(0.3f,
					positionForPageWithNumber(page));
			CCSequence changePage = CCSequence.actions(moveChangePage,
					CCCallFunc.action(this, "moveToPageEnded"));
			this.runAction(changePage);

			currentScreen_ = page;
		}
	}

	/**
	 * Called by name when a page move ends. currentScreen_ was already set when the move began, so
	 * nothing is left to do.
	 */
	public void moveToPageEnded() {
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		if (this.stealingTouchInProgress_) {
			return false;
		} else {
			// A cancelled touch snaps back to the current page without animation.
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				selectPage(currentScreen_);
			}
		}
		return true;
	}

	public boolean ccTouchesBegan(MotionEvent event) {

		CGPoint touchPointEvent = CGPoint.ccp(event.getX(), event.getY());
		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(
				touchPointEvent);
		// Records where the touch began and where the layer was, for the slide check and for the
		// tap check in ccTouchesEnded.
		startSwipe_ = touchPoint.x;
		scrollTouch_ = this.getPosition().x;
		state_ = kCCScrollLayerStateIdle;
		Globals.bTouch = true;
		return true;
	}

	private float scrollTouch_=0;

	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));

		// Sliding starts only after 30 units of horizontal travel. startSwipe_ is then reset, so
		// the layer follows from that point and does not jump by the threshold.
		if (state_ != kCCScrollLayerStateSliding) {
			float moveDistance = touchPoint.x - startSwipe_;
			float absMoveDistance = (moveDistance > 0) ? moveDistance
					: -moveDistance;
			if (absMoveDistance >= minimumTouchLengthToSlide_) {
				state_ = kCCScrollLayerStateSliding;
				startSwipe_ = touchPoint.x;
			}
		}
		if (state_ == kCCScrollLayerStateSliding) {
			// Layer x is the current page's rest position plus the drag since sliding began.
			this.setPosition(CGPoint
					.make(-this.currentScreen_
							* (getContentSize().width - pagesWidthOffset_)
							+ (touchPoint.x - startSwipe_), 0));
		}
		return true;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));
		int newX = (int) touchPoint.x;

		// A drag of more than 100 units turns the page only if a neighbour exists in that
		// direction. The target is the page nearest the dragged position, not simply the next one.
		if ((newX - startSwipe_) < -minimumTouchLengthToChangePage_
				&& currentScreen_ + 1 < layers_.size()) {

			moveToPage(pageNumberForPosition(this.getPosition()));
			if (onNextPageListener != null) onNextPageListener.OnClickPage(pageNumberForPosition(this.getPosition()));

		} else if ((newX - startSwipe_) > minimumTouchLengthToChangePage_
				&& currentScreen_ > 0) {
			moveToPage(pageNumberForPosition(this.getPosition()));
			
			if (onNextPageListener != null) onNextPageListener.OnClickPage(pageNumberForPosition(this.getPosition()));

		} else {
			// A short drag, or one at an end page, snaps back to the current page.
			moveToPage(currentScreen_);
			if (onNextPageListener != null) onNextPageListener.OnClickPage(currentScreen_);
		}
        Globals.nSelChapterPage = currentScreen_;
        // Globals.Chapter is 1-based, hence the -1 index.
        Globals.SelChapterPage[Globals.Chapter-1] = currentScreen_;
        SharedPreferences settings = CCDirector.theApp.getSharedPreferences("RagingPigs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("ChapterPage", Globals.nSelChapterPage);
        editor.commit();

        // The touch counts as a tap only when the layer's x is unchanged since ccTouchesBegan.
        if (scrollTouch_==this.getPosition().x)
        	Globals.bTouch = true;
        else
        	Globals.bTouch = false;
        	
		return true;
	}

	/**
	 * Holds kCCScrollLayerStateIdle or kCCScrollLayerStateSliding.
	 */
	private int state_;
	private float startSwipe_;

	private float pagesWidthOffset_; // used to hide a part of the previous
										// and next page
	private boolean showPagesIndicator_;
										// /< Display the pages indicator
	private CGPoint pagesIndicatorPosition_;
										// /< the position of the pages
										// indicator dots
	private float minimumTouchLengthToSlide_;
	private float minimumTouchLengthToChangePage_;
	private boolean stealingTouchInProgress_;

	ArrayList<CCLayer> layers_;
	private static final int kCCScrollLayerStateIdle = 0;
	private static final int kCCScrollLayerStateSliding = 1;
	public int currentScreen_; // index number of the currently shown layer
	public CGPoint pagesIndicatorPosition;
	private OnNextPageListener onNextPageListener;

}
