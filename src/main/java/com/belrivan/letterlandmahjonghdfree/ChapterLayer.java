/*
 * The chapter-selection screen: a background, four chapter buttons and a back button in one menu,
 * each chapter button labelled with its total points and stars. The totals come from summing
 * per-level rows of a database cursor for each chapter. The menu stays disabled until the enter
 * transition finishes. A press disables it again, records the chapter in Globals, plays a short
 * scale animation, and then calls changeScreen or goBack by name to fade to the next scene.
 */
package com.belrivan.letterlandmahjonghdfree;

import android.database.Cursor;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ChapterLayer extends CCLayer {
	
	/**
	 * Gets the activity's scene and adds a new instance of this layer to it.
	 */
	public static CCScene scene() {
		CCScene scene = LetterLandFreeActivity.getScene();
		CCLayer layer = new ChapterLayer();
		scene.addChild(layer);
		return scene;
	}
	
	protected ChapterLayer() {
		LetterLandFreeActivity.currentLayer = Layers.CHAPTER_LAYER;
		spBackground = CCSprite.sprite("Buttons/U_SelectChapter.png");		
		// (512, 384) is the centre of the 1024x768 base resolution.
		spBackground.setPosition(512, 384);
		
		this.addChild(spBackground, 0);
		
		itemChapterOne = CCMenuItemImage.item("Buttons/U_Chapter1Up.png", "Buttons/U_Chapter1Down.png", this, "chapterOneCallback");
		itemChapterOne.setPosition(360, 545);
		itemChapterTwo = CCMenuItemImage.item("Buttons/U_Chapter2Up.png", "Buttons/U_Chapter2Down.png", this, "chapterTwoCallback");
		itemChapterTwo.setPosition(740, 545);		
		itemChapterThree = CCMenuItemImage.item("Buttons/U_Chapter3Up.png", "Buttons/U_Chapter3Down.png", this, "chapterThreeCallback");
		itemChapterThree.setPosition(360, 308);
		itemChapterFour = CCMenuItemImage.item("Buttons/U_Chapter4Up.png", "Buttons/U_Chapter4Down.png", this, "chapterFourCallback");
		itemChapterFour.setPosition(700, 308);
        itemBack = CCMenuItemImage.item("Buttons/U_Back.png", "Buttons/U_Back.png", this, "backCallback");
        itemBack.setPosition(86, 85);
        
        ccMenu = CCMenu.menu(itemChapterOne, itemChapterTwo, itemChapterThree, itemChapterFour, itemBack);
        // With the menu at the origin, item positions are in this layer's coordinates.
        ccMenu.setPosition(CGPoint.getZero());
        this.addChild(ccMenu, 3);
        
        // Must run before each pair of labels, because it overwrites strTotalPoints and
        // strTotalStars.
        getTotalData(1, SQLiteDB.getChapterInfo(SQLiteDB.db, 1));
        
        // Labels are children of the button, so (213, 48) and (213, 24) are relative to it and the
        // labels move and scale with it.
        spTotalPointsOne = CCLabel.makeLabel(strTotalPoints, CGSize.getZero(), CCLabel.TextAlignment.CENTER, "Arial", 15);
        spTotalPointsOne.setPosition(213, 48);
        spTotalPointsOne.setColor(ccColor3B.ccRED);
        itemChapterOne.addChild(spTotalPointsOne, 3);
        
        spTotalStarsOne = CCLabel.makeLabel(strTotalStars, CGSize.getZero(), CCLabel.TextAlignment.CENTER, "Arial", 15);
        spTotalStarsOne.setPosition(213, 24);
        spTotalStarsOne.setColor(ccColor3B.ccRED);
        itemChapterOne.addChild(spTotalStarsOne, 3);
        
        getTotalData(2, SQLiteDB.getChapterInfo(SQLiteDB.db, 2));
        
        spTotalPointsTwo = CCLabel.makeLabel(strTotalPoints, CGSize.getZero(), CCLabel.TextAlignment.CENTER, "Arial", 15);
        spTotalPointsTwo.setPosition(213, 48);
        spTotalPointsTwo.setColor(ccColor3B.ccRED);
        itemChapterTwo.addChild(spTotalPointsTwo, 7);
        
        spTotalStarsTwo = CCLabel.makeLabel(strTotalStars, CGSize.getZero(), CCLabel.TextAlignment.CENTER, "Arial", 15);
        spTotalStarsTwo.setPosition(213, 24);
        spTotalStarsTwo.setColor(ccColor3B.ccRED);
        itemChapterTwo.addChild(spTotalStarsTwo, 7);
        
        getTotalData(3, SQLiteDB.getChapterInfo(SQLiteDB.db, 3));
        
        spTotalPointsThree = CCLabel.makeLabel(strTotalPoints, CGSize.getZero(), CCLabel.TextAlignment.CENTER, "Arial", 15);
        spTotalPointsThree.setPosition(213, 48);
        spTotalPointsThree.setColor(ccColor3B.ccRED);
        itemChapterThree.addChild(spTotalPointsThree, 3);
        
        spTotalStarsThree = CCLabel.makeLabel(strTotalStars, CGSize.getZero(), CCLabel.TextAlignment.CENTER, "Arial", 15);
        spTotalStarsThree.setPosition(213, 24);
        spTotalStarsThree.setColor(ccColor3B.ccRED);
        itemChapterThree.addChild(spTotalStarsThree, 3);
        
        getTotalData(4, SQLiteDB.getChapterInfo(SQLiteDB.db, 4));
        
        spTotalPointsFour = CCLabel.makeLabel(strTotalPoints, CGSize.getZero(), CCLabel.TextAlignment.CENTER, "Arial", 15);
        spTotalPointsFour.setPosition(213, 48);
        spTotalPointsFour.setColor(ccColor3B.ccRED);
        itemChapterFour.addChild(spTotalPointsFour, 3);
        
        spTotalStarsFour = CCLabel.makeLabel(strTotalStars, CGSize.getZero(), CCLabel.TextAlignment.CENTER, "Arial", 15);
        spTotalStarsFour.setPosition(213, 24);
        spTotalStarsFour.setColor(ccColor3B.ccRED);
        itemChapterFour.addChild(spTotalStarsFour, 3);        

        
        // The menu is re-enabled in onEnterTransitionDidFinish. The layer itself registers as a
        // swallowing targeted delegate at priority 0.
        ccMenu.setIsTouchEnabled(false);
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
        this.setIsTouchEnabled(true);
	}
	
	/**
	 * The positions sit just below each chapter button; any other chapter number leaves the sprite
	 * at (0, 0).
	 */
	private void showParticles(int chapter) {
		
		int x = 0;
		int y = 0;
        switch(chapter)
        {
        	case 1:
        		x = 355;
        		y = 512;
        	break;
        	
        	case 2:
        		x = 740;
        		y = 512;
        	break;
        	
        	case 3:
        		x = 355;
        		y = 280;
        	break;
        	
        	case 4:
        		x = 695;
        		y = 280;
        	break;
        }
        
        final CCSprite spParticles = CCSprite.sprite("particles.png");
        spParticles.setPosition(x, y);
        spParticles.setScale(0.3f);
        addChild(spParticles, 7);
        // Rising 20 units and growing from 0.3 to full scale take 0.4 s and run together with a 1
        // s fade.
        spParticles.runAction(CCSpawn.actions(CCMoveTo.action(0.4F, CGPoint.make(x, y + 20)), 
        		CCScaleTo.action(0.4F, 1.0F), CCFadeOut.action(1.0F)));
	}
	
	@Override
	public void onEnterTransitionDidFinish() {
		
		// Sets Globals.EndTransition and re-enables the menu that the constructor disabled.
		Globals.EndTransition = true;
		ccMenu.setIsTouchEnabled(true);
		super.onEnterTransitionDidFinish();
	}	
	
	/**
	 * All four chapter callbacks share one pattern; only the particle position, the chapter number
	 * and the animated item differ.
	 */
	public void chapterOneCallback(Object sender)
	{
		if (Globals.bSounds)
    		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
		showParticles(1);
		// Disabling the menu stops a second press during the 0.4 s animation.
		ccMenu.setIsTouchEnabled(false);
		Globals.Chapter = 1;		
		// changeScreen is looked up by name, so renaming it breaks this call.
		itemChapterOne.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 1.1f), 
				CCScaleTo.action(0.2f, 1.0f), CCCallFuncN.action(this, "changeScreen")));
	}
	
	public void chapterTwoCallback(Object sender)
	{
		if (Globals.bSounds)
    		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
		showParticles(2);
		ccMenu.setIsTouchEnabled(false);
		Globals.Chapter = 2;
		itemChapterTwo.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 1.1f), 
				CCScaleTo.action(0.2f, 1.0f), CCCallFuncN.action(this, "changeScreen")));
	}	
	
	public void chapterThreeCallback(Object sender)
	{
		if (Globals.bSounds)
    		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
		showParticles(3);
		ccMenu.setIsTouchEnabled(false);
		Globals.Chapter = 3;
		itemChapterThree.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 1.1f), 
				CCScaleTo.action(0.2f, 1.0f), CCCallFuncN.action(this, "changeScreen")));
	}	
	
	public void chapterFourCallback(Object sender)
	{
		if (Globals.bSounds)
    		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
		showParticles(4);
		ccMenu.setIsTouchEnabled(false);
		Globals.Chapter = 4;
		itemChapterFour.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 1.1f), 
				CCScaleTo.action(0.2f, 1.0f), CCCallFuncN.action(this, "changeScreen")));
	}			
	
	public void changeScreen(Object sender)
	{
		// Reads the chapter that the pressed callback stored in Globals.Chapter.
		LetterLandFreeActivity.replaceSceneFade(LevelSelectionLayer.scene(Globals.Chapter));
	}
	
	
	public void backCallback(Object sender)
	{
		if (Globals.bSounds)
    		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
		ccMenu.setIsTouchEnabled(false);
		// The back button follows the same pattern, then calls goBack by name.
		itemBack.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 1.1f), 
				CCScaleTo.action(0.2f, 1.0f), CCCallFuncN.action(this, "goBack")));
	}
	
	public void goBack(Object sender)
	{
		LetterLandFreeActivity.replaceSceneFade(MainMenuLayer.scene());
	}
	
	/**
	 * Sums points and stars over levels 1 to 42 and stores them as strings. Levels with no row add
	 * 0. The cursor is shared with getLevelInfo through _resultChapterInfo.
	 */
	private void getTotalData(int chapter, Cursor infoChapter) {
		
		int nTotalPoints = 0, nTotalStars = 0;
		int  level = 1;
		
		_resultChapterInfo = infoChapter;
		
		for (int i = 0; i < 42; i++) {
			
			int[] data = getLevelInfo(level);
			nTotalPoints += data[0];
			nTotalStars += data[1];
			level++;
		}
		
		// The cursor is closed here, so it must not be read after this call.
		_resultChapterInfo.close();
		strTotalPoints = String.valueOf(nTotalPoints);
		strTotalStars = String.valueOf(nTotalStars);
	}
	
	/**
	 * Scans the cursor from its first row for a row whose column 0 equals Level. It returns
	 * {column 1, column 2} as {points, stars}, or {0, 0} when the cursor is empty or has no
	 * matching row. Each of the 42 calls rescans from the start.
	 */
	private int[] getLevelInfo(int Level) {
		
		int auxLevel;
		int[] resultData = new int[2];
		
		if (_resultChapterInfo.moveToFirst()) {
			
			do {
				auxLevel = _resultChapterInfo.getInt(0);
				
				if (auxLevel == Level) {
			        
					resultData[0] = _resultChapterInfo.getInt(1);
					resultData[1] = _resultChapterInfo.getInt(2);					
			        break;
				}
			} while (_resultChapterInfo.moveToNext());
		}
		return resultData;
	}
	
	private CCSprite		spBackground;
	private CCMenu 			ccMenu;
	private CCMenuItemImage itemChapterOne;
	private CCMenuItemImage itemChapterTwo;
	private CCMenuItemImage itemChapterThree;
	private CCMenuItemImage itemChapterFour;
	private CCMenuItemImage itemBack;
	private CCLabel			spTotalPointsOne;
	private CCLabel			spTotalStarsOne;
	private CCLabel			spTotalPointsTwo;
	private CCLabel			spTotalStarsTwo;
	private CCLabel			spTotalPointsThree;
	private CCLabel			spTotalStarsThree;
	private CCLabel			spTotalPointsFour;
	private CCLabel			spTotalStarsFour;
	/**
	 * Scratch values that pass each chapter's totals from getTotalData to the label code in the
	 * constructor.
	 */
	private String			strTotalPoints;
	private String			strTotalStars;
	private Cursor  		_resultChapterInfo;
	private CCQuadParticleSystem applauseParticle;
	
}
