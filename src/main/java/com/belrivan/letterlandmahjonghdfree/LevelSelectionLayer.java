/*
 * Screen for choosing a level within a chapter. The constructor sets the chapter background and
 * puts a back button and a get-full-version button in one menu. It then reads the chapter's rows
 * from the database and hands them through fillLevels to a LevelNode inside a one-page
 * CCScrollLayer, closing the cursor once the buttons are built. The menu accepts touch only after
 * onEnterTransitionDidFinish. Back pulses its button and then fades to the chapter scene, while
 * the full-version button opens a store page on two stores.
 */
package com.belrivan.letterlandmahjonghdfree;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class LevelSelectionLayer extends CCLayer {
	
	/**
	 * Same button type as in LevelNode; selectLevelCallBack reads nLevel from it.
	 */
	class BtnLevel extends CCMenuItemImage{
		private int nLevel = 0;
		private CGPoint cgPosition;
		private int nStars = 0;
		protected BtnLevel(String normal, CCNode t, String sel, int Level, CGPoint Position, int Stars) {
			super(CCSprite.sprite(normal),CCSprite.sprite(normal), CCSprite.sprite(normal) , t, sel);
			nLevel = Level;
			cgPosition = Position;
			nStars = Stars;
		}
		public void setLevel(int Level){
			nLevel = Level;
		}
		public void setStars(int Stars){
			nStars = Stars;
			CCSprite star1 = CCSprite.sprite("U_smallStar.png");
			CCSprite star2 = CCSprite.sprite("U_smallStar.png");
			CCSprite star3 = CCSprite.sprite("U_smallStar.png");
			
			switch(nStars){
			case 1:
				star1.setPosition(cgPosition.x-20, cgPosition.y-20);
				this.addChild(star1,7);
				break;
			case 2:
				star1.setPosition(cgPosition.x-20, cgPosition.y-20);
				star2.setPosition(cgPosition.x, cgPosition.y-20);
				this.addChild(star1,7);
				this.addChild(star2,7);
				break;
			case 3:
				star1.setPosition(cgPosition.x-20, cgPosition.y-20);
				star2.setPosition(cgPosition.x, cgPosition.y-20);
				star3.setPosition(cgPosition.x+20, cgPosition.y-20);
				this.addChild(star1,7);
				this.addChild(star2,7);
				this.addChild(star3,7);
			break;
			}
		}
		public void setLocation(CGPoint Position){
			cgPosition = Position;
			this.setPosition(Position);
			addChild(this,5);
		}
	}
	/**
	 * Holds the single page built in fillLevels.
	 */
	private CCScrollLayer scroller;
	private CCSprite spBackground;
	private CCMenuItemImage itemBack;
	private CCMenuItemImage itemBuyFull;
	private CCMenu ccMenu;
	private int nChapter = 0;
	private Cursor resultChapterInfo;
	
	protected LevelSelectionLayer(int chapter){
		LetterLandFreeActivity.currentLayer = Layers.LEVEL_SCREEN;
		nChapter = chapter;
		String strBackground = "";
		// Chapters 1 to 4 each map to one background image.
		switch (chapter){
		case 1:
			strBackground = "Buttons/U_chapter1.jpg";
		break;
		case 2:
			strBackground = "Buttons/U_chapter2.jpg";
		break;
		case 3:
			strBackground = "Buttons/U_chapter3.jpg";
		break;
		case 4:
			strBackground = "Buttons/U_chapter4.jpg";
		break;
		}
		spBackground = CCSprite.sprite(strBackground);
    	spBackground.setPosition(512, 384);
    	this.addChild(spBackground,0);	
    	
    	itemBack = CCMenuItemImage.item("Buttons/U_Back.png", "Buttons/U_Back.png", this, "backCallback");
    	itemBack.setPosition(86, 90);		
    	
    	ccMenu = CCMenu.menu(itemBack);
		
		// Added to the same menu as Back, so setTouchMenu and the menu's touch switch cover both
		// buttons.
		itemBuyFull = CCMenuItemImage.item("U_getFull.png", "U_getFull.png", this, "buyFullCallback");
    	itemBuyFull.setPosition(900,100);
    	
    	ccMenu.addChild(itemBuyFull);
        // Hidden, not removed, on these two stores, so it stays a child of the menu.
        if(Store.CurrentStore == Store.SAMSUNG || Store.CurrentStore == Store.BARNESNOBLE ){
        	itemBuyFull.setVisible(false);
        }
    	ccMenu.setPosition(CGPoint.getZero());
    	// Enabled in onEnterTransitionDidFinish, once the scene transition is over.
    	ccMenu.setIsTouchEnabled(false);
    	this.addChild(ccMenu,5);
    	
		// The cursor must stay open through fillLevels, because LevelNode reads it while building
		// its buttons. It is closed right after, once those rows have been read.
		resultChapterInfo = SQLiteDB.getChapterInfo(SQLiteDB.db, chapter);
    	fillLevels();
    	resultChapterInfo.close();
    	// Registers this layer as a targeted touch delegate with priority 0 and swallowing on.
    	CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);
	}
	
	/**
	 * Builds a fresh layer on each call and adds it to the scene returned by
	 * LetterLandFreeActivity.getScene.
	 */
	public static CCScene scene(int nChapter){
		CCScene scene = LetterLandFreeActivity.getScene();
		CCLayer layer = new LevelSelectionLayer(nChapter);
		scene.addChild(layer);
		
		return scene;
	}
	/**
	 * Only GOOGLE and AMAZON open a page. Any other store just plays the sound.
	 */
	public void buyFullCallback(Object sender){
		// The sound plays for every store; the two handled stores also log a Flurry event and
		// start an ACTION_VIEW intent.
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.lasershot);
    	Intent intent = new Intent();
    	switch (Store.CurrentStore) {
		case Store.AMAZON:
			FlurryAgent.logEvent("Get Full Version Touch ");
			intent.setAction(Intent.ACTION_VIEW);
	    	intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.belrivan.letterlandmahjonghd"));
	    	CCDirector.sharedDirector().getActivity().startActivity(intent);
	    	break;
		case Store.GOOGLE:
			intent.setAction(Intent.ACTION_VIEW);
			FlurryAgent.logEvent("Get Full Version Touch ");
			intent.setData(Uri.parse("market://details?id=com.belrivan.letterlandmahjonghd"));
			CCDirector.sharedDirector().getActivity().startActivity(intent);
			
			break;
		}		
	}
	@Override
	public void onEnterTransitionDidFinish(){
		// Sets the shared Globals.EndTransition flag and lets the menu take touches again.
		Globals.EndTransition = true;
		ccMenu.setIsTouchEnabled(true);
		super.onEnterTransitionDidFinish();
	}
