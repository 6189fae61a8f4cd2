/*
 * Runs one board of a tile-matching solitaire game: the slot layout comes from an asset file or a
 * saved game, picture numbers are dealt onto it, and each slot becomes a Tile menu item in
 * tilesMenu that the player clears in pairs. The constructor runs newGame, which calls freeMemory,
 * loadGameScreen, beginGame and layoutPictures in turn; layoutPictures starts the one-second clock
 * and the 0.1 s bar drain. After every change updateCollition rebuilds unblockArray, the list of
 * free tiles, and the hint, available-pair and reshuffle code all read that list. Many fields are
 * static, so the static pause, save and timer methods and the nested ZoomLayer, which pinches and
 * drags tilesMenu, reach whichever board was built last. Delayed work runs on java.util.Timer
 * threads and is passed back to the render thread with queueEvent, except the bRemoved reset,
 * which only sets a flag.
 */
package com.belrivan.letterlandmahjonghdfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.view.MotionEvent;

import com.sec.android.ad.AdHubInterstitial;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.actions.interval.CCTintTo;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GameScreenLayer extends CCLayer {
	/**
	 * The activity's shared scene. scene() adds the board layer and a zoom layer to it, and
	 * ZoomLayer.scene adds another zoom layer to the same object.
	 */
	private static CCScene scene;
	private static CCMenu gameMenu;
	private CCMenuItemImage btnReshuffle;
	private CCMenuItemImage btnUndo;
	private static CCMenuItemImage btnHelp;
	private CCMenuItemImage btnHint;
	private static CCMenuItemImage btnPause;
	private static CCMenu pauseMenu;
	private static CCSprite pauseBg;
	private static CCMenuItemImage btnPlay;
	private static CCMenuItemImage btnSounds;
	private static CCMenuItemImage btnMusic;
	private static CCMenuItemImage btnPlayAgain;
	private static CCMenuItemImage btnMenuLevel;
	/**
	 * Static so ZoomLayer and saveGame can reach the live board. Every child is a Tile added with
	 * its layout level as z order, and the zoom layer changes this menu's scale and position
	 * directly.
	 */
	private static CCMenu tilesMenu;	
	/**
	 * Set while a selection's tint or a reshuffle keeps tile taps off, so the zoom layer leaves
	 * them off too.
	 */
	private static boolean bTilesLocked;
	private static CCSprite pauseMenuBg;
	private static CCSprite chapter;
	private static CCSprite minus;
	private static CCSprite level1;
	private static CCSprite level2;
	/**
	 * Elapsed play time in seconds. runTimer adds one per tick only while bTimerEnable is set,
	 * beginGame restores it from a saved game, and saveGame and the win screen read it.
	 */
	private static int seconds;
	private static boolean bTimerEnable;
	private static HelpScreen helpScreen;
	/**
	 * Static so the static saveGame can write chapter and level into each saved row.
	 * nextLevelCallBack changes both before it builds the next scene.
	 */
	private static int nLevel = 0;
	private static int nChapter = 0;
	/**
	 * Filled by loadLastBestScore just before the win screen decides whether to store the new
	 * result.
	 */
	public static int nLastBestScore = 0;	
	private static CCLayer backgroundLayer;
	/**
	 * Score for the current board. Each match adds to it, each undo takes 100 off, and it is saved
	 * with the game and shown on the win screen.
	 */
	private static int totalPoints;
	/**
	 * Number of hints given on this board. When it reaches 3 the hint button is disabled, both in
	 * findHint and, for a resumed game, in layoutPictures.
	 */
	private static int hintCounter;
	private CCMenu menuWin;
	private static SharedPreferences settings;
	/**
	 * Read only by getTotalTime, which pads them together with seconds.
	 */
	private int minutes;
	private int hours;	

	private CCMenuItemImage  btnNext;
	private CCLabel labelWinTimer;
	private CCLabel labelPoints;
	private CCSprite winScreenBg;
	private CCSprite gameBg;
	/**
	 * The three bars sit at the same spot and z order and are added red, yellow, then green, so
	 * green draws on top. Fading out green and later yellow shows the colour beneath, while all
	 * three shrink together.
	 */
	private CCSprite timerBarGreen;
	private CCSprite timerBarYellow;
	private CCSprite timerBarRed;
	/**
	 * Star sprite that rides the right end of the bar and blinks in the colour of the bar that is
	 * showing.
	 */
	private CCSprite consumingBar;
	private CCLabel scoreLabel;
	private CCSpriteSheet spriteSheetTiles;
	private CCSprite spFire;
	private CCSprite spStars;
	private CCSprite star1;
	private CCSprite star2;
	private CCSprite star3;
	private CCSprite barBackground;
	/**
	 * Make the green and yellow fade-outs and the retint of consumingBar happen once per drain.
	 * restoreBar clears both flags.
	 */
	private boolean gHidden;
	private boolean yHidden;
	/**
	 * Green bar's starting horizontal scale, which restoreBar puts back after each match.
	 */
	private float originalScaleX;	

	/**
	 * Picture file names indexed by a tile's number. getImagesForChapter fills it, and a number
	 * beyond its length would fail when the tile sprite is built.
	 */
	private String ivory_picture_name[] = {};
	/**
	 * Largest row, column and level found in the layout. Grid coordinates move two units per tile,
	 * so a board ten tiles wide has nCols near 18.
	 */
	private int nRows = 0;
	private int nCols = 0;
	private int nLevels = 0;	
	private int nTilesRows = 0;
	private int nTilesCols = 0;	
	/**
	 * One entry per layout slot, filled by readFile or loadSavedGame and given numbers by
	 * randomPictures. animPreReshuffle rebuilds it from the live tiles.
	 */
	ArrayList<TileInfo> tilesInfoArray = new ArrayList<TileInfo>();
	/**
	 * Tiles that updateCollition found free, rebuilt each time it runs. findHint and
	 * checkForAvailablePairs search only this list.
	 */
	ArrayList<Tile> unblockArray = new ArrayList<Tile>();	

	private Tile firstSelectedTile;
	private Tile secondSelectedTile;	
	/**
	 * 0 while no tile waits for a partner, 1 while the first tap of a pair is held.
	 */
	private int nCountSelTiles = 0;
	/**
	 * Deck of 144 entries filled by initPictures and read through a permutation in randomPictures.
	 * _position is written only for chapters 4 and up, so for lower chapters it keeps the zeros of
	 * a new array.
	 */
	private int _pictures[] = new int[144];
	private int _matches[] = new int[144];
	private int _position[] = new int[144];
	/**
	 * Every pair shown as a hint is appended here, and findHintSelected uses it so the next new
	 * hint avoids tiles already suggested.
	 */
	private ArrayList<ArrayList<Tile>> hintTilesList = new ArrayList<ArrayList<Tile>>();	
	/**
	 * Stack of removed pairs, newest last. The Tile objects stay here after leaving the menu so
	 * undoCallBack can put them back.
	 */
	private ArrayList<ArrayList<Tile>> undoTiles = new ArrayList<ArrayList<Tile>>();

	/**
	 * Value compared for the last pair: number for chapters below 4, number2 from chapter 4. It
	 * picks the match sound.
	 */
	private int nTileGame = 0;
	/**
	 * Taps are ignored while false. moveOut clears it when a pair leaves, and a 500 ms timer
	 * started in selectedCallBack sets it again.
	 */
	private boolean bRemoved = true;
	/**
	 * Loose sprites that copy removed pairs for the fly-out animation. Slots 0 and 1 take turns
	 * with slots 2 and 3, so a new pair can start while the previous copies are still on screen.
	 */
	private CCSprite[] arrayPairTiles = new CCSprite[4];	
	private int index1;
	private int index2;
	private Tile tileHint1;
	private Tile tileHint2;
	/**
	 * Set when a hint is shown. The next match then scores a flat 10 instead of the bar value, and
	 * the flag is cleared.
	 */
	private boolean hintUsed;
	private Random rnd = new Random();

	/**
	 * Entry point for every board. The zoom layer is added at z 11, above the board at z 10, and
	 * registers its own touch delegate when it is built.
	 */
	public static CCScene scene(int Level, int Chapter, Cursor cSavedInfo) {
		Globals.Chapter = Chapter;		
		scene = LetterLandFreeActivity.getScene();
		backgroundLayer = new GameScreenLayer(Level, Chapter, cSavedInfo);

		// add layer as a child to scene
		scene.addChild(backgroundLayer, 10);	
		scene.addChild(new ZoomLayer(), 11);		

		// return the scene
		return scene;
	}



	/**
	 * Pinch-zoom and drag for tilesMenu. It acts only while currentLayer is GAME_LAYER and
	 * enableZoom is set; showHelp clears enableZoom and closeHelp sets it again. Every touch
	 * handler returns false.
	 */
	public static class ZoomLayer extends CCLayer{
		private CGPoint _tr;			//Top right point of the map
		private CGPoint _bl;			//Bottom left point of the map
		private CGPoint _winTr;			//Top right point of the window
		private CGPoint _winBl;			//Bottom left point of the window		
		public static boolean enableZoom = true;
		private float _scrollDamping;
		private int _timePointStampCounter;
		private float _firstLength;
		private float oldDist = 1f;
		private float newDist = 1f;
		/**
		 * One of PinchMode.NONE, DRAG or ZOOM. It is set when a touch begins and read on move and
		 * on release.
		 */
		private int zoomMode = PinchMode.NONE;
		private CGPoint oldPoint;
		private CGPoint firstTouchPoint;
		/**
		 * Menu scale at the moment the second finger landed. Pinch scales are worked out relative
		 * to it and not to the previous move.
		 */
		private float oldScale = 1f;


		protected ZoomLayer()
		{
			CCTouchDispatcher.sharedDispatcher().addDelegate(this, 5);
		}

		@Override
		public void onExit()
		{
			// Each board brings a new zoom layer, so the old one leaves the dispatcher.
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
			super.onExit();
		}

		/**
		 * Adds one more zoom layer to the shared scene. GameScreenLayer.scene adds its own
		 * directly and does not call this.
		 */
		public static CCScene scene()
		{
			scene.addChild(new ZoomLayer(), 11);
			return scene;
		}

		@Override
		public CCNode addChild(CCNode node)
		{
			return super.addChild(node);
		}

		private void correctPosition()
		{
			tilesMenu.getScale();
		}

		@Override
		public boolean ccTouchesBegan(MotionEvent event) {
			try
			{
				if(LetterLandFreeActivity.currentLayer == Layers.GAME_LAYER && enableZoom){
					// The action is masked so that ACTION_POINTER_DOWN is recognised whatever
					// pointer index bits it carries.
					switch (event.getAction() & MotionEvent.ACTION_MASK)
					{
					// A second finger starts a pinch: the finger spacing and menu scale are stored
					// as the base for later moves.
					case MotionEvent.ACTION_POINTER_DOWN:
						oldDist = spacing(event);
						
						oldScale = tilesMenu.getScale();
						zoomMode = PinchMode.ZOOM;
						break;
					// One finger starts a drag. The touch point is changed to GL coordinates, with
					// y flipped, to match node positions, and the menu position at that moment is
					// stored.
					case MotionEvent.ACTION_DOWN:
						zoomMode = PinchMode.DRAG;
						CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(),event.getY()));
						firstTouchPoint = p;
						oldPoint = tilesMenu.getPosition();
						break;
					}
				}
			}
			catch(Exception e)
			{
				Log.v("GameScreen", "Error when leave zoom: " + e.getMessage());
			}
			return false;
		}

		@Override
		public boolean ccTouchesMoved(MotionEvent event) {	
			try
			{
				if(LetterLandFreeActivity.currentLayer == Layers.GAME_LAYER && enableZoom){		

					if(event.getAction() == MotionEvent.ACTION_MOVE)
						try
						{
							switch(zoomMode)
							{
							case PinchMode.DRAG:
								// Dragging moves the board only when it is zoomed in above 1.0, so
								// at normal size it stays where it is.
								if(tilesMenu.getScale() > 1.0f){
									CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(),event.getY()));
									// New position is the stored menu position plus the finger's
									// offset since touch-down. Example: oldPoint (0,0), first
									// touch (100,200), finger now at (130,180) gives (30,-20).
									CGPoint newPoint = CGPoint.ccp(oldPoint.x + (p.x - firstTouchPoint.x), oldPoint.y + (p.y - firstTouchPoint.y));
									tilesMenu.setPosition(newPoint);
								}
								break;
							case PinchMode.ZOOM:
								newDist = spacing(event);
								// Ignores spacings of 1 or less so the ratio never rests on two
								// fingers that sit on top of each other.
								if (newDist > 1f) 
								{   
									// The *100 and /100 cancel, so realScale = oldScale * newDist
									// / oldDist. Example: oldScale 1.2 with the fingers going from
									// 200 to 300 apart gives 1.8. Limits are applied only on
									// release.
									float newScale = newDist / oldDist;
									float oldPorcent;
									oldPorcent = (newScale * 100) / 1;
									float realScale = ((oldScale *oldPorcent) / 100);
									tilesMenu.setScale(realScale);
								}					
								break;										
							}
						}
					catch(Exception e)
					{
						Log.v("GameScreen", "Error While zoom: " + e.getMessage());
					}
				}
			}
			catch(Exception e)
			{
				Log.v("GameScreen", "Error when leave zoom: " + e.getMessage());
			}			
			return false;
		}		

		/**
		 * Multiplies Value by the ratio of the display's width or height to BaseResolution and
		 * rounds it to an int.
		 */
		public static int getScaled(float Value, boolean isWidth) {
			float result;
			if(isWidth)
				result = (CCDirector.theApp.getWindowManager().getDefaultDisplay().getWidth() / BaseResolution.WIDTH) * Value;
			else
				result = (CCDirector.theApp.getWindowManager().getDefaultDisplay().getHeight() / BaseResolution.HEIGHT) * Value;
			return Math.round(result);
		}

		@Override
		public boolean ccTouchesEnded(MotionEvent event) {	
			try
			{
				if (enableZoom && LetterLandFreeActivity.currentLayer == Layers.GAME_LAYER)
				{
					// Tile taps come back on every release unless a selection tint or a reshuffle
					// holds bTilesLocked.
					tilesMenu.setIsTouchEnabled(!bTilesLocked);
					setIsTouchTilesMenu();																		
					switch(zoomMode)
					{
					case PinchMode.ZOOM:						
						float realScale = tilesMenu.getScale();
						// The final scale is kept between 1.0 and 2.5 and eased there in 0.15 s.
						// Example: a pinch ending at 3.1 settles at 2.5, and one at 0.7 settles at
						// 1.0 and also slides the board back to the origin.
						if(realScale >2.5f)							
							realScale = 2.5f;
						else if(realScale < 1.0f)
							realScale = 1.0f;
						zoomMode = PinchMode.NONE;
						if(event.getAction() == MotionEvent.ACTION_POINTER_UP)
						{								
							tilesMenu.setIsTouchEnabled(!bTilesLocked);
							setIsTouchTilesMenu();
							zoomMode = PinchMode.NONE;
						}
						if(event.getAction() == MotionEvent.ACTION_UP)
							zoomMode = PinchMode.DRAG;
						if(realScale <= 1.0f)
							tilesMenu.runAction(CCMoveTo.action(0.15f,CGPoint.getZero()));										
						tilesMenu.runAction(CCScaleTo.action(0.15f, realScale));
						oldScale = realScale;
						break;
					case PinchMode.DRAG:
						// Stores where the drag left the menu. Back at scale 1.0 or below, the
						// board slides back to the origin.
						oldPoint = tilesMenu.getPosition();
						zoomMode = PinchMode.NONE;
						if(event.getAction() == MotionEvent.ACTION_UP)
						{
							tilesMenu.setIsTouchEnabled(!bTilesLocked);
							setIsTouchTilesMenu();
							if(tilesMenu.getScale() <= 1.0f)
								tilesMenu.runAction(CCMoveTo.action(0.15f,CGPoint.getZero()));
							zoomMode = PinchMode.NONE;
						}
						if(event.getAction() == MotionEvent.ACTION_POINTER_DOWN)
							zoomMode = PinchMode.DRAG;
						break;
					default:
						tilesMenu.setIsTouchEnabled(!bTilesLocked);
						setIsTouchTilesMenu();
						break;
					}
				}
			}
			catch(Exception e)
			{
				Log.v("GameScreen", "Error when leave zoom: " + e.getMessage());
			}
			return false;
		}

		/**
		 * Sets the tile menu's touch flag to the inverse of bTilesLocked; each pass of the loop
		 * makes the same call on the menu.
		 */
		public void setIsTouchTilesMenu(){
			for (int n = 0; n <= tilesMenu.getChildren().size(); n++)
			{			
				tilesMenu.setIsTouchEnabled(!bTilesLocked);
			}
		}

		/**
		 * Distance between the first two pointers, which exist whenever this runs, because it is
		 * called only on ACTION_POINTER_DOWN or while in ZOOM mode. Each axis difference first
		 * gets its own scaled value added, so with a ratio of 2 a 100 px gap counts as 300.
		 */
		private float spacing(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			x += getScaled(x, true);
			float y = event.getY(0) - event.getY(1);
			y += getScaled(y, false);
			return (float)Math.sqrt(x * x + y * y);
		}		
	}

	/**
	 * Menu item for one tile, using the same sprite for its normal, selected and disabled images.
	 * Besides the picture it holds its layout coordinates and picture values, which every
	 * blocking, matching and undo check reads.
	 */
	class Tile extends CCMenuItemImage
	{
		public int nRow = 0;
		public int nCol = 0;
		public int nLevel = 0;
		public boolean bLocated = false;
		/**
		 * number indexes ivory_picture_name and is the value compared in chapters below 4. number2
		 * holds the deck group from _position and is compared from chapter 4 on.
		 */
		public int number = 0;
		public int match = 0;
		public int number2 = 0;
		public String strImage = "";		
		public CCSprite hint;

		protected Tile(CCSprite Normal,CCNode t,String s){
			super(Normal,Normal,Normal,t,s);					
		}

		public void setInfo(int Col, int Row, int Level, String image) {
			nRow = Row;
			nCol = Col;
			nLevel = Level;
			strImage = image;
		}		

		public void setInfo(TileInfo info) {
			nRow = info.nRow;
			nCol = info.nCol;
			nLevel = info.nLevel;
			strImage = info.strImage;
			number = info.number;
			match = info.match;
			number2 = info.number2;
		}

		/**
		 * Resets the fields of a tile dropped from the undo stack during a reshuffle.
		 */
		public void dispose(){
			nRow = 0;
			nCol = 0;
			nLevel = 0;
			bLocated = false;
			number = 0;
			number2 = 0;
			match = 0;
			strImage = null;			
		}

		/**
		 * Puts Hint.png over the tile's centre at z 200 and pulses its opacity between 90 and 200
		 * every 0.2 s until stopAnim removes it. findHint calls stopAnim before adding again, so a
		 * replayed hint does not stack two sprites.
		 */
		public void addHintAnim(){			
			hint = CCSprite.sprite("Hint.png");
			float x = this.contentSize_.width/2;	
			float y = this.contentSize_.height/2;
			hint.setPosition(CGPoint.make(x, y));
			this.addChild(hint, 200);				
			hint.runAction(CCRepeatForever.action(CCSequence.actions(CCFadeTo.action(0.2f, 90), CCFadeTo.action(0.2f, 200))));			
		}

		public void stopAnim(){			
			this.removeChild(hint, true);			
		}
	}

	/**
	 * Plain record of one layout slot. xScale, yScale and locationPoint are filled only by
	 * animPreReshuffle, so the tiles can be rebuilt where they stood.
	 */
	class TileInfo
	{	
		public int nRow = 0;
		public int nCol = 0;
		public int nLevel = 0;
		public boolean bLocated = false;
		public CGPoint locationPoint = new CGPoint();
		public int number = 0;
		public int match = 0;
		public int number2 = 0;		
		private float xScale = 1;
		private float yScale = 1;
		public String strImage = "";
		public TileInfo(int Col, int Row, int Level)
		{
			nRow = Row;
			nCol = Col;
			nLevel = Level;			
		}			
	}

	protected GameScreenLayer(int Level, int Chapter, Cursor cSavedInfo)
	{			
		newGame(Level, Chapter, cSavedInfo);
	}

	@Override
	public void onEnterTransitionDidFinish(){
		super.onEnterTransitionDidFinish();
		Globals.EndTransition = true;		
	}

	/**
	 * Order matters. freeMemory nulls the lists that loadGameScreen recreates, and loadGameScreen
	 * builds the buttons, labels and picture names that beginGame's layout uses. currentLayer
	 * GAME_LAYER enables tile taps and zoom. The game track is stopped only if another song is
	 * current, then started.
	 */
	private void newGame(int Level, int Chapter, Cursor cSavedInfo)
	{		
		Globals.Chapter = Chapter;
		LetterLandFreeActivity.currentLayer = Layers.GAME_LAYER;			
		freeMemory();		
		loadGameScreen(Level, Chapter);				
		beginGame(cSavedInfo);
		if(Globals.bMusic && !Globals.SilentMode){
			if(ESMusicPlayer.nCurrentSongID != R.raw.game)
				ESMusicPlayer.stopMusic(); 
			ESMusicPlayer.startMusic(R.raw.game);
		}
	}	

	/**
	 * Resets the lists, builds the background, side buttons, score label and the three-colour time
	 * bar, and loads the picture names. Positions are fixed numbers, with (512,384) at the middle
	 * of the screen.
	 */
	private void loadGameScreen(int Level, int Chapter)
	{
		nLevel = Level;
		nChapter = Chapter;				
		tilesInfoArray = null;		
		unblockArray = null;		
		hintTilesList = null;			
		undoTiles = null;	

		tilesInfoArray = new ArrayList<TileInfo>();		
		unblockArray = new ArrayList<Tile>();		
		hintTilesList = new ArrayList<ArrayList<Tile>>();		
		undoTiles =  new ArrayList<ArrayList<Tile>>();		
		// Cleared here and created again by layoutPictures, so nothing may touch tilesMenu between
		// these two calls.
		tilesMenu = null;		
		System.gc();

		gameBg = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("Buttons/U_chapter" + nChapter + ".jpg"));		

		// If an asset fails to load, the message is printed and the remaining lines of this block
		// do not run.
		try {
			btnReshuffle = CCMenuItemImage.item("Buttons/U_reshufBtn.png", "Buttons/U_reshufBtn.png", this, "reshuffleCallBack");
			btnUndo = CCMenuItemImage.item("Buttons/U_undoBtn.png", "Buttons/U_undoBtn.png", this, "undoCallBack");		
			btnHelp = CCMenuItemImage.item("Buttons/U_helpBtn.png", "Buttons/U_helpBtn.png", this, "helpCallBack");
			btnHint = CCMenuItemImage.item("Buttons/U_hintBtn.png", "Buttons/U_hintBtn.png", this, "hintCallBack");
			btnPause = CCMenuItemImage.item("Buttons/U_pauseBtn.png", "Buttons/U_pauseBtn.png", this, "pauseCallBack");
			spStars = CCSprite.sprite("stars.png");
			spStars.setPosition(512, 378);
			spStars.setScale(0.1f);
			spStars.setOpacity(0);			
			addChild(spStars, 11);			
			barBackground = CCSprite.sprite("U_BarBack.png");								
			barBackground.setPosition(470, 755);			
			addChild(barBackground, 500);
			scoreLabel = CCLabel.makeLabel("0", "arial.ttf", 22, CCLabel.TextAlignment.LEFT);
			scoreLabel.setPosition(950, 750);
			addChild(scoreLabel, 10);						
			timerBarRed = CCSprite.sprite("U_BarRed.png");
			timerBarRed.setPosition(470, 755);			
			addChild(timerBarRed, 500);
			timerBarYellow = CCSprite.sprite("U_BarYellow.png");
			timerBarYellow.setPosition(470, 755);
			addChild(timerBarYellow, 500);			
			timerBarGreen = CCSprite.sprite("U_BarGreen.png");
			timerBarGreen.setPosition(470, 755);			
			addChild(timerBarGreen, 500);
			// Kept so restoreBar can put the green bar back to full length after each match.
			originalScaleX = timerBarGreen.getScaleX();
			consumingBar = CCSprite.sprite("star.png");
			consumingBar.setScale(0.5f);
			consumingBar.runAction(CCRepeatForever.action(CCSequence.actions(
					CCTintTo.action(0.2f, new ccColor3B(0, 255, 0)),
					CCTintTo.action(0.2f, new ccColor3B(0x22, 0x8B, 0x22)))));				
			// Places the star at the bar's right end: centre x plus half the scaled width.
			// Example: a bar 400 wide at x 470 puts the star at 670.
			consumingBar.setPosition(((timerBarGreen.getBoundingBox().size.width/2)+timerBarGreen.getPosition().x), timerBarGreen.getPosition().y);
			addChild(consumingBar, 502);
			gameMenu = CCMenu.menu(btnReshuffle, btnUndo, btnHelp, btnHint, btnPause);
		} catch (Exception e) {
			String strEx = e.getMessage();
			System.out.print(strEx);		
		}

		gameBg.setPosition(512, 384);
		btnPause.setPosition(987.5f, 43.5f);
		btnHint.setPosition(987.5f, 107f);
		btnHelp.setPosition(987.5f, 170.5f);
		btnUndo.setPosition(987.5f, 234f);
		btnReshuffle.setPosition(987.5f, 297.5f);

		getImagesForChapter(Chapter);

		gameMenu.setPosition(0, 0);
		addChild(gameBg, 0);
		addChild(gameMenu, 6);

		Globals.bGameScreenShowed = true;		
		// Reset for a new board. beginGame overwrites both from the cursor when a game is resumed.
		totalPoints = 0;
		hintCounter = 0;		
	}

		
	/**
	 * Scheduled every 0.1 s by layoutPictures and frozen whenever currentLayer is not GAME_LAYER,
	 * as on the pause screen. Each tick removes 0.002 of scale, so from a full scale of 1.0 the
	 * bar empties in 500 ticks, about 50 s.
	 */
	public void reduceBarPerSecond(float time){				
		if (LetterLandFreeActivity.currentLayer == Layers.GAME_LAYER){			
			if (timerBarGreen.getScaleX() > 0)
			{
				timerBarGreen.setScaleX( timerBarGreen.getScaleX() - 0.002f);
				timerBarYellow.setScaleX(timerBarGreen.getScaleX());
				timerBarRed.setScaleX(timerBarGreen.getScaleX());

				// From a full bar, scale reaches 0.73 after 135 ticks, about 13.5 s. Green then
				// fades out to show yellow, and the star turns orange.
				if(timerBarGreen.getScaleX()  <= 0.73f && !gHidden){
					gHidden = true;				
					timerBarGreen.runAction(CCFadeOut.action(0.3f));					
					consumingBar.stopAllActions();
					consumingBar.runAction(CCRepeatForever.action(CCSequence.actions(
							CCTintTo.action(0.2f, new ccColor3B(255, 165, 0)),
							CCTintTo.action(0.2f, new ccColor3B(255, 255, 0)))));
				}

				// Scale reaches 0.43 after about 28.5 s. Yellow then fades to show red, and the
				// star blinks red.
				if(timerBarGreen.getScaleX()  <= 0.43f && !yHidden){
					yHidden = true;				
					timerBarYellow.runAction(CCFadeOut.action(0.3f));					
					consumingBar.stopAllActions();
					consumingBar.runAction(CCRepeatForever.action(CCSequence.actions(
							CCTintTo.action(0.2f, new ccColor3B(255, 0, 0)),
							CCTintTo.action(0.2f, new ccColor3B(0xA5, 0x2A, 0x2A)))));
				}

				// The bars shrink about their centre, so the centre moves left by half the width
				// lost to keep the left edge fixed. Example: content width 400 at scale 0.5 gives
				// a box of 200, moveLeft 100 and x 370, so the left edge stays at 270.
				float moveLeft = (timerBarGreen.getContentSize().width - timerBarGreen.getBoundingBox().size.width) / 2;
				timerBarGreen.setPosition((470 - moveLeft),timerBarGreen.getPosition().y);
				timerBarYellow.setPosition(timerBarGreen.getPosition());
				timerBarRed.setPosition(timerBarGreen.getPosition());
				consumingBar.setPosition(((timerBarGreen.getBoundingBox().size.width/2)+timerBarGreen.getPosition().x), timerBarGreen.getPosition().y);
			}		
		}
	}

	/**
	 * Runs after every match while tiles remain. It brings the bar back to full length with green
	 * and yellow visible, and resets the star's position and green blink.
	 */
	private void restoreBar() {
		gHidden = false;
		yHidden = false;
		timerBarYellow.setOpacity(255);
		timerBarGreen.setOpacity(255);
		timerBarGreen.setScaleX( originalScaleX);
		timerBarYellow.setScaleX(originalScaleX);
		timerBarGreen.setPosition(470, 755);
		timerBarYellow.setPosition(timerBarGreen.getPosition());
		timerBarRed.setPosition(timerBarGreen.getPosition());
		consumingBar.setPosition(((timerBarGreen.getBoundingBox().size.width/2)+timerBarGreen.getPosition().x), timerBarGreen.getPosition().y);
		consumingBar.stopAllActions();
		consumingBar.runAction(CCRepeatForever.action(CCSequence.actions(
				CCTintTo.action(0.2f, new ccColor3B(0, 255, 0)),
				CCTintTo.action(0.2f, new ccColor3B(0x22, 0x8B, 0x22)))));				
	}

	/**
	 * runTimer ticks once a second. bTimerEnable controls the counting, so pause and help stop the
	 * clock with setStateTimer and leave the schedule in place.
	 */
	public void startTimer(){		
		try
		{
			bTimerEnable = true;
			this.schedule("runTimer",1);		
		}catch(Exception e){}
	}	

	public static void setStateTimer(boolean Active){
		bTimerEnable = Active;
	}

	public void stopTimer(){
		try
		{
			this.unschedule("runTimer");
		}catch(Exception e){}
	}

	public void runTimer(float time){								
		if(bTimerEnable)seconds++;		
	}

	/**
	 * Zero-pads each part to two digits. Example: 0 hours, 7 minutes, 5 seconds gives "00:07:05".
	 */
	private String getTotalTime()
	{
		String strSec;
		String strMin;
		String strHour;		

		if(seconds< 10)strSec = "0"+String.valueOf(seconds);
		else strSec = String.valueOf(seconds);
		if(minutes<10)strMin = "0"+String.valueOf(minutes);
		else strMin = String.valueOf(minutes);
		if(hours<10)strHour = "0"+String.valueOf(hours);
		else strHour = String.valueOf(hours);

		return strHour+":"+strMin+":"+strSec;
	}

	public int getTotalPoints() {
		return totalPoints;
	}


	public void changeImageCallBack(Object sender)
	{
	}

	public void hintCallBack (Object sender)
	{
		if(Globals.bSounds){
			Context context = CCDirector.sharedDirector().getActivity();			
			SoundEngine.sharedEngine().playEffect(context, R.raw.click1);			
		}		
		findHint();
	}			

	/**
	 * The clock stops before the pause panel appears. pauseHiddenCallBack, enableTouch or the
	 * timer in closePauseDetails starts it again.
	 */
	public void pauseCallBack(Object sender)
	{			
		if(Globals.bSounds){
			Context context = CCDirector.sharedDirector().getActivity();			
			SoundEngine.sharedEngine().playEffect(context, R.raw.click1);			
		}
		setStateTimer(false);
		showPauseDetails();
	}

	public void reshuffleCallBack(Object sender)
	{							
		if(Globals.bSounds){
			Context context = CCDirector.sharedDirector().getActivity();			
			SoundEngine.sharedEngine().playEffect(context, R.raw.click1);			
		}		
		animPreReshuffle();		
	}

	public void callBack (Object sender)
	{		
	}

	/**
	 * currentLayer PAUSE_SCREEN stops tile taps and zoom, which check for GAME_LAYER. All pause
	 * parts start off-screen left and slide in over 0.7 s while fading in over 0.5 s.
	 */
	private void showPauseDetails(){
		btnPause.setIsEnabled(false);
		LetterLandFreeActivity.currentLayer = Layers.PAUSE_SCREEN;		
		gameMenu.setIsTouchEnabled(false);
		tilesMenu.setIsTouchEnabled(false);
		pauseBg = CCSprite.sprite("Buttons/U_pauseBackmenu.png");
		pauseMenuBg = CCSprite.sprite("Buttons/U_Pausemenu.png");
		pauseBg.setOpacity(0);		
		chapter = CCSprite.sprite("Numbers/U_num0" + nChapter+".png");
		minus = CCSprite.sprite("Numbers/U_minus.png");
		// The level number is drawn as two digit sprites, tens then units. Example: level 23 gives
		// U_num02 then U_num03. Levels from 40 up all use 4 as the tens digit.
		if (nLevel < 10){
			level1 = CCSprite.sprite("Numbers/U_num00.png");
			level2 = CCSprite.sprite("Numbers/U_num0"+ nLevel + ".png");
		}
		else{

			if (nLevel >= 10 && nLevel < 20) {
				level1 = CCSprite.sprite("Numbers/U_num01.png");
				level2 = CCSprite.sprite("Numbers/U_num0"+ (nLevel-10) + ".png");
			}
			else if (nLevel >= 20 && nLevel < 30){
				level1 = CCSprite.sprite("Numbers/U_num02.png");
				level2 = CCSprite.sprite("Numbers/U_num0"+ (nLevel-20)+ ".png");
			}
			else if (nLevel >= 30 && nLevel < 40){
				level1 = CCSprite.sprite("Numbers/U_num03.png");
				level2 = CCSprite.sprite("Numbers/U_num0"+ (nLevel-30)+ ".png");
			}
			else if (nLevel >= 40){
				level1 = CCSprite.sprite("Numbers/U_num04.png");
				level2 = CCSprite.sprite("Numbers/U_num0"+ (nLevel-40)+ ".png");
			}
		}

		btnPlay = CCMenuItemImage.item("Buttons/U_dragons-18.png", "Buttons/U_dragons-18.png", this, "playReturnCallBack");
		btnMenuLevel = CCMenuItemImage.item("Buttons/U_menuBtn.png", "Buttons/U_menuBtn.png", this, "levelsMenuCallBack");
		btnPlayAgain = CCMenuItemImage.item("Buttons/U_playAgainBtn.png", "Buttons/U_playAgainBtn.png", this, "playAgainCallBack");

		// The music and sound buttons swap their image pair by state, so the normal image always
		// shows the current setting.
		if(Globals.bMusic)
			btnMusic = CCMenuItemImage.item("Buttons/U_musicOnBtn.png", "Buttons/U_musicOffBtn.png", this, "musicCallBack");
		else
			btnMusic = CCMenuItemImage.item("Buttons/U_musicOffBtn.png", "Buttons/U_musicOnBtn.png", this, "musicCallBack");
		if(Globals.bSounds)
			btnSounds = CCMenuItemImage.item("Buttons/U_soundsOnBtn.png", "Buttons/U_soundsOffBtn.png", this, "soundsCallBack");
		else
			btnSounds = CCMenuItemImage.item("Buttons/U_soundsOffBtn.png", "Buttons/U_soundsOnBtn.png", this, "soundsCallBack");

		pauseMenu = CCMenu.menu(btnPlay, btnMenuLevel,btnPlayAgain, btnMusic, btnSounds);

		chapter.setScale(0.7f);
		minus.setScale(0.7f);
		level1.setScale(0.7f);
		level2.setScale(0.7f);
		pauseBg.setPosition(512, 381.5f);
		// Each pause part starts at a negative x, off the left edge, and moves to its final place
		// with the actions below.
		pauseMenuBg.setPosition(-300, 380);
		chapter.setPosition(-230, 610);
		minus.setPosition(-180, 610);
		level1.setPosition(-120, 610);
		level2.setPosition(-70, 610);
		btnPlay.setPosition(-160, 460);		
		btnMenuLevel.setPosition(-160, 123);
		btnPlayAgain.setPosition(-160, 324);
		btnMusic.setPosition(-110, 234);
		btnSounds.setPosition(-210, 234);
		pauseMenu.setPosition(0, 0);		
		addChild(pauseBg,7);
		addChild(pauseMenuBg,7);
		addChild(chapter,7);
		addChild(minus,7);
		addChild(level1,7);
		addChild(level2,7);
		addChild(pauseMenu,7);

		float timeMoveTo = 0.7f;

		pauseBg.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(512, 384)));
		pauseMenuBg.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(150, 381.5f)));
		chapter.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(70, 577)));
		minus.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(120, 577)));
		level1.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(180, 577)));
		level2.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(230, 577)));
		btnPlay.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(150, 440)));
		btnMenuLevel.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(150, 123)));
		btnPlayAgain.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(150, 304)));
		btnMusic.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(104, 214)));
		btnSounds.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(200, 214)));

		float time = 0.5f;
		pauseBg.runAction(CCFadeIn.action(time));
		pauseMenuBg.runAction(CCFadeIn.action(time));
		chapter.runAction(CCFadeIn.action(time));
		minus.runAction(CCFadeIn.action(time));
		level1.runAction(CCFadeIn.action(time));
		level2.runAction(CCFadeIn.action(time));
		btnPlay.runAction(CCFadeIn.action(time));
		btnMenuLevel.runAction(CCFadeIn.action(time));
		btnPlayAgain.runAction(CCFadeIn.action(time));
		btnMusic.runAction(CCFadeIn.action(time));
		btnSounds.runAction(CCFadeIn.action(time));
	}

	/**
	 * Slides and fades the pause parts back off to the left over 0.7 s. The move on btnSounds ends
	 * with pauseHiddenCallBack, which removes the panel, gives back input and restarts the clock.
	 */
	public void playReturnCallBack(Object sender)
	{
		float timeMoveTo = 0.7f;

		pauseBg.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(512, 384)));		
		pauseMenuBg.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-150, 381.5f)));		
		chapter.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-230, 600)));
		minus.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-180, 600)));
		level1.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-120, 600)));
		level2.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-70, 600)));
		btnPlay.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-160, 460)));
		btnMenuLevel.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-210, 123)));
		btnPlayAgain.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-110, 320)));
		btnMusic.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-200, 210)));
		CCCallFuncN hiddenAction = CCCallFuncN.action(this, "pauseHiddenCallBack");
		// Only this move carries the follow-up call, so the cleanup happens once, when the last
		// slide ends.
		btnSounds.runAction(
				CCSequence.actions(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-120, 210)), hiddenAction));

		float time = 0.7f;
		pauseBg.runAction(CCFadeOut.action(time));
		pauseMenuBg.runAction(CCFadeOut.action(time));
		chapter.runAction(CCFadeOut.action(time));
		minus.runAction(CCFadeOut.action(time));
		level1.runAction(CCFadeOut.action(time));
		level2.runAction(CCFadeOut.action(time));
		btnPlay.runAction(CCFadeOut.action(time));
		btnMenuLevel.runAction(CCFadeOut.action(time));
		btnPlayAgain.runAction(CCFadeOut.action(time));
		btnMusic.runAction(CCFadeOut.action(time));
		btnSounds.runAction(CCFadeOut.action(time));

		if(Globals.bSounds){
			Context context = CCDirector.sharedDirector().getActivity();			
			SoundEngine.sharedEngine().playEffect(context, R.raw.click1);			
		}
	}

	/**
	 * Restores input, removes the pause nodes, resumes the timer and sets currentLayer back to
	 * GAME_LAYER.
	 */
	public void pauseHiddenCallBack(Object sender){
		btnPause.setIsEnabled(true);
		gameMenu.setIsTouchEnabled(true);
		tilesMenu.setIsTouchEnabled(true);
		pauseBg.removeFromParentAndCleanup(true);
		pauseMenuBg.removeFromParentAndCleanup(true);
		pauseMenu.removeFromParentAndCleanup(true);		
		chapter.removeFromParentAndCleanup(true);
		minus.removeFromParentAndCleanup(true);
		level1.removeFromParentAndCleanup(true);
		level2.removeFromParentAndCleanup(true);
		setStateTimer(true);
		LetterLandFreeActivity.currentLayer = Layers.GAME_LAYER;		
	}

	/**
	 * Static copy of pauseHiddenCallBack's cleanup, so hidePauseScreen can call it without a
	 * layer.
	 */
	private static void enableTouch(){
		btnPause.setIsEnabled(true);
		gameMenu.setIsTouchEnabled(true);
		tilesMenu.setIsTouchEnabled(true);
		pauseBg.removeFromParentAndCleanup(true);
		pauseMenuBg.removeFromParentAndCleanup(true);
		pauseMenu.removeFromParentAndCleanup(true);		
		chapter.removeFromParentAndCleanup(true);
		minus.removeFromParentAndCleanup(true);
		level1.removeFromParentAndCleanup(true);
		level2.removeFromParentAndCleanup(true);
		setStateTimer(true);
		LetterLandFreeActivity.currentLayer = Layers.GAME_LAYER;		
	}	

	/**
	 * Static, so it can be called without the layer. enableTouch runs 500 ms later on the render
	 * thread, queued there by a java.util.Timer.
	 */
	public static void hidePauseScreen()
	{
		float timeMoveTo = 0.7f;

		pauseBg.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(512, 381.5f)));		
		pauseMenuBg.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-150, 380)));		
		chapter.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-230, 600)));
		minus.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-180, 600)));
		level1.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-120, 600)));
		level2.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-70, 600)));
		btnPlay.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-160, 460)));
		btnMenuLevel.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-210, 123)));
		btnPlayAgain.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-110, 320)));    	
		btnMusic.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-200, 210)));
		btnSounds.runAction(
				CCSequence.actions(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-120, 210))));


		float time = 0.7f;
		pauseBg.runAction(CCFadeOut.action(time));
		pauseMenuBg.runAction(CCFadeOut.action(time));
		chapter.runAction(CCFadeOut.action(time));
		minus.runAction(CCFadeOut.action(time));
		level1.runAction(CCFadeOut.action(time));
		level2.runAction(CCFadeOut.action(time));
		btnPlay.runAction(CCFadeOut.action(time));		
		btnMenuLevel.runAction(CCFadeOut.action(time));
		btnPlayAgain.runAction(CCFadeOut.action(time));    	
		btnMusic.runAction(CCFadeOut.action(time));
		btnSounds.runAction(CCFadeOut.action(time));

		// 500 ms is shorter than the 0.7 s slide, so the panel is removed and input comes back
		// before the slide has finished.
		Timer buttonTimer = new Timer();    	
		buttonTimer.schedule(new TimerTask() {			
			@Override
			public void run() {					
				CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() { public void run() {
				enableTouch();
				}});
			}
		}, 500);    	        	
	}


	public void helpCallBack(Object sender)
	{			
		if(Globals.bSounds){
			Context context = CCDirector.sharedDirector().getActivity();			
			SoundEngine.sharedEngine().playEffect(context, R.raw.click1);			
		}
		showHelp();		
	}

	/**
	 * Input for the board is turned off in every way: zoom, help button, side menu, tile menu and
	 * the layer. The clock is held, and the help layer goes in at z 503, above the bar sprites at
	 * 500 to 502.
	 */
	private void showHelp()
	{					
		ZoomLayer.enableZoom = false;
		btnHelp.setIsEnabled(false);
		gameMenu.setIsTouchEnabled(false);		
		tilesMenu.setIsTouchEnabled(false);
		setIsTouchEnabled(false);
		setStateTimer(false);		
		helpScreen = new HelpScreen();						
		helpScreen.setPosition(CGPoint.ccp(0,0));    	
		helpScreen.setOnCloseListener(new HelpScreen.OnCloseListener() {

			@Override
			public void OnClose() {				
				closeHelp();				
			}
		});		
		addChild(helpScreen,503);
		helpScreen.showContent();
	}

	/**
	 * Reverses showHelp: clock on, help button and both menus on, help layer removed, currentLayer
	 * back to GAME_LAYER and zoom on.
	 */
	public void closeHelp()
	{			
		setStateTimer(true);			
		btnHelp.setIsEnabled(true);
		gameMenu.setIsTouchEnabled(true);
		tilesMenu.setIsTouchEnabled(true);		
		setIsTouchEnabled(false);
		helpScreen.removeFromParentAndCleanup(true);
		LetterLandFreeActivity.currentLayer = Layers.GAME_LAYER;		
		ZoomLayer.enableZoom = true;
	}

	/**
	 * Switches to the menu track and deletes the saved board rows, so this level is not resumed
	 * later, before fading to level selection for the same chapter.
	 */
	public void levelsMenuCallBack(Object sender)
	{			    	
		if(Globals.bSounds){
			Context context = CCDirector.sharedDirector().getActivity();			
			SoundEngine.sharedEngine().playEffect(context, R.raw.click1);			
		}
		if(Globals.bMusic && !Globals.SilentMode){
			ESMusicPlayer.stopMusic();
			ESMusicPlayer.startMusic(R.raw.menu);
		}		
		Globals.bGameScreenShowed = false;		
		SQLiteDB.deleteAllRowsTileGame(SQLiteDB.db);
		LetterLandFreeActivity.replaceSceneFade(LevelSelectionLayer.scene(nChapter));		
	}	

	/**
	 * A CCMenuItemImage keeps the images it was made with, so the button is swapped for a new one
	 * with the other image pair at the same position and put back into pauseMenu. The new setting
	 * is saved under "Music".
	 */
	public void musicCallBack(Object sender)
	{
		if(Globals.bSounds){
			Context context = CCDirector.sharedDirector().getActivity();			
			SoundEngine.sharedEngine().playEffect(context, R.raw.click1);			
		}
		CGPoint position = btnMusic.getPosition();
		btnMusic.removeFromParentAndCleanup(true);			
		// Flips the flag, but SilentMode forces music off whatever the toggle gives.
		Globals.bMusic = Globals.bMusic ? false : true;
		if(Globals.SilentMode)
			Globals.bMusic = false;
		if(Globals.bMusic){
			btnMusic = CCMenuItemImage.item("Buttons/U_musicOnBtn.png", "Buttons/U_musicOffBtn.png", this, "musicCallBack");
			ESMusicPlayer.startMusic(R.raw.game);
		}
		else{
			btnMusic = CCMenuItemImage.item("Buttons/U_musicOffBtn.png", "Buttons/U_musicOnBtn.png", this, "musicCallBack");
			ESMusicPlayer.pauseMusic();
		}		
		btnMusic.setPosition(position);
		pauseMenu.addChild(btnMusic,7);		
		
		GameScreenLayer.settings = CCDirector.theApp.getSharedPreferences("LetterLandMHDFree", Context.MODE_PRIVATE);    	    	
		SharedPreferences.Editor editor =  GameScreenLayer.settings.edit();    	
		editor.putBoolean("Music", Globals.bMusic);    	
		editor.commit();
	}

	/**
	 * The click plays with the old setting, so turning sounds off still clicks once. The result is
	 * saved under "Sounds", and SilentMode forces it off.
	 */
	public void soundsCallBack(Object sender)
	{
		if(Globals.bSounds){
			Context context = CCDirector.sharedDirector().getActivity();			
			SoundEngine.sharedEngine().playEffect(context, R.raw.click1);			
		}
		CGPoint position = btnSounds.getPosition();
		btnSounds.removeFromParentAndCleanup(true);			
		Globals.bSounds = Globals.bSounds ? false : true;
		if(Globals.SilentMode)
			Globals.bSounds = false;

		if(Globals.bSounds){
			btnSounds = CCMenuItemImage.item("Buttons/U_soundsOnBtn.png", "Buttons/U_soundsOffBtn.png", this, "soundsCallBack");    		
		}
		else{
			btnSounds = CCMenuItemImage.item("Buttons/U_soundsOffBtn.png", "Buttons/U_soundsOnBtn.png", this, "soundsCallBack");
		}		
		btnSounds.setPosition(position);
		pauseMenu.addChild(btnSounds,7);
		
		GameScreenLayer.settings = CCDirector.theApp.getSharedPreferences("LetterLandMHDFree", Context.MODE_PRIVATE);    	
		SharedPreferences.Editor editor =  GameScreenLayer.settings.edit();    	
		editor.putBoolean("Sounds", Globals.bSounds);    	
		editor.commit();
	}		

	/**
	 * A saved game is read from the first cursor row: column 3 seconds, 4 to 6 grid size, 7 score,
	 * 8 hints used. readFile then recomputes nCols, nRows and nLevels from the layout file, and
	 * loadSavedGame swaps the slot list for the saved tiles, so only the file's grid size is kept.
	 */
	private void beginGame(Cursor cSavedInfo)
	{			
		if(cSavedInfo!=null)
		{				
			if(cSavedInfo.moveToFirst())
			{									
				nCols = cSavedInfo.getInt(4);
				nRows = cSavedInfo.getInt(5);
				nLevels = cSavedInfo.getInt(6);
				seconds = cSavedInfo.getInt(3);
				totalPoints = cSavedInfo.getInt(7);
				hintCounter = cSavedInfo.getInt(8);
			}
			cSavedInfo.close();
			readFile();
			loadSavedGame();
		}else
		{
			// New game: the clock starts at zero, the deck is built, slots are read and pictures
			// are dealt.
			seconds = 0;	
			initPictures();
			readFile();		
			randomPictures();			
		}
		layoutPictures();		
	}	

	/**
	 * Chapters 1 and 2 take the first 42 upper-case names, chapter 3 the first 42 lower-case ones,
	 * and any other chapter 68 mixed-case names. These counts match the picture numbers
	 * initPictures can produce for each case.
	 */
	private void getImagesForChapter(int Chapter){		
		switch(Chapter){
		case 1:
		case 2:
			ivory_picture_name = new String[42];
			for(int nCount = 0; nCount < 42 ; nCount++){
				ivory_picture_name[nCount] = LoadPictures.all_upper_picture_names[nCount];
			}	        
			break;
		case 3:
			ivory_picture_name = new String[42];
			for(int nCount = 0; nCount < 42 ; nCount++){
				ivory_picture_name[nCount] = LoadPictures.all_lower_picture_names[nCount];
			}   	        
			break;
		default:
			ivory_picture_name = new String[68];
			for(int nCount = 0; nCount < 68; nCount++){
				ivory_picture_name[nCount] = LoadPictures.mixed_case_picture_names[nCount];
			}
		break;
		}    	
	}

	/**
	 * Builds a deck of 144 tiles. For chapters below 4, tiles 0 to 7 each have their own picture,
	 * with match values 0,0,0,0,1,1,1,1, and the remaining 136 come in 34 groups of four identical
	 * pictures, 8 to 41, with match values 2 to 35.
	 */
	private void initPictures()
	{				
		if(nChapter < 4)
		{
			int t;
			for( t = 0; t < 8; t++)
			{
				_pictures[t] = t;
				//2 blocks of pictures 0,0,0,0,1,1,1,1
				_matches[t] = t / 4;   
			}

			int cur_picture = 8;
			int cur_match = 2;

			// Example: t = 8 fills entries 8 to 11 with picture 8 and match 2, and t = 140 fills
			// 140 to 143 with picture 41 and match 35.
			for( t = 8; t < 144; t += 4)
			{
				for (int j = 0; j < 4; j++)
				{
					_pictures[t + j] = cur_picture;
					_matches[t + j] = cur_match;
				}
				cur_picture++;
				cur_match++;
			}
				    	
		}else
		{
			int t;   			

			for( t = 0; t < 8; t++)
			{
				_pictures[t] = t;
				//2 blocks of pictures 0,0,0,0,1,1,1,1
				_matches[t] = t / 4;
				// From chapter 4, _position gives tiles 0 to 7 their own values and each later
				// group of four one shared value, 8 to 41. compareTiles matches on this value and
				// not on the picture.
				_position[t] = t;
			}	//The first eight tiles are shared by all puzzles

			int cur_picture = 8;
			int cur_match = 2;
			int cur_position = 8;
			int n = 8;   			
			int count = 0;

			for( t = 8; t < 144; t += 4)
			{
				for (int j = 0; j < 4; j++)
				{
					_position[t + j] = cur_position;
				}
				cur_position++;
			}				

			// Below entry 112 each group of four alternates two neighbouring pictures. Tracing t =
			// 8: n = 8 gives picture 8, then 9, 8, 9, count reaches 3 and cur_picture goes up
			// twice, so t = 12 holds 10, 11, 10, 11. The 26 groups from 8 to 108 use pictures 8 to
			// 59.
			for( t = 8; t < 144; t += 4)
			{
				for (int j = 0; j < 4; j++)
				{
					if(t < 112){
						n = n % 2;
						if(n == 1){
							n++;
							_pictures[t + j] = cur_picture + 1;	
							_matches[t + j] = cur_match;	
						}else{
							n++;
							_pictures[t + j] = cur_picture;	
							_matches[t + j] = cur_match;	
						}

						if (count > 2){
							cur_picture++;				
							count = 0;
						}else{
							count++;
						}   					
					}else{
						// The last 8 groups, from entry 112, each use one picture, 60 to 67, which
						// gives the 68 mixed-case names.
						_pictures[t + j] = cur_picture;
						_matches[t + j] = cur_match;
					}   				
				}
				cur_picture++;
				cur_match++;
			}    			
		}
	}

	/**
	 * Reads "PuzzleLayouts/<chapter>-<level>", skips its first line, and adds one slot per
	 * non-empty line, keeping the largest row, column and level. On an error the message is
	 * printed and the slots read so far remain.
	 */
	private void readFile()
	{
		nRows = 0;
		nCols = 0;
		nLevels = 0;
		try {			
			InputStream file =  CCDirector.sharedDirector().getActivity().getAssets().open("PuzzleLayouts/"+nChapter + "-" + nLevel);
			InputStreamReader reader = new InputStreamReader(file);
			BufferedReader buffreader= new BufferedReader(reader);			

			// the first line is skipped
			String line = buffreader.readLine();		
			while((line = buffreader.readLine())!=null)
			{
				if(line.length()>0)
				{

					// Each line holds row, column and level, split at the first and last space.
					// Example: "  4 10 2 " trims to "4 10 2" and gives row 4, column 10, level 2;
					// any extra spaces around the middle field are removed by replace before
					// parsing.
					String temp = line.trim(); // delete all spaces right and left
					int nFirstSpace = temp.indexOf(" ");
					int nLastSpace = temp.lastIndexOf(" ");

					String strRow = temp.substring(0, nFirstSpace);
					String strCol = temp.substring(nFirstSpace + 1, nLastSpace);
					String strLevel = temp.substring(nLastSpace + 1);

					int nRow = Integer.parseInt(strRow.replace(" ", "") );
					int nCol = Integer.parseInt(strCol.replace(" ", "") );					
					int nLevel = Integer.parseInt(strLevel.replace(" ", "") );

					if( nRows < nRow) nRows = nRow;
					if( nCols < nCol) nCols = nCol; 
					if( nLevels < nLevel) nLevels = nLevel;

					tilesInfoArray.add(new TileInfo(nCol, nRow, nLevel) );
				}
			}			
			 file.close();			
		} catch (Exception e) {
			String strEx = e.getMessage();
			System.out.print(strEx);
		}
	}	

	/**
	 * With range = end-start+1, ceil(random*range) lies in 0..range and the remainder folds range
	 * back to 0, so the result is 0..range-1 and start is not added. Example: start 0, end 4,
	 * random 0.73 gives ceil(3.65) = 4. When range is 0 the double remainder is NaN and the cast
	 * gives 0.
	 */
	private int rand (int start, int end)
	{
		return (int)(Math.ceil(Math.random()*(end-start+1)) % (end-start+1));
	}

	/**
	 * Deals the deck onto the layout through a shuffled index list. number, match and number2 are
	 * all taken from the same deck entry, so a slot keeps a consistent picture and group.
	 */
	private void randomPictures()
	{
		int ntiles = tilesInfoArray.size();

		//Permute the tile indices
		int permuted_tiles[] = new int[ntiles];            	

		for (int i = 0; i < ntiles; ++i)
		{
			permuted_tiles[i] = i;
		}

		for (int i = ntiles - 1; i > 0; --i)
		{
			// rand(i+1, ntiles-1) returns 0..ntiles-i-2, so slot i swaps with a slot from the
			// front of the list. For i = ntiles-1 the range is 0 and the swap partner is slot 0.
			int j = rand(i+1, ntiles-1);
			int tmp = permuted_tiles[i]; permuted_tiles[i] = permuted_tiles[j]; permuted_tiles[j] = tmp;
		}

		//Assign to each tile a card value based on the selected permutation
		for (int i = 0; i < ntiles; ++i)
		{
			TileInfo tile1 = tilesInfoArray.get(i);
			// Deck entries are read only up to ntiles-1, so a layout with more than 144 slots
			// would run past the arrays.
			tile1.number = _pictures[permuted_tiles[i]];
			tile1.match = _matches[permuted_tiles[i]];
			tile1.number2 = _position[permuted_tiles[i]];

		}        	      
	}

	private void layoutPictures()
	{   	
		// Tile images come from the pieces sprite sheet, and each tile takes its frame by file
		// name from the frame cache.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("pieces.plist");
		spriteSheetTiles = CCSpriteSheet.spriteSheet("pieces.png");
		// Tiles are two grid units apart, so the count across is nCols/2+1. Example: nCols 28
		// gives 15 tiles.
		nTilesCols = (nCols/2) + 1;	
		nTilesRows = (nRows/2) + 1;	
		float width = (nTilesCols * 82) - (nTilesCols * 5);
		float heigth = (nTilesRows * 102) - (nTilesRows * 5);    	

		float xSpacing = 35;
		float ySpacing = 45;

		// Shrink the tile spacing in 5% steps until the board fits in 900 x 700

		float xScale = 1;
		float yScale = 1;

		float levelXSpacing = 5;
		float levelySpacing = 7;		
		// Steps the spacing down from full size in 0.05 steps until the board fits within 900 x
		// 700, with y spacing 1.2 times the x factor. Example: 15 columns and 4 levels gives a
		// width of 1070 at 1.0, 912.5 at 0.85 and 860 at 0.8. If no step fits, the scales stay 1
		// while the spacing keeps the last value tried.
		for(float fScale = 1; fScale >=0; fScale-=0.05f){
			xSpacing = 35*fScale;
			ySpacing = 45*(1.2f*fScale);

			width = (2*xSpacing)*nTilesCols + nLevels*levelXSpacing;
			heigth = (2*ySpacing)*nTilesRows + (nLevels*levelXSpacing);
			if(width < 900 && heigth < 700)
			{
				xScale = fScale;
				yScale = fScale * (1.2f);
				break;
			}
		}

		// Centres the board in a 945-wide area and moves it right by the total level offset,
		// because each level is drawn further left. nY is the top edge, worked out from the 768
		// height and moved down by the level offsets.
		float nX = ((945 - width)/2) + (nLevels*levelXSpacing);
		float nY =	740 - (((768-heigth)/2)+(nLevels*levelySpacing));   	
		tilesMenu = CCMenu.menu();		
		tilesMenu.setPosition(0, 0);
		addChild(tilesMenu, 5);

		// Levels go bottom to top, columns left to right and rows from the highest number down.
		// Tiles on one level share a z order, so the order they are added decides which overlaps
		// which, and locateTilePrevious keeps that order.
		for(int nZ = 0; nZ <=nLevels; nZ++)
		{
			for(int nC = 0; nC <= nCols; nC++)
			{
				for(int nR = nRows; nR >= 0; nR--)	
				{   					
					locateTilePrevious(nC, nR, nZ, nX, nY, xSpacing, ySpacing, levelXSpacing, levelySpacing,xScale,yScale);
				}
			}
		}

		// Collision is worked out only after every tile exists. A resumed game that has already
		// used three hints gets its hint button hidden here.
		updateCollition();
		tilesMenu.setAnchorPoint(0.5f, 0.5f);
		scoreLabel.cleanup();
		scoreLabel.setString(""+totalPoints);
		startTimer();
		if(hintCounter == 3){
			btnHint.setIsEnabled(false);
			btnHint.setOpacity(0);
		}
		this.schedule("reduceBarPerSecond", 0.1f);    
	}

	/**
	 * Before a tile is placed, its left neighbour two columns away and the three tiles two rows
	 * up, at the same or an adjacent column, on the same level are placed first, so later tiles
	 * draw over them. locateTile skips slots already marked bLocated, so reaching a slot twice
	 * does no harm.
	 */
	private void locateTilePrevious(int nC, int nR, int nZ, float nX, float nY, float xSpacing, float ySpacing, float levelXSpacing, float levelySpacing, float xScale, float yScale){
		int nIndex = findTile(nC, nR, nZ);
		if(nIndex>=0)
		{
			int ncTmp,nrTmp;
			ncTmp = nC - 2; nrTmp=nR;
			if(findTile(ncTmp,nrTmp,nZ)>=0)//Tile at the left
			{
				locateTilePrevious(ncTmp,nrTmp,nZ,nX, nY, xSpacing, ySpacing, levelXSpacing, levelySpacing,xScale,yScale);    					
			}

			ncTmp = nC - 1; nrTmp=nR + 2;	
			if(findTile(ncTmp,nrTmp,nZ)>=0)//Tile up and left
			{
				locateTilePrevious(ncTmp,nrTmp,nZ,nX, nY, xSpacing, ySpacing, levelXSpacing, levelySpacing,xScale,yScale);
			}

			ncTmp = nC; nrTmp=nR + 2;
			if(findTile(ncTmp,nrTmp,nZ)>=0) //Tile up
			{
				locateTilePrevious(ncTmp,nrTmp,nZ,nX, nY, xSpacing, ySpacing, levelXSpacing, levelySpacing,xScale,yScale);
			}

			ncTmp = nC + 1; nrTmp=nR + 2;
			if(findTile(ncTmp,nrTmp,nZ)>=0) //Tile up and right
			{
				locateTilePrevious(ncTmp,nrTmp,nZ,nX, nY, xSpacing, ySpacing, levelXSpacing, levelySpacing,xScale,yScale);
			}

			//No more searching lets place the card on the correct spot
			locateTile(nC,nR,nZ,nX, nY, xSpacing, ySpacing, levelXSpacing, levelySpacing,xScale,yScale);
		}    	   	    
	}

	/**
	 * Screen position = (nX + col*xSpacing - level*levelXSpacing, nY - (nRows-row)*ySpacing +
	 * level*levelySpacing). Example: nX 100, column 4, spacing 28, level 1 gives x = 100+112-5 =
	 * 207, so higher levels sit up and to the left. Each tile starts at (512,850) and flies in
	 * over 0.8 s.
	 */
	private void locateTile(int nC, int nR, int nZ, float nX, float nY, float xSpacing, float ySpacing, float levelXSpacing, float levelySpacing, float xScale, float yScale){
		CGPoint initPos = CGPoint.ccp(512, 850);
		CGPoint finalPos = new CGPoint();
		//Find the tile in the original array

		int nIndex = findTile(nC, nR, nZ);		
		if(nIndex >= 0)
		{			
			if((tilesInfoArray.get(nIndex).bLocated == false))
			{				
				tilesInfoArray.get(nIndex).bLocated = true;
				int nCol = tilesInfoArray.get(nIndex).nCol;
				int nRow = tilesInfoArray.get(nIndex).nRow;
				int nZLevel = tilesInfoArray.get(nIndex).nLevel;
				float xPos = nX + (nCol *  xSpacing) - (nZLevel * levelXSpacing);	
				//y axis is inverted, so it has to be uncomputed  ( "|-(...)|")
				float yPos = nY - ((nRows - nRow) * ySpacing) + (nZLevel * levelySpacing);    				
				finalPos = CGPoint.ccp(xPos, yPos);

				String strImage = ivory_picture_name[tilesInfoArray.get(nIndex).number] + ".png";    	     			
				CCSprite sprite = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strImage));
				Tile tmp = new Tile(sprite, this, "tilesCallBack");    	     			    
				tmp.setInfo(tilesInfoArray.get(nIndex).nCol, tilesInfoArray.get(nIndex).nRow, tilesInfoArray.get(nIndex).nLevel, strImage);
				tmp.number = tilesInfoArray.get(nIndex).number;
				tmp.match = tilesInfoArray.get(nIndex).match;
				tmp.number2 = tilesInfoArray.get(nIndex).number2;				
				tmp.setScaleX(xScale);
				tmp.setScaleY(yScale);
				tmp.setPosition(initPos);								
				// z order equals the layout level, so upper levels always draw over lower ones.
				tilesMenu.addChild(tmp, nZLevel);    	     					

				tmp.runAction(CCMoveTo.action(0.8f,finalPos));
			}
		}	  
	}

	/**
	 * Enables every live tile, then disables the blocked ones and collects the rest into
	 * unblockArray. It reads the live menu, so removed tiles no longer block anything.
	 */
	public void updateCollition()
	{   	
		List<CCNode> list = tilesMenu.getChildren();
		unblockArray.clear();
		for(int nIndex = 0; nIndex < list.size(); nIndex++)
		{
			Tile first = (Tile)list.get(nIndex);
			first.setIsEnabled(true);
			// Blocked sideways when the same level has a tile two columns left and one two columns
			// right, each at a row offset of -1, 0 or +1; the nine conditions cover all nine pairs
			// of offsets.
			if( ( (findTileByLocation(first.nRow, first.nCol-2, first.nLevel) == true) && (findTileByLocation(first.nRow, first.nCol+2, first.nLevel) == true) )
					|| ( (findTileByLocation(first.nRow-1, first.nCol-2, first.nLevel) == true) && (findTileByLocation(first.nRow-1, first.nCol+2, first.nLevel) == true))    			
					|| ( (findTileByLocation(first.nRow + 1, first.nCol-2, first.nLevel) == true) && (findTileByLocation(first.nRow + 1, first.nCol+2, first.nLevel) == true))
					|| ( (findTileByLocation(first.nRow + 1, first.nCol-2, first.nLevel) == true) && (findTileByLocation(first.nRow, first.nCol+2, first.nLevel) == true))
					|| ( (findTileByLocation(first.nRow-1, first.nCol-2, first.nLevel) == true) && (findTileByLocation(first.nRow, first.nCol+2, first.nLevel) == true))
					|| ( (findTileByLocation(first.nRow, first.nCol-2, first.nLevel) == true) && (findTileByLocation(first.nRow + 1, first.nCol+2, first.nLevel) == true) )
					|| ( (findTileByLocation(first.nRow, first.nCol-2, first.nLevel) == true) && (findTileByLocation(first.nRow-1, first.nCol+2, first.nLevel) == true))   
					|| ( (findTileByLocation(first.nRow + 1, first.nCol-2, first.nLevel) == true) && (findTileByLocation(first.nRow-1, first.nCol+2, first.nLevel) == true)) 
					|| ( (findTileByLocation(first.nRow-1, first.nCol-2, first.nLevel) == true) && (findTileByLocation(first.nRow + 1, first.nCol+2, first.nLevel) == true))
					)
			{
				first.setIsEnabled(false);
			}

			// Blocked from above when the next level has a tile within one row and one column, any
			// of the nine cells. Tiles on the top level skip this check.
			if(first.nLevel < nLevels){ 
				//Check for upper rows    				
				if(findTileByLocation(first.nRow, first.nCol-1, first.nLevel+1) == true){ //Left
					first.setIsEnabled(false);
				}else if(findTileByLocation(first.nRow, first.nCol+1, first.nLevel+1) == true){ //Right   
					first.setIsEnabled(false);
				}else if(findTileByLocation(first.nRow - 1, first.nCol, first.nLevel+1) == true){ //UP
					first.setIsEnabled(false);
				}else if(findTileByLocation(first.nRow + 1, first.nCol, first.nLevel+1) == true){ //Down
					first.setIsEnabled(false);
				}else if(findTileByLocation(first.nRow - 1, first.nCol - 1, first.nLevel+1) == true){ //Up - Left
					first.setIsEnabled(false);
				}else if(findTileByLocation(first.nRow - 1, first.nCol + 1, first.nLevel+1) == true){ //Up - Right 
					first.setIsEnabled(false);
				}else if(findTileByLocation(first.nRow + 1, first.nCol - 1, first.nLevel+1) == true){ //Down - Left
					first.setIsEnabled(false);
				}else if(findTileByLocation(first.nRow + 1, first.nCol + 1, first.nLevel+1) == true){ //Down - Right
					first.setIsEnabled(false);
				}else if(findTileByLocation(first.nRow, first.nCol , first.nLevel+1) == true){
					first.setIsEnabled(false);
				}
			}

			//If it is not blocked, add it to the unblocked list
			if(first.isEnabled()){
				unblockArray.add(first);
			}
		}		
	}

	/**
	 * Only stops the pulse. tileHint1 and tileHint2 keep their values, so findHint can show the
	 * same pair again without using up another hint.
	 */
	private void clearHint()
	{   	
		if(tileHint1 != null && tileHint2!= null)
		{
			tileHint1.stopAnim();
			tileHint2.stopAnim();
		}    
	}

	/**
	 * Linear scan of the live menu with its arguments in row, column, level order, unlike
	 * findTile. updateCollition calls it up to 27 times per tile, so a full pass grows with the
	 * square of the tile count.
	 */
	private boolean findTileByLocation(int Row, int Col, int Level)
	{		
		boolean bResult = false;
		List<CCNode> list = tilesMenu.getChildren();
		for(int nIndex = 0; nIndex < list.size(); nIndex++)
		{
			if( (Level == ((Tile)list.get(nIndex)).nLevel) && (Row == ((Tile)list.get(nIndex)).nRow) && (Col == ((Tile)list.get(nIndex)).nCol) )
			{				
				bResult = true;
				break;
			}
		}

		return bResult;
	}

	/**
	 * Index of the first slot with these coordinates in tilesInfoArray, or -1. Its arguments are
	 * in column, row, level order.
	 */
	private int findTile(int Col, int Row, int Level) {
		int nResult = -1;
		for(int nIndex = 0; nIndex < tilesInfoArray.size(); nIndex++)
		{
			if( (tilesInfoArray.get(nIndex).nCol == Col) && (tilesInfoArray.get(nIndex).nRow == Row) && (tilesInfoArray.get(nIndex).nLevel == Level) )
			{
				nResult = nIndex;
				break;
			}
		}

		return nResult;
	}

	/**
	 * Taps count only while the board is in play (currentLayer GAME_LAYER) and no pair is flying out.
	 */
	public void tilesCallBack(Object sender)
	{   			
		try{
			if (LetterLandFreeActivity.currentLayer == Layers.GAME_LAYER){
				if(bRemoved)
				{    			
					clearHint();    			
					// Tapping with nothing pending but firstSelectedTile still set happens after a
					// mismatch, when selectedCallBack kept the last tile selected; that tap is
					// then treated as the second of a pair.
					if(nCountSelTiles == 0)
					{
						nCountSelTiles = 1;
						if(firstSelectedTile == null)
						{    					
							firstSelectedTile = (Tile)sender;						
							firstSelectedTile.setOpacity(125);									
							// A first pick outside the hinted pair sets both hint tiles back to
							// full opacity.
							if(tileHint1 != null && firstSelectedTile != tileHint1 && firstSelectedTile != tileHint2)
							{
								tileHint1.setOpacity(255);
								tileHint2.setOpacity(255);
							}
						}
						else
						{
							secondSelectedTile = (Tile)sender;
							//Check if the same tile is selected a second time
							int tag1 = firstSelectedTile.hashCode();
							int tag2 = secondSelectedTile.hashCode();
							if(tag1 == tag2){
								firstSelectedTile.setOpacity(255);
								firstSelectedTile = null;
							}else{																		
								// Taps stay off during the 0.2 s tint to white, which changes
								// nothing visible and serves as a delay before selectedCallBack
								// compares the pair.
								tilesMenu.setIsTouchEnabled(false);				
								bTilesLocked = true;
								CCCallFuncN function = CCCallFuncN.action(this, "selectedCallBack");
								CCSequence seq = CCSequence.actions(CCTintTo.action(0.2f, new ccColor3B(255, 255, 255)), function);							
								secondSelectedTile.setOpacity(255);
								secondSelectedTile.runAction(seq);
							}
							nCountSelTiles = 0;
						}
					}else if(nCountSelTiles == 1)
					{
						secondSelectedTile = (Tile)sender;
						//Check if the same tile is selected a second time
						int tag1 = firstSelectedTile.hashCode();
						int tag2 = secondSelectedTile.hashCode();
						if(tag1 == tag2){
							firstSelectedTile.setOpacity(255);
							firstSelectedTile = null;
						}else{										
							tilesMenu.setIsTouchEnabled(false);				
							bTilesLocked = true;
							CCCallFuncN function = CCCallFuncN.action(this, "selectedCallBack");
							CCSequence seq = CCSequence.actions(CCTintTo.action(0.2f, new ccColor3B(255, 255, 255)), function);							
							secondSelectedTile.setOpacity(255);
							secondSelectedTile.runAction(seq);		
						}						
						nCountSelTiles = 0;
					}			
				}
			}
		}catch(Exception e){
			Log.v("GameScreen","TilesCallBack: error en seleccion " + e.getMessage());
		}
	}        	    

	/**
	 * Sets the sender tile to half opacity.
	 */
	public void setAlphaCallBack(Object sender)
	{
		((Tile)sender).setOpacity(127);
	}
	
	
	/**
	 * Below chapter 4 it compares number: any two of 0 to 3 match, any two of 4 to 7 match, and 8
	 * and above must be equal. From chapter 4 it compares number2 the same way, so two different
	 * pictures in one deck group match. Example: pictures 8 and 9 both carry position 8. nTileGame
	 * keeps the value compared.
	 */
	private boolean compareTiles(int chapter) {
		int nTile1Image = firstSelectedTile.number;
		int nTile2Image = secondSelectedTile.number;
		boolean bRemove = false;    	

		if(chapter < 4)
		{
			if (nTile1Image < 8 && nTile2Image < 8)
			{
				if ((nTile1Image >= 0 && nTile1Image <= 3) && (nTile2Image >= 0 && nTile2Image <= 3))
				{				
					bRemove = true;
				}
				else if (nTile1Image >= 4 && nTile1Image <= 7 && nTile2Image >= 4 && nTile2Image <= 7)
				{				
					bRemove = true;
				}
				else
				{
					bRemove = false;
				}
			}else if (nTile1Image >= 8 && nTile2Image >= 8)
			{			
				if (nTile1Image == nTile2Image) 
				{			
					bRemove = true;
				}
				else
				{			
					bRemove = false;
				}
			}
			else
			{			
				bRemove = false;
			}			
		}else
		{
			nTile1Image = firstSelectedTile.number2;
			nTile2Image = secondSelectedTile.number2;
			if (nTile1Image < 8 && nTile2Image < 8)
			{
				if ((nTile1Image >= 0 && nTile1Image <= 3) && (nTile2Image >= 0 && nTile2Image <= 3))
				{				
					bRemove = true;
				}
				else if (nTile1Image >= 4 && nTile1Image <= 7 && nTile2Image >= 4 && nTile2Image <= 7)
				{				
					bRemove = true;
				}
				else if(nTile1Image >= 60 && nTile2Image <= 67)
				{
					if (nTile1Image == nTile2Image) 
					{			
						bRemove = true;
					}
				}
				else
				{
					bRemove = false;
				}
			}else if (nTile1Image >= 8 && nTile1Image < 42 && nTile2Image >= 8 && nTile2Image < 42)
			{			
				if (nTile1Image == nTile2Image) 
				{			
					bRemove = true;
				}
				else
				{			
					bRemove = false;
				}
			}
			else
			{			
				bRemove = false;
			}
		}        		
		nTileGame = nTile1Image;
		return bRemove;
	}

	
	/**
	 * Clears the lock set in tilesCallBack, then either removes the matched pair or keeps the
	 * later tile selected.
	 */
	public void selectedCallBack(Object sender)
	{
		bTilesLocked = false;
		boolean bRemove = compareTiles(Globals.Chapter);
        
		if(bRemove)
		{						
			if(Globals.bSounds){
				playSoundEffectByTile(nTileGame);
			}
			//Register for Undo
			ArrayList<Tile> undoPair = new ArrayList<Tile>(2);
			undoPair.add(0, firstSelectedTile);
			undoPair.add(1, secondSelectedTile);
			undoTiles.add(undoPair);
			// A hint that used either removed tile is forgotten, so findHint will look for a new
			// pair.
			if(firstSelectedTile == tileHint1 || secondSelectedTile == tileHint2 || firstSelectedTile == tileHint2 || secondSelectedTile == tileHint1)
			{
				tileHint1 = null;
				tileHint2 = null;
			}    			   			

			//Remove the pair
			tilesMenu.setIsTouchEnabled(false);    			
			// The menu items are hidden and taken out of the menu at once, while moveOut animates
			// copies. The Tile objects stay in undoTiles.
			moveOut(firstSelectedTile, secondSelectedTile);						
			firstSelectedTile.setOpacity(255);
			secondSelectedTile.setOpacity(255);
			firstSelectedTile.setVisible(false);
			secondSelectedTile.setVisible(false);
			firstSelectedTile.removeFromParentAndCleanup(true);
			secondSelectedTile.removeFromParentAndCleanup(true);
			firstSelectedTile = null;
			secondSelectedTile = null;			

			// Score is the bar's remaining percentage, or a flat 10 after a hint or when 10 or
			// less is left. The compound assignment casts the float sum to int: 1000 plus a scale
			// of 0.734 gives 1073.
			if(((timerBarGreen.getScaleX()*100) > 10) && !hintUsed)
				totalPoints += (timerBarGreen.getScaleX()*100);
			else
				totalPoints += 10;			

			scoreLabel.cleanup();
			scoreLabel.setString(String.valueOf(totalPoints));			
			hintUsed = false;

			if(tilesMenu.getChildren().size() > 0){
				restoreBar();
			}

			if(tilesMenu.getChildren().size() > 0)
			{
				// Free tiles are recomputed first, because checkForAvailablePairs reads
				// unblockArray. With no pair left, the board is reshuffled.
				updateCollition();
				//Reshuffle when no possible moves can be done for the pairing.		 				
				if(!checkForAvailablePairs())
					animPreReshuffle();
			}
			else
			{																				
				// Board cleared: clock, bar drain and input stop, and the win screen follows 2 s
				// later.
				setStateTimer(false);
				this.unschedule("reduceBarPerSecond");
				stopTimer();
				gameMenu.setIsTouchEnabled(false);
				tilesMenu.setIsTouchEnabled(false);
				// A java.util.Timer queues showWinScreen on the render thread 2 s later.
				Timer winTimer = new Timer();
				winTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() { public void run() {
						showWinScreen();						
						}});
					}
				}, 2000);   				   				    			
				// Each firework method runs every 0.2 s and starts a new 5 s timer on every tick;
				// the first of those to fire unschedules it, so bursts last about 5 s.
				this.schedule("fireworksOrange", 0.2f);
				this.schedule("fireworksPink", 0.2f);
				this.schedule("fireworksGreenBlue", 0.2f);
				Context context = CCDirector.sharedDirector().getActivity();
				if(Globals.bSounds){
					SoundEngine.sharedEngine().playEffect(context,R.raw.congrats);
				}
			}

		}
		else //Can't remove, swap the selection so the second tile becomes the selected one.
		{
			// Mismatch: the two selections swap, so the tile just tapped is shown at half opacity
			// and becomes the pending pick.
			if(Globals.bSounds){		
				Context context = CCDirector.sharedDirector().getActivity();
				SoundEngine.sharedEngine().playEffect(context, getRandomBadTouch());
			}
			Tile tmpFirstSelectedtile;
			tmpFirstSelectedtile = firstSelectedTile;
			firstSelectedTile = secondSelectedTile;
			secondSelectedTile = tmpFirstSelectedtile;    			
			firstSelectedTile.setOpacity(125);
			secondSelectedTile.setOpacity(255);
		}
		// bRemoved is set again 500 ms later on a Timer thread.
		tilesMenu.setIsTouchEnabled(true);    			
		Timer removeTimer = new Timer();
		removeTimer.schedule(new TimerTask() {
			public void run() {
				bRemoved = true;    			
			}
		}, 500);    	
	}

	
	/**
	 * Copies the pair as loose sprites at z 50 with each tile's frame, scale and position. If
	 * slots 0 and 1 are empty they are used and 2 and 3 are dropped; otherwise 2 and 3 are used
	 * and 0 and 1 are dropped, so the slots take turns.
	 */
	private void moveOut(Tile tOne, Tile tTwo) {
		String name = ivory_picture_name[tOne.number] + ".png";
		String nameTwo = ivory_picture_name[tTwo.number] + ".png";    	

		// Blocks new taps until the 500 ms timer in selectedCallBack sets the flag again.
		bRemoved = false;
		if(arrayPairTiles[0] == null && arrayPairTiles[1] == null)
		{
			index1 = 0;
			index2 = 1;			
			arrayPairTiles[index1] = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(name));
			arrayPairTiles[index2] = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(nameTwo));

			if(arrayPairTiles[2] != null){
				arrayPairTiles[2].removeAllChildren(true);
				arrayPairTiles[2].removeFromParentAndCleanup(true);
				arrayPairTiles[2] = null;
				arrayPairTiles[3].removeAllChildren(true);
				arrayPairTiles[3].removeFromParentAndCleanup(true);
				arrayPairTiles[3] = null;				
			}			
		}else
		{
			index1 = 2;
			index2 = 3;	

			arrayPairTiles[index1] = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(name));
			arrayPairTiles[index2] = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(nameTwo)); 
			if(arrayPairTiles[2] != null){
				arrayPairTiles[0].removeAllChildren(true);
				arrayPairTiles[0].removeFromParentAndCleanup(true);
				arrayPairTiles[0] = null;
				arrayPairTiles[1].removeAllChildren(true);
				arrayPairTiles[1].removeFromParentAndCleanup(true);
				arrayPairTiles[1] = null;				
			}
		}

		arrayPairTiles[index1].setPosition(tOne.getPosition());		
		arrayPairTiles[index1].setScaleX(tOne.getScaleX());
		arrayPairTiles[index1].setScaleY(tOne.getScaleY());		
		addChild(arrayPairTiles[index1], 50);

		arrayPairTiles[index2].setPosition(tTwo.getPosition());
		arrayPairTiles[index2].setScaleX(tTwo.getScaleX());
		arrayPairTiles[index2].setScaleY(tTwo.getScaleY());		   		
		addChild(arrayPairTiles[index2], 50);    	

		// moveTiles runs 300 ms later on the render thread, queued there by a java.util.Timer.
		Timer myTimer = new Timer();
		myTimer.schedule(new TimerTask() {
			public void run() {
				CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() { public void run() {
				moveTiles();
				}});
			}
		}, 300);    	
	}

	/**
	 * Each copy moves beside the centre in 0.5 s, the first to its left and the second to its
	 * right. Then both drop to (512,-200) in 0.75 s while fading out in 0.25 s. Example: a copy 60
	 * wide centres at x 482 or 542.
	 */
	private void moveTiles() {    	
		CCMoveTo moveToCenter = CCMoveTo.action(0.5f, CGPoint.make(512-(arrayPairTiles[index1].getBoundingBox().size.width/2), 384));      	
		CCMoveTo moveOut = CCMoveTo.action(0.75f, CGPoint.make(512, -200));
		CCFadeOut fadeOut = CCFadeOut.action(0.25f);
		CCCallFuncN callOne = CCCallFuncN.action(this, "showParticleStars");		
		CCSpawn spawn = CCSpawn.actions(callOne, moveOut, fadeOut);    	 
		CCSequence seqOne = CCSequence.actions(moveToCenter, spawn);		

		CCMoveTo moveToCenterTwo = CCMoveTo.action(0.5f, CGPoint.make(512+(arrayPairTiles[index2].getBoundingBox().size.width/2), 384));      	
		CCMoveTo moveOutTwo = CCMoveTo.action(0.75f, CGPoint.make(512, -200));
		CCFadeOut fadeOutTwo = CCFadeOut.action(0.25f); 
		CCCallFuncN callTwo = CCCallFuncN.action(this, "hideParticleStars");
		CCSpawn spawnTwo = CCSpawn.actions(callTwo, moveOutTwo, fadeOutTwo);
		CCSequence seqTwo = CCSequence.actions(moveToCenterTwo, spawnTwo);		

		arrayPairTiles[index1].runAction(seqOne);  	
		arrayPairTiles[index2].runAction(seqTwo);


	}

	/**
	 * Burst of stars at the centre, growing from 0.1 to 1.5 in 0.5 s and back. It starts as the
	 * first copy leaves the centre.
	 */
	public void showParticleStars(Object sender){
		spStars.setOpacity(255);
		spStars.runAction(CCSequence.actions(CCScaleTo.action(0.5f, 1.5f), CCScaleTo.action(0.5f, 0.1f)));

	}

	/**
	 * Starts a 0.5 s fade and sets opacity to 0 straight away; it is called at the same moment as
	 * showParticleStars, from the second copy's sequence.
	 */
	public void hideParticleStars(Object sender){
		spStars.runAction(CCSequence.actions(CCFadeOut.action(0.5f)));
		spStars.setOpacity(0);
	}

	public void fireworksOrange(float time){
		getFireworksOrange();
		Timer fireTimer = new Timer();
		fireTimer.schedule(new TimerTask() {

			@Override
			public void run() {													
				CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() { public void run() {
				unschedule("fireworksOrange");

				}});
			}
		}, 5000);    	
	}

	public void fireworksPink(float time){
		getFireworksPink();
		Timer fireTimer = new Timer();
		fireTimer.schedule(new TimerTask() {

			@Override
			public void run() {													
				CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() { public void run() {
				unschedule("fireworksPink");					
				}});
			}
		}, 5000);    	
	}

	public void fireworksGreenBlue(float time){
		getFireworksGreenBlue();

		Timer fireTimer = new Timer();
		fireTimer.schedule(new TimerTask() {

			@Override
			public void run() {													
				CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() { public void run() {
				unschedule("fireworksGreenBlue");		 					
				}});
			}
		}, 5000);    	
	}

	/**
	 * Each firework is a new sprite at a random position that grows from 0.1 to 0.8 in 0.4 s and
	 * fades out in 0.5 s. spFire holds only the newest one.
	 */
	private void getFireworksOrange() {
		spFire = CCSprite.sprite("fire3.png");    		
		spFire.setScale(0.1f);
		spFire.setPosition(randPosition());
		addChild(spFire, 12);
		spFire.runAction(CCSequence.actions(
				CCSequence.actions(CCScaleTo.action(0.4f, 0.8f), CCFadeOut.action(0.5f))				
				));		

	}

	private void getFireworksPink() {
		spFire = CCSprite.sprite("fire1.png");    		
		spFire.setScale(0.1f);
		spFire.setPosition(randPosition());
		addChild(spFire, 12);
		spFire.runAction(CCSequence.actions(
				CCSequence.actions(CCScaleTo.action(0.4f, 0.8f), CCFadeOut.action(0.5f))				
				));
	}

	private void getFireworksGreenBlue() {
		spFire = CCSprite.sprite("fire2.png");    		
		spFire.setScale(0.1f);
		spFire.setPosition(randPosition());
		addChild(spFire, 12);    				
		spFire.runAction(CCSequence.actions(
				CCSequence.actions(CCScaleTo.action(0.4f, 0.8f), CCFadeOut.action(0.5f))				
				));		
	}

	/**
	 * x is 0 to 899 and y 0 to 399, and any y under 50 becomes 110.
	 */
	private  CGPoint randPosition(){
		float x = rnd.nextInt(900);
		float y = rnd.nextInt(400);
		if(y < 50)
			y = 110;		
		return CGPoint.make(x, y);
	}	

	/**
	 * A pending hint is only replayed. Otherwise every ordered pair of free tiles not already
	 * hinted is tested with the compareTiles group rules. The break leaves only the inner loop, so
	 * the pair kept is the one with the highest first index that has a partner.
	 */
	private void findHint(){
		if(tileHint1 != null && tileHint2 != null)
		{
			tileHint1.stopAnim();
			tileHint2.stopAnim();
			tileHint1.addHintAnim();
			tileHint2.addHintAnim();
		}else
		{
			int unBlockSize = unblockArray.size();
			int nHint1 = -1;
			int nHint2 = -1;    		

			for(int nIdxHint1 = 0; nIdxHint1 < unBlockSize; nIdxHint1++)
			{    		
				for(int nIdxHint2 = 0; nIdxHint2 < unBlockSize; nIdxHint2++)
				{    		
					if (nIdxHint1 != nIdxHint2 && !findHintSelected(unblockArray.get(nIdxHint1), unblockArray.get(nIdxHint2)))
					{
						int nHint1Image;
						int nHint2Image;

						if(Globals.Chapter < 4){
							nHint1Image = unblockArray.get(nIdxHint1).number;
							nHint2Image = unblockArray.get(nIdxHint2).number;
						}else
						{
							nHint1Image = unblockArray.get(nIdxHint1).number2;
							nHint2Image = unblockArray.get(nIdxHint2).number2;
						}

						if(nHint1Image < 8)
						{
							if ((nHint1Image >= 0 && nHint1Image <= 3) && (nHint2Image >= 0 && nHint2Image <= 3))			
							{    								
								nHint1 = nIdxHint1;
								nHint2 = nIdxHint2;
								break;    							
							}    						
							else if ((nHint1Image >= 4 && nHint1Image <= 7) && (nHint2Image >= 4 && nHint2Image <= 7))
							{    								
								nHint1 = nIdxHint1;
								nHint2 = nIdxHint2;
								break;
							}
						}
						else if (nHint1Image >= 8)
						{    					
							if (nHint1Image == nHint2Image)
							{						
								nHint1 = nIdxHint1;
								nHint2 = nIdxHint2;
								break;
							}    					
						}    					
					}    			
				}

			}    		
			// Finding nothing changes nothing and uses no hint. Finding a pair counts it, marks
			// the next match for flat scoring and, on the third hint, greys the button out.
			if(nHint1 > -1 && nHint2 > -1){    			
				hintCounter++;    			
				ArrayList<Tile> pairHintTiles = new ArrayList<GameScreenLayer.Tile>();                          
				pairHintTiles.add(unblockArray.get(nHint1));
				pairHintTiles.add(unblockArray.get(nHint2));
				hintTilesList.add(pairHintTiles);
				tileHint1 = unblockArray.get(nHint1);
				tileHint2 = unblockArray.get(nHint2);    			
				tileHint1.addHintAnim();
				tileHint2.addHintAnim();
				hintUsed = true;		    	
				if(hintCounter == 3){
					btnHint.setIsEnabled(false);
					btnHint.setOpacity(125);
				}		    	    		
			}
		}    	
	}

	/**
	 * True if hintTile1 was the first tile of an earlier hint pair or hintTile2 was the second
	 * one.
	 */
	private boolean findHintSelected(Tile hintTile1, Tile hintTile2) {
		boolean bResult = false;
		for(int nIndex = 0; nIndex < hintTilesList.size(); nIndex++)
		{
			if(hintTile1 == hintTilesList.get(nIndex).get(0) || hintTile2 == hintTilesList.get(nIndex).get(1))
			{    				
				bResult = true;
				break;    				
			}    			
		}

		return bResult;
	}

	//Return true if any tile has a matching tile right above it
	private boolean checkForUpperTile(){
		boolean bResult = false;
		List<CCNode> list = tilesMenu.getChildren();
		for(CCNode item:list)
		{
			Tile tmp = (Tile)item;
			if(tmp.nLevel < nLevels)
			{
				if(Globals.Chapter < 4){
					if(findTileUp(tmp.nRow, tmp.nCol, tmp.nLevel + 1, tmp.number))
					{
						bResult = true;
						break;
					}
				}else
				{
					if(findTileUp2(tmp.nRow, tmp.nCol, tmp.nLevel + 1, tmp.number2))
					{
						bResult = true;
						break;
					}
				}				 
			}
		}
		return bResult;
	}

	/**
	 * Same test as findTileUp but on number2, for chapters from 4. 0 to 3 and 4 to 7 match within
	 * their range, higher values must be equal, and the tile must sit at exactly Row, Col, Level.
	 */
	private boolean findTileUp2(int Row, int Col, int Level, int Number) {
		boolean bResult = false;

		List<CCNode> list = tilesMenu.getChildren();
		for(CCNode item:list)
		{
			Tile tmp = (Tile)item;
			if(Number >= 0 && Number <= 7)
			{
				if (Number >= 0 && Number <= 3)
				{
					if ((tmp.number2 >= 0 && tmp.number2 <= 3) && (Level == tmp.nLevel) && (Row == tmp.nRow) && (Col == tmp.nCol))
					{
						bResult = true;
						break;
					}
				}else if (Number >= 4 && Number <= 7)
				{    					
					if ((tmp.number2 >= 4 && tmp.number2 <= 7) && (Level == tmp.nLevel) && (Row == tmp.nRow) && (Col == tmp.nCol))
					{
						bResult = true;
						break;
					}
				}
			}
			else//Letter
			{
				if(Number > 7)
				{
					if(((tmp.number2 == Number)	&& (Level == tmp.nLevel)) && (Row == tmp.nRow) && (Col == tmp.nCol))
					{
						bResult = true;
						break;
					}    				    				
				}
			}
		}
		return bResult;
	}

	/**
	 * Picture groups follow compareTiles: values 0 to 3 match each other, 4 to 7 match each other,
	 * values above 7 must be equal.
	 */
	private boolean findTileUp(int Row, int Col, int Level, int Number) {
		boolean bResult = false;

		List<CCNode> list = tilesMenu.getChildren();
		for(CCNode item:list)
		{
			Tile tmp = (Tile)item;
			if(Number >= 0 && Number <= 7)
			{
				if (Number >= 0 && Number <= 3)
				{
					if ((tmp.number >= 0 && tmp.number <= 3) && (Level == tmp.nLevel) && (Row == tmp.nRow) && (Col == tmp.nCol))
					{
						bResult = true;
						break;
					}
				}else if (Number >= 4 && Number <= 7)
				{    					
					if ((tmp.number >= 4 && tmp.number <= 7) && (Level == tmp.nLevel) && (Row == tmp.nRow) && (Col == tmp.nCol))
					{
						bResult = true;
						break;
					}
				}
			}
			else//Letter
			{
				if(Number > 7)
				{
					if(((tmp.number == Number)	&& (Level == tmp.nLevel)) && (Row == tmp.nRow) && (Col == tmp.nCol))
					{
						bResult = true;
						break;
					}    				    				
				}
			}
		}
		return bResult;
	}

	//Validates whether there are possible moves left, return true if there is any available pair.
	private boolean checkForAvailablePairs() {
		// Uses the same group rules as findHint over unblockArray, without excluding hinted tiles.
		// The break leaves only the inner loop, but the result, once true, stays true.
		boolean bResult = false;
		int unBlockSize = unblockArray.size();

		for(int nIdxHint1 = 0; nIdxHint1 < unBlockSize; nIdxHint1++)
		{    		
			for(int nIdxHint2 = 0; nIdxHint2 < unBlockSize; nIdxHint2++)
			{    		
				if (nIdxHint1 != nIdxHint2)
				{
					int nHint1Image;
					int nHint2Image;

					if(nChapter < 4){
						nHint1Image = unblockArray.get(nIdxHint1).number;
						nHint2Image = unblockArray.get(nIdxHint2).number;
					}else
					{
						nHint1Image = unblockArray.get(nIdxHint1).number2;
						nHint2Image = unblockArray.get(nIdxHint2).number2;
					}  					

					if(nHint1Image < 8)
					{
						if ((nHint1Image >= 0 && nHint1Image <= 3) && (nHint2Image >= 0 && nHint2Image <= 3))			
						{   							   							
							bResult = true;
							break;    							
						}    						
						else if ((nHint1Image >= 4 && nHint1Image <= 7) && (nHint2Image >= 4 && nHint2Image <= 7))
						{    								
							bResult = true;
							break;
						}
					}
					else if (nHint1Image >= 8)
					{    					
						if (nHint1Image == nHint2Image)
						{    								
							bResult = true;
							break;
						}    					
					}    					
				}    			
			}

		}    		    		
		return bResult;
	}

	private boolean checkIfReshuffleNeeded() {		
		return !checkForAvailablePairs();		    	
	}


	/**
	 * Start the reshuffle process
	 */
	private void animPreReshuffle() {
		// Snapshots each live tile, with its grid slot, picture values, scale and screen position,
		// into a new tilesInfoArray and recomputes the maxima from -1. It then flies the tiles to
		// (512,850) and moves the menu back to the origin, which clears any drag offset; the
		// reshuffle starts when that 0.5 s move ends.
		tilesMenu.setIsTouchEnabled(false);
		bTilesLocked = true;
		gameMenu.setIsTouchEnabled(false);
		btnReshuffle.setIsEnabled(false);
		tilesInfoArray = new ArrayList<GameScreenLayer.TileInfo>(tilesMenu.getChildren().size());
		nCols = -1;
		nRows = -1;
		nLevels = -1;
		for(CCNode item:tilesMenu.getChildren())
		{
			Tile tmp = (Tile)item;
			if (tmp.nLevel > nLevels) //Find max level
			{
				nLevels = tmp.nLevel;
			}
			if (tmp.nCol > nCols) //Find max col
			{
				nCols = tmp.nCol;
			}	            	
			if (tmp.nRow > nRows) //Find max Row
			{
				nRows = tmp.nRow;
			}
			TileInfo tmpTileInfo = new TileInfo(tmp.nCol, tmp.nRow, tmp.nLevel);
			tmpTileInfo.number = tmp.number;
			tmpTileInfo.number2 = tmp.number2;
			tmpTileInfo.match = tmp.match;
			tmpTileInfo.strImage = tmp.strImage;
			tmpTileInfo.xScale = tmp.getScaleX();
			tmpTileInfo.yScale = tmp.getScaleY();
			tmpTileInfo.locationPoint = tmp.getPosition();
			tilesInfoArray.add(tmpTileInfo);
			tmp.runAction(CCMoveTo.action(0.5f, CGPoint.ccp(512, 850))); //Non-blocking call!
		}

		CCCallFuncN function = CCCallFuncN.action(this, "animPreReshufleCallBack");
		CCSequence seq = CCSequence.actions(CCMoveTo.action(0.5f, CGPoint.ccp(0, 0)), function);
		tilesMenu.runAction(seq);
	}


	/**
	 * Called once the tiles have been gathered; performs the reshuffle
	 */

	public void animPreReshufleCallBack(Object sender) {    	
		doAReshuffle();
	}    

	/**
	 * Perform the reshuffle logic:
	 * 1. Clears all undo information
	 * 2. Select the tile list based on number of current tiles
	 * 3. With 8 tiles or fewer, move them to predefined positions (2, 4, 6 or 8 tiles)
	 * 4. With more than 8 tiles, swap their images randomly
	 * 5. Redraw all tiles in their new positions
	 * 6. Reshuffle again if no pair is available
	 */

	private void doAReshuffle() {
		// Removed pairs can no longer be undone once the board is reshuffled, so the undo stack is
		// emptied and its tiles disposed of. Errors for a single pair are ignored.
		try
		{
			//Clear current undoable tiles
			int nIndex = 0;    	

			nIndex = undoTiles.size() -1;

			for(;nIndex >= 0;nIndex--)
			{	
				try
				{
					Tile tmp0 = undoTiles.get(nIndex).get(0);
					Tile tmp1 = undoTiles.get(nIndex).get(1);
					tmp0.removeFromParentAndCleanup(true);            		
					tmp0.dispose();            		
					tmp1.removeFromParentAndCleanup(true);        			
					tmp1.dispose();            		
				}catch (Exception exc){
				}
				ArrayList<Tile> tmp = undoTiles.get(nIndex);
				tmp.clear();
				tmp.trimToSize();
				undoTiles.remove(nIndex);
			}


			undoTiles.clear();
			undoTiles.trimToSize();
			undoTiles = null;
			undoTiles = new ArrayList<ArrayList<Tile>>();        	
			// The clock holds until repositionTilesCallBack starts it again.
			setStateTimer(false);

			// removeAllChildren takes the pulsing Hint sprite off each hinted tile.
			if(tileHint1 != null && tileHint2 != null)
			{
				tileHint1.removeAllChildren(true);
				tileHint1 = null;
				tileHint2.removeAllChildren(true);
				tileHint2 = null;
			}

			int ntiles = tilesMenu.getChildren().size();

			//Swap the images between tiles, keeping their positions
			if(ntiles>8)
			{

				// Swaps number and number2 only. Grid slots, scales and positions stay, so the
				// board shape is kept while the pictures move around. rand(0, nIdx) yields
				// 0..nIdx.
				for (int nIdx = ntiles - 1; nIdx > 0; --nIdx)
				{
					int jIdx = rand(0, nIdx);

					TileInfo tileInfo1 = tilesInfoArray.get(nIdx);
					TileInfo tileInfo2 = tilesInfoArray.get(jIdx);

					int tmpNumber = tileInfo1.number;
					int tmpNumber2 = tileInfo1.number2;
					tileInfo1.number = tileInfo2.number;
					tileInfo1.number2 = tileInfo2.number2;
					tileInfo2.number = tmpNumber;
					tileInfo2.number2 = tmpNumber2;
				}

				// Every tile is rebuilt from the shuffled records and flies from (512,850) back to
				// its old position in 0.5 s; only the last one calls repositionTilesCallBack.
				tilesMenu.removeAllChildren(true);

				for(nIndex = 0; nIndex < tilesInfoArray.size(); nIndex++)
				{    		
					String strImage = ivory_picture_name[tilesInfoArray.get(nIndex).number] + ".png";
					Tile tmpTile = new Tile(CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(strImage)), this, "tilesCallBack");
					tmpTile.setInfo(tilesInfoArray.get(nIndex).nCol, tilesInfoArray.get(nIndex).nRow, tilesInfoArray.get(nIndex). nLevel, strImage);
					tmpTile.number = tilesInfoArray.get(nIndex).number;
					tmpTile.number2 = tilesInfoArray.get(nIndex).number2;
					tmpTile.setScaleX(tilesInfoArray.get(nIndex).xScale);
					tmpTile.setScaleY(tilesInfoArray.get(nIndex).yScale);
					tmpTile.setPosition(CGPoint.ccp(512,850));    		    		
					tilesMenu.addChild(tmpTile, tmpTile.nLevel);    		    		

					CCAction action;
					if(nIndex == (tilesInfoArray.size()-1))
					{
						CCCallFuncN function = CCCallFuncN.action(this, "repositionTilesCallBack");    		
						action = CCSequence.actions(CCMoveTo.action(0.5f, tilesInfoArray.get(nIndex).locationPoint), function);
					}
					else
					{
						action = CCMoveTo.action(0.5f, tilesInfoArray.get(nIndex).locationPoint);    			
					}
					tmpTile.runAction(action);			    		
				}
			}
			else
			{
				// With 8 or fewer tiles they are laid out in two columns, x 376 and 564, on preset
				// rows. Grid columns 10 and 20 are far apart, so updateCollition finds no sideways
				// block. The last tile placed triggers repositionTilesCallBack.
				tilesMenu.removeAllChildren(true);
				switch (tilesInfoArray.size())
				{
				case 2:	    		
					TileInfo tileInfo = tilesInfoArray.get(0);    		
					tileInfo.nCol = 10; tileInfo.nRow = 15; 
					tileInfo.locationPoint = CGPoint.ccp(376,384);        		
					locateTile(tileInfo, false);


					TileInfo tileInfo1 = tilesInfoArray.get(1);    		
					tileInfo1.nCol = 20; tileInfo1.nRow = 15; 
					tileInfo1.locationPoint = CGPoint.ccp(564,384);        		
					locateTile(tileInfo1, true);    	

					break;

				case 4:        			
					TileInfo tileInfo2 = tilesInfoArray.get(0);    		
					tileInfo2.nCol = 10; tileInfo2.nRow = 20; 
					tileInfo2.locationPoint = CGPoint.ccp(376,512);        		
					locateTile(tileInfo2, false);

					TileInfo tileInfo3 = tilesInfoArray.get(1);    		
					tileInfo3.nCol = 20; tileInfo3.nRow = 20; 
					tileInfo3.locationPoint = CGPoint.ccp(564,512);        		
					locateTile(tileInfo3, false);

					TileInfo tileInfo4 = tilesInfoArray.get(2);    		
					tileInfo4.nCol = 10; tileInfo4.nRow = 10; 
					tileInfo4.locationPoint = CGPoint.ccp(376,256);        		
					locateTile(tileInfo4, false);

					TileInfo tileInfo5 = tilesInfoArray.get(3);    		
					tileInfo5.nCol = 20; tileInfo5.nRow = 10; 
					tileInfo5.locationPoint = CGPoint.ccp(564,256);        		
					locateTile(tileInfo5, true);

					break;
				case 6:

					TileInfo tileInfo6 = tilesInfoArray.get(0);    		
					tileInfo6.nCol = 10; tileInfo6.nRow = 21; 
					tileInfo6.locationPoint = CGPoint.ccp(376,576);        		
					locateTile(tileInfo6, false);

					TileInfo tileInfo7 = tilesInfoArray.get(1);    		
					tileInfo7.nCol = 20; tileInfo7.nRow = 21; 
					tileInfo7.locationPoint = CGPoint.ccp(564,576);        		
					locateTile(tileInfo7, false);

					TileInfo tileInfo8 = tilesInfoArray.get(2);    		
					tileInfo8.nCol = 10; tileInfo8.nRow = 14; 
					tileInfo8.locationPoint = CGPoint.ccp(376,384);        		
					locateTile(tileInfo8, false);

					TileInfo tileInfo9 = tilesInfoArray.get(3);    		
					tileInfo9.nCol = 20; tileInfo9.nRow = 14; 
					tileInfo9.locationPoint = CGPoint.ccp(564,384);        		
					locateTile(tileInfo9, false);

					TileInfo tileInfo10 = tilesInfoArray.get(4);    		
					tileInfo10.nCol = 10; tileInfo10.nRow = 7; 
					tileInfo10.locationPoint = CGPoint.ccp(376,192);        		
					locateTile(tileInfo10, false);

					TileInfo tileInfo11 = tilesInfoArray.get(5);    		
					tileInfo11.nCol = 20; tileInfo11.nRow = 7; 
					tileInfo11.locationPoint = CGPoint.ccp(564,192);        		
					locateTile(tileInfo11, true);
					break;
				case 8:

					TileInfo tileInfo12 = tilesInfoArray.get(0);    		
					tileInfo12.nCol = 10; tileInfo12.nRow = 24; 
					tileInfo12.locationPoint = CGPoint.ccp(376,600);        		
					locateTile(tileInfo12, false);

					TileInfo tileInfo13 = tilesInfoArray.get(1);    		
					tileInfo13.nCol = 20; tileInfo13.nRow = 24; 
					tileInfo13.locationPoint = CGPoint.ccp(564,600);        		
					locateTile(tileInfo13, false);

					TileInfo tileInfo14 = tilesInfoArray.get(2);    		
					tileInfo14.nCol = 10; tileInfo14.nRow = 18; 
					tileInfo14.locationPoint = CGPoint.ccp(376,450);        		
					locateTile(tileInfo14, false);

					TileInfo tileInfo15 = tilesInfoArray.get(3);    		
					tileInfo15.nCol = 20; tileInfo15.nRow = 18; 
					tileInfo15.locationPoint = CGPoint.ccp(564,450);        		
					locateTile(tileInfo15, false);

					TileInfo tileInfo16 = tilesInfoArray.get(4);    		
					tileInfo16.nCol = 10; tileInfo16.nRow = 12; 
					tileInfo16.locationPoint = CGPoint.ccp(376,300);        		
					locateTile(tileInfo16, false);

					TileInfo tileInfo17 = tilesInfoArray.get(5);    		
					tileInfo17.nCol = 20; tileInfo17.nRow = 12; 
					tileInfo17.locationPoint = CGPoint.ccp(564,300);        		
					locateTile(tileInfo17, false);

					TileInfo tileInfo18 = tilesInfoArray.get(6);    		
					tileInfo18.nCol = 10; tileInfo18.nRow = 6; 
					tileInfo18.locationPoint = CGPoint.ccp(376,150);        		
					locateTile(tileInfo18, false);

					TileInfo tileInfo19 = tilesInfoArray.get(7);    		
					tileInfo19.nCol = 20; tileInfo19.nRow = 6; 
					tileInfo19.locationPoint = CGPoint.ccp(564,150);        		
					locateTile(tileInfo19, true);

					break;    		
				}			    		
			}

			// Each rerun reshuffles again, until a pair is free and no tile sits directly on a
			// tile that matches it.
			updateCollition();

			//Reshuffle again if no pair is available or a tile has its match right above it
			if(checkIfReshuffleNeeded())
			{
				doAReshuffle();
			}else if(checkForUpperTile())
			{
				doAReshuffle();
			}			        				
		}catch(Exception e){
			Log.v("GameScreen","doAReshuffle: Error: " + e.getMessage());
		}
	}

	/**
	 * Builds one tile from a record, flies it from (512,850) to locationPoint in 0.5 s, and for
	 * the last tile follows with repositionTilesCallBack.
	 */
	private void locateTile(TileInfo tileInfo, boolean isLastTile) {
		String strImage = ivory_picture_name[tileInfo.number] + ".png";
		Tile tmpTile = new Tile(CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(strImage)), this, "tilesCallBack");
		tmpTile.setInfo(tileInfo.nCol, tileInfo.nRow, tileInfo. nLevel, strImage);
		tmpTile.number = tileInfo.number;
		tmpTile.number2 = tileInfo.number2;
		tmpTile.setScaleX(tileInfo.xScale);
		tmpTile.setScaleY(tileInfo.yScale);
		tmpTile.setPosition(CGPoint.ccp(512,850));    		    		
		tilesMenu.addChild(tmpTile, tmpTile.nLevel);    		    		

		CCAction action;
		if(isLastTile)
		{
			CCCallFuncN function = CCCallFuncN.action(this, "repositionTilesCallBack");    		
			action = CCSequence.actions(CCMoveTo.action(0.5f, tileInfo.locationPoint), function);
		}
		else
		{
			action = CCMoveTo.action(0.5f, tileInfo.locationPoint);    			
		}
		tmpTile.runAction(action);
	}

	/**
	 * Ends a reshuffle: tiles, side menu, clock and reshuffle button are all turned back on.
	 */
	public void repositionTilesCallBack(Object sender)
	{
		bTilesLocked = false;
		tilesMenu.setIsTouchEnabled(true);
		gameMenu.setIsTouchEnabled(true);
		setStateTimer(true);		
		btnReshuffle.setIsEnabled(true);
	}

	/**
	 * Puts back the newest removed pair at a cost of 100 points, so the score can go below zero.
	 * With an empty stack only the click sounds.
	 */
	public void undoCallBack(Object sender)
	{		
		if(Globals.bSounds){
			Context context = CCDirector.sharedDirector().getActivity();			
			SoundEngine.sharedEngine().playEffect(context, R.raw.click1);			
		}
		if(undoTiles.size() > 0)
		{        	
			ArrayList<Tile> undoPair = undoTiles.get(undoTiles.size() - 1);
			Tile firstTile;
			Tile secondTile;

			// Chooses which tile goes back first: tile 0 if its column is lower, otherwise tile 0
			// if its row is higher, otherwise tile 1. Example: columns 4 and 8 put tile 0 first.
			if(undoPair.get(0).nCol < undoPair.get(1).nCol)
			{
				firstTile = undoPair.get(0);
				secondTile = undoPair.get(1);
			}else if(undoPair.get(0).nRow > undoPair.get(1).nRow)
			{    			
				firstTile = undoPair.get(0);
				secondTile = undoPair.get(1);
			}else
			{
				firstTile = undoPair.get(1);
				secondTile = undoPair.get(0);
			}

			totalPoints -= 100;			
			scoreLabel.cleanup();
			scoreLabel.setString(String.valueOf(totalPoints));			
			relocateTile(firstTile);
			relocateTile(secondTile);
			undoTiles.remove(undoTiles.size() - 1);
			updateCollition();
		}		
	}

	/**
	 * Puts the tile back at z = its level, then removes and re-adds the later tiles on the same
	 * level, so they are added after it and draw over it as at layout time. It walks columns from
	 * the tile's own rightward in steps of 2 and rows from its own downward.
	 */
	private void relocateTile(Tile tile) {
		tilesMenu.addChild(tile, tile.nLevel); //Add the tile into the collection again
		tile.setVisible(true);
		tile.setIsEnabled(true);
		tile.setOpacity(255);
		tile.runAction(CCTintTo.action(0.2f, new ccColor3B(255, 255, 255)));

		int nLevelZ = tile.nLevel;
		int nCol = tile.nCol;

		while(nCol <= nCols)
		{
			int nRow = tile.nRow;
			while(nRow >= 0)
			{
				if (nCol != tile.nCol || nRow != tile.nRow) //If it is not the newly added tile
				{
					Tile tmpTile = searchTileInMenu(nCol, nRow, nLevelZ);
					if (tmpTile == null)
					{
						// A gap ends the walk down the current column only; the next column starts
						// again from the tile's row.
						break; //If I cant find the final position tile layer is complete
					}
					else
					{
						tmpTile.removeFromParentAndCleanup(true);
						tilesMenu.addChild(tmpTile, tmpTile.nLevel);
					}
				}
				nRow-=2;
			}
			nCol+=2;
		}
	}

	/**
	 * First live tile at these coordinates, or null.
	 */
	private Tile searchTileInMenu(int Col, int Row, int Level) {
		Tile tileResult = null;
		List<CCNode> list = tilesMenu.getChildren();
		for(CCNode item: list)
		{
			Tile tmpTile = (Tile)item;
			if(tmpTile.nCol == Col && tmpTile.nRow == Row && tmpTile.nLevel == Level){
				tileResult = tmpTile;
				break;
			}
		}
		return tileResult;
	}    


	/**
	 * Runs on the render thread, queued there by a java.util.Timer.
	 */
	private void showWinScreen() {
		Globals.bGameScreenShowed = false;
		LetterLandFreeActivity.currentLayer = Layers.GAME_LAYER;		

		setStateTimer(false);
		gameMenu.setIsTouchEnabled(false);
		gameMenu.setVisible(false);
		tilesMenu.setIsTouchEnabled(false);
		winScreenBg = CCSprite.sprite("Buttons/U_finishScreen.png");  
		star1 = CCSprite.sprite("Buttons/U_bigStar.png");
		star2 = CCSprite.sprite("Buttons/U_bigStar.png");
		star3 = CCSprite.sprite("Buttons/U_bigStar.png");		
		btnMenuLevel = CCMenuItemImage.item("Buttons/U_menuBtn.png", "Buttons/U_menuBtn.png", this, "levelsMenuCallBack");
		btnPlayAgain = CCMenuItemImage.item("Buttons/U_playAgainBtn.png", "Buttons/U_playAgainBtn.png", this, "playAgainCallBack");
		btnNext = CCMenuItemImage.item("Buttons/U_nextBtn.png", "Buttons/U_nextBtn.png", this, "nextLevelCallBack");    			

		//Report Time
		int secondsPassed = seconds;
		// Example: 3725 seconds gives 1 hour, 2 minutes, 5 seconds, shown as "01:02:05". Integer
		// division already rounds down, so Math.floor changes nothing.
		int nHours = (int)Math.floor(secondsPassed / 3600);
		int nMins = (int)Math.floor((secondsPassed % 3600 ) / 60 );
		int nSeconds = secondsPassed % 60;

		labelWinTimer = CCLabel.makeLabel((nHours<10?"0":"") + nHours + ":" + (nMins<10?"0":"") + nMins + ":" +
				(nSeconds<10?"0":"") + nSeconds, CGSize.make(150, 65), CCLabel.TextAlignment.CENTER, "arial.ttf", 30);
		labelPoints =CCLabel.makeLabel(String.valueOf(totalPoints), CGSize.make(150, 65), CCLabel.TextAlignment.CENTER, "arial.ttf", 30);
		labelWinTimer.setColor(ccColor3B.ccc3(255, 255, 255));
		labelPoints.setColor(ccColor3B.ccc3(255, 255, 255));
		//Set all Locations  

		winScreenBg.setPosition(512, 384);  		
		winScreenBg.setOpacity(0);
		labelPoints.setOpacity(0);
		btnMenuLevel.setOpacity(0);
		btnPlayAgain.setOpacity(0);
		btnNext.setOpacity(0);
		labelWinTimer.setOpacity(0);
		star1.setPosition(376, 314);  		
		star2.setPosition(510, 314);  		
		star3.setPosition(645, 314);
		labelWinTimer.setPosition(630, 507);
		labelPoints.setPosition(630,420);
		btnMenuLevel.setPosition(384.65f, 190);
		btnPlayAgain.setPosition(639.35f, 190);
		btnNext.setPosition(512, 190);
		menuWin = CCMenu.menu( btnMenuLevel, btnPlayAgain, btnNext);
		menuWin.setPosition(0,0);
		addChild(winScreenBg, 7);

		// setStar returns 1, 2 or 3, and that many stars are added; each starts invisible and
		// appears through the StartAnim chain.
		switch (setStar()) {
		case 1:
			addChild(star1, 7);
			break;
		case 2:
			addChild(star1, 7);
			addChild(star2, 7);
			break;
		case 3:
			addChild(star1, 7);
			addChild(star2, 7);
			addChild(star3, 7);
			break;
		}

		star1.setOpacity(0);
		star2.setOpacity(0);
		star3.setOpacity(0);		
		addChild(labelWinTimer, 7);
		addChild(labelPoints,7);
		addChild(menuWin, 7);        		
		// The win menu stays untouchable until enableButtonsCallBack runs at the end of the star
		// animations.
		menuWin.setIsTouchEnabled(false);			
		float time = 0.5f;
		winScreenBg.runAction(CCFadeIn.action(time));
		labelWinTimer.runAction(CCFadeIn.action(time));    		
		btnMenuLevel.runAction(CCFadeIn.action(time));    		
		btnPlayAgain.runAction(CCFadeIn.action(time));
		labelPoints.runAction(CCFadeIn.action(time));    		    		    		
		// setStar never returns less than 1, so StartAnim1CallBack always runs when the Next
		// button finishes fading in.
		CCCallFuncN function = CCCallFuncN.action(this, setStar() >= 1 ? "StartAnim1CallBack": "enableButtonsCallBack");
		btnNext.runAction(CCSequence.actions(CCFadeIn.action(time), function)); 

		//Load Last Best score and compare   	  
		loadLastBestScore(Globals.Chapter,nLevel);             	
		// The result is stored when it beats the stored best, or when the stored best is 0 or
		// missing.
		if(totalPoints > nLastBestScore || nLastBestScore == 0)
		{
			SQLiteDB.saveLevelInfo(SQLiteDB.db, nChapter, nLevel,setStar(), seconds, totalPoints, hintCounter);
		}

		showSamsungAds();
	}

	/**
	 * Shows an interstitial ad only for one store setting. The ad is built on the UI thread
	 * through runOnUiThread, because this code runs on the render thread.
	 */
	private void showSamsungAds()
	{
		if(Store.CurrentStore == Store.SAMSUNG)
		{
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){

				@Override
				public void run() {
					AdHubInterstitial adhudAdHubInterstitial = new AdHubInterstitial(CCDirector.sharedDirector().getActivity(), "YOUR_ADHUB_APP_ID");
					adhudAdHubInterstitial.startAd(); 
				}	           		
	        });
		}
	}

	/**
	 * Star 1 grows from 0 to 1.5 and settles at 1 in 0.6 s, then either animates star 2 or enables
	 * the buttons, depending on the star count. StartAnim2CallBack and StartAnim3CallBack repeat
	 * this for the next stars.
	 */
	public void StartAnim1CallBack(Object sender){
		CCCallFuncN function = CCCallFuncN.action(this, (setStar() > 1 ? "StartAnim2CallBack" : "enableButtonsCallBack"));
		star1.setScale(0);    		
		star1.runAction(CCFadeIn.action(0.15f));
		star1.runAction(CCSequence.actions(CCScaleTo.action(0.3f, 1.5f), CCScaleTo.action(0.3f, 1), function));
	}

	public void StartAnim2CallBack(Object sender){
		CCCallFuncN function = CCCallFuncN.action(this, (setStar() > 2 ? "StartAnim3CallBack" : "enableButtonsCallBack"));  
		star2.runAction(CCFadeIn.action(0.15f));
		star2.setScale(0);    		
		star2.runAction(CCSequence.actions(CCScaleTo.action(0.3f, 1.3f), CCScaleTo.action(0.3f, 1), function));
	}

	public void StartAnim3CallBack(Object sender){
		CCCallFuncN function = CCCallFuncN.action(this, "enableButtonsCallBack");    		
		star3.setScale(0);    		
		star3.runAction(CCFadeIn.action(0.15f));
		star3.runAction(CCSequence.actions(CCScaleTo.action(0.3f, 1.5f), CCScaleTo.action(0.3f, 1), function));
	}	

	
	/**
	 * Two or more stars adds one to GamesBestCounter and saves it as "GameCounter". Both paths end
	 * by enabling the win menu.
	 */
	public void enableButtonsCallBack(Object sender){
		if (setStar() >= 2){
			Globals.GamesBestCounter++;			
			settings = CCDirector.theApp.getSharedPreferences("LetterLandMHDFree", Context.MODE_PRIVATE);    	    	
			SharedPreferences.Editor editor =  settings.edit();    	
			editor.putInt("GameCounter", Globals.GamesBestCounter);    	
			editor.commit();
			if(Globals.GamesBestCounter == 4){
				menuWin.setIsTouchEnabled(true);
				return;
			}			
		}	    	
		menuWin.setIsTouchEnabled(true);
	}

	/**
	 * One star up to 4000, two for 4001-5499, three from 5500.
	 */
	private int setStar()
	{
		int totalStars = 1;
		if (totalPoints > 4000  && totalPoints < 5500)
		{
			totalStars = 2;
		}
		else if (totalPoints >= 5500)
		{
			totalStars = 3;
		}
		return totalStars;
	}

	/**
	 * The button is disabled first, so further taps cannot queue another scene change. A null
	 * cursor deals the same level fresh.
	 */
	public void playAgainCallBack(Object sender)
	{    	
		btnPlayAgain.setIsEnabled(false);
		if(Globals.bSounds){
			Context context = CCDirector.sharedDirector().getActivity();			
			SoundEngine.sharedEngine().playEffect(context, R.raw.click1);			
		}		
		LetterLandFreeActivity.replaceSceneFade(GameScreenLayer.scene(nLevel, nChapter, null));    			
	}

	/**
	 * A chapter has levels 1 to 14. Level 14 moves to level 1 of the next chapter, and chapter 4
	 * wraps to 1. Example: chapter 2 level 14 goes to chapter 3 level 1. Levels above 14 stay as
	 * they are.
	 */
	public void nextLevelCallBack(Object sender)
	{
		if(Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
		if (nLevel < 14)
		{
			nLevel = nLevel + 1;
		}
		else if (nLevel == 14)
		{
			nLevel = 1;
			if (nChapter == 4)
			{
				nChapter = 1;
			}
			else
			{
				nChapter = nChapter + 1;
			}
		}
		SQLiteDB.deleteAllRowsTileGame(SQLiteDB.db);
		LetterLandFreeActivity.replaceSceneFade(GameScreenLayer.scene(nLevel, nChapter, null));
	}


	/**
	 * Replaces the saved board with one INSERT ... SELECT statement that has a SELECT for each
	 * live tile, joined by UNION. Each row repeats chapter, level, time, score and hints next to
	 * the tile's grid slot and picture values. With no tiles the statement has only its column
	 * list.
	 */
	public static void saveGame()
	{		
		String strQuery = "INSERT INTO tilegame (chapter,level,col,row,levelz,imagenum,time, score,hint,imagenum2) ";		
		SQLiteDB.deleteAllRowsTileGame(SQLiteDB.db);
		boolean firstTime = true;
		List<CCNode> list = tilesMenu.getChildren();
		for(CCNode item: list)
		{
			Tile tmp = (Tile)item ;
			// firstTime keeps UNION off the first SELECT, so every later one is joined to the one
			// before.
			if(!firstTime)
			{   				
				strQuery += "UNION ";   				
				firstTime = false;
			}
			else
			{
				firstTime = false;
			}   			

			// Only ints are concatenated, in the column order given above. Example row: " SELECT
			// 1,3,4,8,0,12,95,840,1,12 ".
			strQuery += " SELECT " + nChapter + "," + nLevel + "," + tmp.nCol
					+ "," + tmp.nRow + "," + tmp.nLevel + "," + tmp.number + "," + seconds + ","
					+ totalPoints + "," + hintCounter + "," + tmp.number2 +" "; 			
		}

		SQLiteDB.saveTileGameBundle(SQLiteDB.db, strQuery);
	}


	/**
	 * Rebuilds the slot list from the saved rows: column 3 is the grid column, 4 the row, 5 the
	 * level, 6 number and 10 number2; match stays 0. The rows are deleted after reading, so a
	 * saved board can be resumed once.
	 */
	private void loadSavedGame()
	{
		Cursor cSvGame = SQLiteDB.getAllSavedGame(SQLiteDB.db, nChapter, nLevel);

		tilesInfoArray.clear();

		if(cSvGame.moveToFirst())
		{
			do
			{			
				TileInfo tmp = new TileInfo(cSvGame.getInt(3), cSvGame.getInt(4), cSvGame.getInt(5));
				tmp.number = cSvGame.getInt(6);
				tmp.number2 = cSvGame.getInt(10);
				tilesInfoArray.add(tmp);			
			}while(cSvGame.moveToNext());
		}
		cSvGame.close();
		SQLiteDB.deleteAllRowsTileGame(SQLiteDB.db);
	}

	/**
	 * Static. Cleanup runs on the render thread after the 0.7 s slide, queued there by a
	 * java.util.Timer.
	 */
	public static void closePauseDetails(){
		float timeMoveTo = 0.7f;
		pauseBg.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(512, 1152)));		
		pauseMenuBg.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-150, 415)));		
		chapter.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-230, 600)));
		minus.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-180, 600)));
		level1.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-120, 600)));
		level2.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-70, 600)));
		btnPlay.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-160, 460)));
		btnMenuLevel.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-210, 320)));
		btnPlayAgain.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-110, 320)));    	
		btnMusic.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-200, 210)));
		btnSounds.runAction(CCMoveTo.action(timeMoveTo, CGPoint.ccp(-120, 210)));

		float time = 0.7f;
		pauseBg.runAction(CCFadeOut.action(time));
		pauseMenuBg.runAction(CCFadeOut.action(time));
		chapter.runAction(CCFadeOut.action(time));
		minus.runAction(CCFadeOut.action(time));
		level1.runAction(CCFadeOut.action(time));
		level2.runAction(CCFadeOut.action(time));
		btnPlay.runAction(CCFadeOut.action(time));
		btnMenuLevel.runAction(CCFadeOut.action(time));
		btnPlayAgain.runAction(CCFadeOut.action(time));
		btnMusic.runAction(CCFadeOut.action(time));
		btnSounds.runAction(CCFadeOut.action(time));

		Timer buttonTimer = new Timer();    	
		buttonTimer.schedule(new TimerTask() {			
			@Override
			public void run() {
				CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() { public void run() {
				btnPause.setIsEnabled(true);
				gameMenu.setIsTouchEnabled(true);
				tilesMenu.setIsTouchEnabled(true);
				pauseBg.removeFromParentAndCleanup(true);
				pauseMenuBg.removeFromParentAndCleanup(true);
				pauseMenu.removeFromParentAndCleanup(true);		
				chapter.removeFromParentAndCleanup(true);
				minus.removeFromParentAndCleanup(true);
				level1.removeFromParentAndCleanup(true);
				level2.removeFromParentAndCleanup(true);
				setStateTimer(true);
				LetterLandFreeActivity.currentLayer = Layers.GAME_LAYER;
				}});
			}
		}, (long)(1000*timeMoveTo));	
	}

	/**
	 * Column 3 holds the stored best score. A null or empty cursor resets the static value to 0.
	 */
	private void loadLastBestScore(int Chapter,int Level){    	  
		Cursor cLevelInfo = SQLiteDB.getLevelInfo(SQLiteDB.db, Chapter, Level);
		if(cLevelInfo != null)
		{
			nLastBestScore = 0;
			if(cLevelInfo.moveToFirst())
			{
				nLastBestScore = cLevelInfo.getInt(3);
			}
			cLevelInfo.close();
		}else 
			nLastBestScore = 0;
	}

	/**
	 * 0 to 3 play a random fruit sound and 4 to 7 a random flower sound, 8 to 33 map in order to
	 * the letters a to z, and 34 to 41 to the numbers 1 to 8. Example: 10 plays letter_c. Any
	 * other value leaves the sound id at 0.
	 */
	private void playSoundEffectByTile(int nImageID){
		Context context = CCDirector.sharedDirector().getActivity();
		int nSondID = 0;
		switch(nImageID){
		case 0:
		case 1:
		case 2:
		case 3:
			nSondID = getRandomTriangle();
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			nSondID = getRandomSquare(); 
			break;
		case 8:
			nSondID = R.raw.letter_a;
			break;
		case 9:
			nSondID = R.raw.letter_b;
			break;
		case 10:
			nSondID = R.raw.letter_c;
			break;
		case 11:
			nSondID = R.raw.letter_d;
			break;
		case 12:
			nSondID = R.raw.letter_e;
			break;
		case 13:
			nSondID = R.raw.letter_f;
			break;
		case 14:
			nSondID = R.raw.letter_g;
			break;
		case 15:
			nSondID = R.raw.letter_h;
			break;	    		
		case 16:
			nSondID = R.raw.letter_i;
			break;
		case 17:
			nSondID = R.raw.letter_j;
			break;
		case 18:
			nSondID = R.raw.letter_k;
			break;
		case 19:
			nSondID = R.raw.letter_l;
			break;
		case 20:
			nSondID = R.raw.letter_m;
			break;
		case 21:
			nSondID = R.raw.letter_n;
			break;
		case 22:
			nSondID = R.raw.letter_o;
			break;
		case 23:
			nSondID = R.raw.letter_p;
			break;
		case 24:
			nSondID = R.raw.letter_q;
			break;
		case 25:
			nSondID = R.raw.letter_r;
			break;
		case 26:
			nSondID = R.raw.letter_s;
			break;
		case 27:
			nSondID = R.raw.letter_t;
			break;
		case 28:
			nSondID = R.raw.letter_u;
			break;
		case 29:
			nSondID = R.raw.letter_v;
			break;
		case 30:
			nSondID = R.raw.letter_w;
			break;
		case 31:
			nSondID = R.raw.letter_x;
			break;
		case 32:
			nSondID = R.raw.letter_y;
			break;
		case 33:
			nSondID = R.raw.letter_z;
			break;
		case 34:
			nSondID = R.raw.number1;
			break;
		case 35:
			nSondID = R.raw.number2;
			break;
		case 36:
			nSondID = R.raw.number3;
			break;
		case 37:
			nSondID = R.raw.number4;
			break;
		case 38:
			nSondID = R.raw.number5;
			break;
		case 39:
			nSondID = R.raw.number6;
			break;
		case 40:
			nSondID = R.raw.number7;
			break;
		case 41:
			nSondID = R.raw.number8;
			break;	    				
		}

		SoundEngine.sharedEngine().playEffect(context, nSondID);
	}
	/**
	 * nextInt(3) returns 0, 1 or 2, one for each of the three sounds.
	 */
	private int getRandomSquare() {
		int x = rnd.nextInt(3); 
		int result = 0;
		switch(x)
		{
		case 0:
			result = R.raw.flower1;
			break;
		case 1:
			result = R.raw.flower2;
			break;
		case 2:
			result = R.raw.flower3;
			break;
		default:
			result = R.raw.flower1;
			break;	
		}
		return result;

	}

	private int getRandomTriangle() {
		int x = rnd.nextInt(3); 
		int result = 0;
		switch(x)
		{
		case 0:
			result = R.raw.fruit1;
			break;
		case 1:
			result = R.raw.fruit2;
			break;
		case 2:
			result = R.raw.fruit3;
			break;
		default:
			result = R.raw.fruit1;
			break;	
		}
		return result;
	}

	private int getRandomBadTouch() {
		int x = rnd.nextInt(3); 
		int result = 0;
		switch(x)
		{
		case 0:
			result = R.raw.badtouch1;
			break;
		case 1:
			result = R.raw.badtouch2;
			break;
		case 2:
			result = R.raw.badtouch3;
			break;
		default:
			result = R.raw.badtouch1;
			break;	
		}
		return result;
	}
	
	/**
	 * Static wrappers over setStateTimer for code that holds no layer.
	 */
	public static void pauseTimer(){
		setStateTimer(false);
	}

	public static void restartTimer(){
		setStateTimer(true);
	}

	/**
	 * Empties and then nulls the four lists. loadGameScreen creates them again, so it must run
	 * before anything reads them, as newGame ensures.
	 */
	public void  freeMemory (){				
		if(tilesInfoArray != null){		        		
			for(int nI = tilesInfoArray.size()-1;nI >= 0; nI--){		        			
				tilesInfoArray.remove(nI);		        		
			}
			tilesInfoArray.clear();
			tilesInfoArray = null;
		}
		if(unblockArray != null){
			for(int nI = unblockArray.size()-1;nI >= 0; nI--)    		
				unblockArray.remove(nI);
			unblockArray.clear();
			unblockArray= null;
		}		
		if(hintTilesList != null){
			for(int nI = hintTilesList.size()-1;nI >= 0; nI--)    		
				hintTilesList.remove(nI);
			hintTilesList.clear();
			hintTilesList= null;
		}        
		if(undoTiles != null){        		
			for(int nI = undoTiles.size()-1;nI >= 0; nI--)    		
				undoTiles.remove(nI);
			undoTiles.clear(); 
			undoTiles = null;
		}	   
		System.gc();
	}
}
