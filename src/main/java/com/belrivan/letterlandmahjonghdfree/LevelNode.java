/*
 * Builds one page of level-selection buttons for a chapter as a cocos2d node. The constructor
 * stores the chapter cursor and calls initWithLevel, which lays out a 7-by-3 grid of image buttons
 * in a menu. For each button it looks up the saved best score and star count with getLevelInfo,
 * then draws the level number, score label and stars as sprites on this node at fixed offsets from
 * the button. The menu starts with touch disabled, and onEnterTransitionDidFinish turns it on. A
 * tap reaches onChapterSelected, which disables every button and replaces the scene with the game
 * scene for that level.
 */
package com.belrivan.letterlandmahjonghdfree;

import android.database.Cursor;

import java.lang.reflect.Array;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class LevelNode extends CCNode {
	/**
	 * Menu button that carries its level number, so a tap handler can read it from the sender; all
	 * three sprite slots use the same image.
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
		/**
		 * Adds up to three small star sprites as children of the button, 20 apart and 20 below
		 * cgPosition; values other than 1, 2 or 3 add none.
		 */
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
	 * Chapter rows, read by getLevelInfo while initWithLevel builds the buttons.
	 */
	private Cursor _resultChapterInfo;
	private CCMenu levelMenu;
	private int nChapter = 0;
	/**
	 * Indexed [column][row], 7 by 3.
	 */
	private BtnLevel[][] btnLevelGrid;
	protected LevelNode(Cursor resultChapterInfo,int chapter, int firstLevel){
		this.nChapter = chapter;
		_resultChapterInfo = resultChapterInfo;
		initWithLevel(resultChapterInfo,chapter,firstLevel);
		
	}
	
	/**
	 * Fills rows top to bottom and columns left to right, numbering buttons from firstLevel and
	 * stopping after level 14. With firstLevel 1 the first two rows hold levels 1–7 and 8–14, and
	 * the third row stays empty.
	 */
	public void initWithLevel(Cursor resultChapterInfo, int chapter, int firstLevel) {
		
		int[] dim = new int[2];
		
		dim[0] = 7;
		dim[1] = 3;
		// Allocates BtnLevel[7][3] through reflection from the dim array, the same shape as new
		// BtnLevel[7][3].
		btnLevelGrid = (BtnLevel[][]) Array.newInstance(BtnLevel.class, dim);
		
		int nCounter = firstLevel;
		float nX = 80;
		float nY = 640;	
		
	    levelMenu = CCMenu.menu();
			
	    for(int nRow=0 ; nRow < 3 ; nRow++){
			for(int nCol=0 ; nCol < 7; nCol++){
				// Columns are 142 apart and rows 195 apart: level 1 sits at (80, 640), level 7 at
				// (932, 640) and level 8 at (80, 445).
				if (nCounter <= 14){
						CGPoint position = CGPoint.ccp(nX, nY);
						// The selector is onChapterSelected on this node; the star argument 2 only
						// sets a field and draws nothing, since the visible stars come from
						// setStars below.
						btnLevelGrid[nCol][nRow] = new BtnLevel("Buttons/U_levelBtn.png", this, "onChapterSelected", nCounter, position, 2);
		    	    	btnLevelGrid[nCol][nRow].setPosition(position);			    	
				    	levelMenu.addChild(btnLevelGrid[nCol][nRow], 5);
				    	
				    	//get Info From DB and initialize BtnLevels
				    	int[] levelInfo = getLevelInfo(nCounter);
				    	// Number, score and stars are children of this node, not of the menu, so
				    	// setTouchMenu reaches only the buttons.
				    	setLevel(nCounter, position);
				    	setBestScore(levelInfo[0],position);
				    	setStars(levelInfo[1], position);
				    	
			    	nCounter++;
			    	
			    	nX+= 142;
				} 
			}
	    	// Back to the first column and one row down after each row.
	    	nX = 80;
	    	nY-= 195;
		}	
		levelMenu.setPosition(0, 0);
    	// Touch stays off until onEnterTransitionDidFinish, so taps during the scene transition
    	// are ignored.
    	levelMenu.setIsTouchEnabled(false);
    	addChild(levelMenu,5);
	}
	/**
	 * Scans the cursor from its first row for a row whose column 0 equals nLevel and returns
	 * columns 1 and 2. If the cursor is empty or no row matches, both stay 0, which shows score 0
	 * and no stars.
	 */
	private int[] getLevelInfo(int nLevel) {
		int[] levelInfo = new int[2];
		if (_resultChapterInfo.moveToFirst()){
			do {
				int level = _resultChapterInfo.getInt(0);
				if (level == nLevel){
					levelInfo[0] = _resultChapterInfo.getInt(1);//BestScore
					levelInfo[1] = _resultChapterInfo.getInt(2);//stars
					return levelInfo;
				}
			}while (_resultChapterInfo.moveToNext());
		}
		return levelInfo;
	}
	private void setLevel(int level, CGPoint position){
	
		// Draws the number from digit images 22 above the button centre at 0.8 scale. Below 10 it
		// uses one sprite; for 10–19 it places a "1" 23 to the left and the unit digit 17 to the
		// right, so 14 uses U_num01 and U_num04. Levels 20 and up draw nothing.
		if (level < 10){
			CCSprite spLevelNum = CCSprite.sprite("Numbers/U_num0" + level +".png");
			spLevelNum.setPosition(position.x, position.y+22);
			spLevelNum.setScale(0.8f);
			this.addChild(spLevelNum,7);
		}else if (level >= 10){
			if ((level >= 10) && (level < 20)){
				int nUnit = level - 10;
				CCSprite numLevel1 = CCSprite.sprite("Numbers/U_num01.png");
				numLevel1.setPosition(position.x-23, position.y+22);
				numLevel1.setScale(0.8f);
				this.addChild(numLevel1,7);
				
				CCSprite numLevel2 = CCSprite.sprite("Numbers/U_num0" + nUnit +".png");
				numLevel2.setPosition(position.x+17, position.y+22);
				numLevel2.setScale(0.8f);
				this.addChild(numLevel2,7);
			}
		}
	}
	public void onChapterSelected(Object sender){
		// When Globals.bTouch is false the tap does nothing at all.
		if (Globals.bTouch){
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
		// Disabling every button before the scene switch keeps a second tap from starting another
		// game scene.
		setTouchMenu(false);
		BtnLevel btnLevel = (BtnLevel) sender;
		
		int level = btnLevel.nLevel;
		CCScene gameScene =	GameScreenLayer.scene(level,nChapter,null);
		CCDirector.sharedDirector().replaceScene(gameScene);
		}
	}
	
	public void setTouchMenu(boolean bEnable){
		// Casts every menu child to CCMenuItemImage, so the menu must hold only such items.
		for (CCNode item: levelMenu.getChildren()){
			((CCMenuItemImage) item).setIsEnabled(bEnable);
		}
	}
	public void setStars(int Stars, CGPoint position){
		
		CCSprite star1 = CCSprite.sprite("Buttons/U_smallStar.png");
		CCSprite star2 = CCSprite.sprite("Buttons/U_smallStar.png");
		CCSprite star3 = CCSprite.sprite("Buttons/U_smallStar.png");
		
		// The star row sits 52 below the button centre at x offsets -46, +1 and +48. Counts
		// outside 1–3, including the 0 from a level with no row, add no sprites.
		switch(Stars){
		case 1:
			star1.setPosition(position.x-46, position.y-52);
			this.addChild(star1,7);
			break;
		case 2:
			star1.setPosition(position.x-46, position.y-52);
			star2.setPosition(position.x+1, position.y-52);
			this.addChild(star1,7);
			this.addChild(star2,7);
			break;
		case 3:
			star1.setPosition(position.x-46, position.y-52);
			star2.setPosition(position.x+1, position.y-52);
			star3.setPosition(position.x+48, position.y-52);
			this.addChild(star1,7);
			this.addChild(star2,7);
			this.addChild(star3,7);
		break;
		}
	}
	private void setBestTime(int nTime, CGPoint position){
		// Formats seconds as mm:ss: 125 gives min 2 and seconds 5, shown as "02:05". A time of
		// zero or less adds no label.
		if (nTime > 0){
			float totalScore = (float)nTime;
			totalScore = totalScore / 60;

			int min = (int)totalScore;
			int seconds = nTime % 60;	
			
			String strTime = (min < 10?"0":"") + min  + ":" + (seconds <10?"0":"") + seconds;
			
			CCLabel tmpTime = CCLabel.makeLabel("00:00",CGSize.make(100, 25),CCLabel.TextAlignment.CENTER,"georgiaz.ttf",20);
			tmpTime.setColor(ccColor3B.ccc3(255, 255, 255));
			tmpTime.setString(strTime);
			tmpTime.setPosition(position.x, position.y -20);
			this.addChild(tmpTime,7);
		}
	}
	private void setBestScore(int nScore, CGPoint position){
		// White label in a 100×25 box, centred 20 below the button centre, using the bundled font
		// at size 20.
		CCLabel tmpTime = CCLabel.makeLabel(String.valueOf(nScore),CGSize.make(100, 25),CCLabel.TextAlignment.CENTER,"georgiaz.ttf",20);
		tmpTime.setColor(ccColor3B.ccc3(255, 255, 255));
		tmpTime.setPosition(position.x, position.y -20);
		this.addChild(tmpTime,7);
	}
	
	public void onEnterTransitionDidFinish(){
		levelMenu.setIsTouchEnabled(true);
		super.onEnterTransitionDidFinish();
	}
}