public void backCallback(Object sender){
	if (Globals.bSounds)
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
	
	// Grows to 1.1 over 0.2 s, shrinks back over 0.2 s, then calls goBack, so the scene change
	// waits about 0.4 s for the pulse to finish.
	CCScaleTo 	scaleUp 	= CCScaleTo.action(0.2f,1.1f);
	CCScaleTo 	scaleDown 	= CCScaleTo.action(0.2f,1.0f);
	CCCallFuncN scaleBack 	= CCCallFuncN.action(this, "goBack");	
	itemBack.runAction(CCSequence.actions(scaleUp, scaleDown, scaleBack));
}
	public void goBack(Object sender){
		LetterLandFreeActivity.replaceSceneFade(ChapterLayer.scene());
	}
	private void fillLevels() {
		// The LevelNode starts at level 1 and reads resultChapterInfo in its constructor, before
		// the cursor is closed.
		CCLayer pageOne = CCLayer.node();
		LevelNode chapter1Node = new LevelNode(resultChapterInfo,nChapter, 1);
		pageOne.addChild(chapter1Node);
		
		ArrayList<CCLayer> layers = new ArrayList<CCLayer>();
		layers.add(pageOne);
		
		scroller = new CCScrollLayer();
		scroller.initWithLayers(layers, 0);
		
		scroller.pagesIndicatorPosition = CGPoint.ccp(0,0);
		scroller.setPosition(CGPoint.ccp(0,0));
		
		scroller.setIsTouchEnabled(false);
		addChild(scroller,10);
		// The page comes from Globals.SelChapterPage at index Globals.Chapter − 1, so Chapter 1
		// reads entry 0; it is chosen by Globals.Chapter, not nChapter.
		scroller.selectPage(Globals.SelChapterPage[Globals.Chapter-1]);
	}
	public void selectLevelCallBack(Object sender){
		// Disables the back and full-version items before the fade, and the cast needs the sender
		// to be this class's BtnLevel.
		setTouchMenu(false);
		BtnLevel btnLevel = (BtnLevel) sender;
		int level = btnLevel.nLevel;
		LetterLandFreeActivity.replaceSceneFade(GameScreenLayer.scene(level,nChapter,null));
	}
	public void setTouchMenu(boolean bEnable){
		// Casts each menu child to CCMenuItemImage; both items added here are of that type.
		for (CCNode item: ccMenu.getChildren()){
			((CCMenuItemImage) item).setIsEnabled(bEnable);
		}
	}
}
