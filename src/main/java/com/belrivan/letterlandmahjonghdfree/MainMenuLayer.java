/*
 * Builds and runs the main menu layer of a cocos2d scene: an animated background with a fading
 * title, a running character and a looping bee, plus a menu whose buttons play a click, pulse, and
 * then open the chapter scene, a credits overlay or an external store or social page. At
 * construction, a saved tile game found in the SQLite store brings up a yes/no prompt. Choosing
 * yes rebuilds the game scene from the saved cursor, and choosing no deletes the saved rows. Menu
 * touches stay off until the enter transition has ended and any prompt has been dismissed. Delayed
 * node removals run through java.util.Timer and are queued onto the OpenGL thread.
 */
package com.belrivan.letterlandmahjonghdfree;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class MainMenuLayer extends CCLayer {
	private CCSprite spBackground;
	private CCSprite spTitle;
	private CCSprite spPam;
	public CCSpriteSheet spriteSheetBee ;
	private CCSprite spBee;
	/**
	 * Blink count in the current title flicker round; showTitleOn raises it, and the round ends
	 * once it passes 7.
	 */
	private int nCounter = 0;
	/**
	 * Number of finished flicker rounds; the second one ends in addGlow instead of starting
	 * another round.
	 */
	private int nTime = 0;
	private CCMenu ccMenu;
	/**
	 * itemPlay, itemCredits, itemMoreGames, spCreditBG and itemBack are static so that the static
	 * hideCredits can reach them; they hold the nodes of the most recently built menu layer.
	 */
	private static CCMenuItemImage itemPlay;
	private CCMenuItemImage itemLeaderBoards;
	private CCMenuItemImage itemAchievements;
	private static CCMenuItemImage itemCredits;
	private CCMenuItemImage btnFacebook;
	private CCMenuItemImage btnTwitter;
	private static CCMenuItemImage itemMoreGames;
	private static CCSprite spCreditBG ;
	private static CCMenuItemImage itemBack;
	private CCMenu     savedGameMenu;
	private CCSprite savedGameScreenBG;
	private static CCSprite alphaBg;
	private CCMenuItemImage cancelSavedGame;
	private CCMenuItemImage continueSavedGame;
	protected MainMenuLayer() {
		// Set first; showCreditsScreen later switches it to CREDITS_LAYER, and the back paths
		// restore MAIN_LAYER.
		LetterLandFreeActivity.currentLayer = Layers.MAIN_LAYER;
		
		Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_4444) ;
		
		// Background
		spBackground = CCSprite.sprite("U_MainScreen.jpg");
		spBackground.setPosition(512, 384);
		spBackground.setTexture(CCTextureCache.sharedTextureCache().addImage("U_MainScreen.jpg"));
		this.addChild(spBackground,0);

		// Main Title 
		spTitle = CCSprite.sprite("logo.png");			
		spTitle.setPosition(512, 556);	
		spTitle.setOpacity(0);		
	    this.addChild(spTitle, 0);
	    // The title stays invisible for 1.5s, then fades in over 1.5s, so it is fully shown 3s
	    // after construction.
	    spTitle.runAction(CCSequence.actions(CCDelayTime.action(1.5f),CCFadeIn.action(1.5f)));
	    // Pam
	    spPam = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("U_pam_RunIntro0001.png"));	    
		spPam.setPosition(100, 200);
		this.addChild(spPam,0);
		
		// Init Sprite Sheets
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("bee.plist");
		// The getSpriteFrame lookups below resolve against the frames that bee.plist loaded into
		// the shared frame cache just above.
		spriteSheetBee = CCSpriteSheet.spriteSheet("bee.png");
		
		// Bee
		spBee = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("U_bee_anim0001.png"));	    
		spBee.setPosition(776, 512);
		this.addChild(spBee,0);	
		
		// Flying Animation for the bee
		ArrayList<CCSpriteFrame> beeAnimFrames;
		beeAnimFrames = new ArrayList<CCSpriteFrame>();
		// Frames 1 to 14 with four-digit zero padding: i=3 gives U_bee_anim0003.png and i=12 gives
		// U_bee_anim0012.png.
		for (int i = 1; i < 15; i++) {
			if(i < 10)	
				beeAnimFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("U_bee_anim000"+i+".png"));
			else
				beeAnimFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("U_bee_anim00"+i+".png"));
		}
		
		// At 0.05s per frame, one cycle of 14 frames takes 0.7s; it repeats forever.
		CCAnimate beeAnimate = CCAnimate.action(CCAnimation.animation("beeFlying", 0.05f, beeAnimFrames),false);		
		CCRepeatForever forever = CCRepeatForever.action(beeAnimate);
		spBee.runAction(forever);
		CCMoveTo beeMoveA = CCMoveTo.action(0.5f, CGPoint.make(776, 500));
		CCMoveTo beeMoveB = CCMoveTo.action(0.5f, CGPoint.make(776, 512));
		CCSequence seqBeeMoves = CCSequence.actions(beeMoveA, beeMoveB);
		CCRepeatForever repeatBeeMoves = CCRepeatForever.action(seqBeeMoves);
		// Runs alongside the frame loop: the bee bobs 12 points down and back each second,
		// forever.
		spBee.runAction(repeatBeeMoves);
	    
				
		// Pam waits 1.5s, plays the shared spawnPam action, waits another 1.5s, and then
		// reanimatePam swaps in the looping action.
		spPam.runAction(CCSequence.actions(CCDelayTime.action(1.5f),LetterLandFreeActivity.spawnPam,CCDelayTime.action(1.5f),
				CCCallFuncN.action(this, "reanimatePam")));
		
		// Top Menu Button Initialization
		ccMenu = CCMenu.menu();           		
		// A zero origin makes the item positions below plain screen coordinates.
		ccMenu.setPosition(CGPoint.getZero());        		
		this.addChild(ccMenu,5);
		
		itemMoreGames = CCMenuItemImage.item("Buttons/U_moreBtn.png", "Buttons/U_moreBtn.png", this, "moreGamesCallback");
		
		itemMoreGames.setPosition(112,59);
		// The button is built and placed either way, but it is only added, and so only shown, when
		// the store flag allows it.
		if (Store.btnMoreESGames)
			ccMenu.addChild(itemMoreGames);
		
		// PLay Button
		itemPlay = CCMenuItemImage.item("Buttons/U_play.png", "Buttons/U_play.png", this, "playCallback");
		itemPlay.setPosition(512,80);
		ccMenu.addChild(itemPlay);	
		
		itemCredits = CCMenuItemImage.item("Buttons/U_dragons-20.png", "Buttons/U_dragons-20.png", this, "creditsCallback");				
		itemCredits.setPosition(912,59);			
		ccMenu.addChild(itemCredits);  
		
		itemAchievements = CCMenuItemImage.item("Buttons/achievmentBtn.png", "Buttons/achievmentBtn.png", this, "showAchievements");
		itemAchievements.setPosition(53,715);
		// Created hidden; showAchievements and showLeaderBoards have empty bodies.
		itemAchievements.setVisible(false);
		ccMenu.addChild(itemAchievements);	
		
		itemLeaderBoards = CCMenuItemImage.item("Buttons/U_leaderBoardBtn.png","Buttons/U_leaderBoardBtn.png", this, "showLeaderBoards");
		itemLeaderBoards.setPosition(159,715);
		itemLeaderBoards.setVisible(false);
		
		btnFacebook = CCMenuItemImage.item("facebook32.png","facebook32.png", this,"facebookCallback");
		btnFacebook.setPosition(934,730);
		btnFacebook.setScale(1.3f);
		if (Store.btnFacebook)				
			ccMenu.addChild(btnFacebook); 
		
		btnTwitter = CCMenuItemImage.item("twitter32.png","twitter32.png",this,"twitterCallback");
		btnTwitter.setPosition(980,730);
		btnTwitter.setScale(1.3f);
		
		if (Store.btnTwitter) 			
			ccMenu.addChild(btnTwitter);
		         
		// Off until the scene's enter transition ends, so taps made during the fade are ignored.
		ccMenu.setIsTouchEnabled(false);             		              		
		ccMenu.addChild(itemLeaderBoards);
		// A saved tile game shows the resume prompt right away, on top of the menu at z-order 7.
		if (SQLiteDB.lookingForASavedGame(SQLiteDB.db))
		{
			showGameSavedScreen();
		}

		// Menu music plays only when music is on and silent mode is off.
		if (Globals.bMusic && !Globals.SilentMode)
		{
			ESMusicPlayer.startMusic(R.raw.menu);
		}

		// The flag is set once, on the first menu built while sounds are on.
		if (Globals.bSounds && !Globals.bSoundsPlayed)
		{

			Globals.bSoundsPlayed = true;


		}

		this.setIsKeyEnabled(true);
		this.setIsTouchEnabled(true);
	}
	
	// Scene
    public static CCScene scene() {
            // Adds a fresh layer to the scene object supplied by the activity, so each call
            // constructs a new menu.
            CCScene scene = LetterLandFreeActivity.getScene();
            CCLayer layer = new MainMenuLayer();
            scene.addChild(layer);
            return scene;
    }
	
	/**
	 * Called at the end of Pam's intro sequence; it stops that sequence and starts the activity's
	 * shared looping action.
	 */
	public void reanimatePam(Object sender) {
    	spPam.stopAllActions();
    	spPam.runAction(LetterLandFreeActivity.forever);
	}


	
	/**
	 * Blocks menu touches and stacks a dimming sprite, the popup and a yes/no menu at z-order 7,
	 * all fading in over 0.5s. Yes sits on the left at x 364 and no on the right at x 658.
	 */
	public void showGameSavedScreen()
	{

		ccMenu.setIsTouchEnabled(false);
		alphaBg = CCSprite.sprite("alphaBack.png");
		alphaBg.setPosition(512, 384);
		this.addChild(alphaBg,7);
		alphaBg.runAction(CCFadeIn.action(0.5f));

		savedGameScreenBG = CCSprite.sprite ("Buttons/U_popup.png");
		cancelSavedGame = CCMenuItemImage.item("Buttons/U_no_Up.png", "Buttons/U_no_Down.png", this, "cancelSavedGameCallBack");
		continueSavedGame = CCMenuItemImage.item("Buttons/U_yes_Up.png", "Buttons/U_yes_Down.png", this, "continueSavedGameCallBack");
		savedGameMenu = CCMenu.menu(cancelSavedGame,continueSavedGame);
		this.addChild(savedGameScreenBG,7);
		this.addChild(savedGameMenu,7);
		savedGameScreenBG.setPosition(512, 384);
		continueSavedGame.setPosition(364,310);
		cancelSavedGame.setPosition(658,310);
		savedGameMenu.setPosition(0,0);

		savedGameScreenBG.runAction(CCFadeIn.action(0.5f));
		cancelSavedGame.runAction(CCFadeIn.action(0.5f));
		continueSavedGame.runAction(CCFadeIn.action(0.5f));

	}

	/**
	 * Hides the prompt first, then deletes the saved tile rows.
	 */
	public void cancelSavedGameCallBack(Object sender)
	{
        hideSevedGameScreen();
        SQLiteDB.deleteAllRowsTileGame(SQLiteDB.db);
	}


	/**
	 * Reads the chapter from column 1 and the level from column 2; with several rows, the last
	 * row's values win. On an empty cursor no scene change happens, and the menu remains once the
	 * prompt is gone.
	 */
	public void continueSavedGameCallBack(Object sender)
	{
		hideSevedGameScreen();
		Cursor cSavedGameInfo = SQLiteDB.getSavedStats(SQLiteDB.db);
		if (cSavedGameInfo.moveToFirst())
		{
			do
			{
				Globals.Chapter = cSavedGameInfo.getInt(1);
				Globals.Level = cSavedGameInfo.getInt(2);

			}
			while(cSavedGameInfo.moveToNext());

			// The cursor is passed while still open and is closed only after the scene has been
			// created and the fade transition started.
			LetterLandFreeActivity.currentScene = GameScreenLayer.scene(Globals.Level, Globals.Chapter, cSavedGameInfo);
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1, LetterLandFreeActivity.currentScene));

			cSavedGameInfo.close();
		}

	}


	
	 /**
	  * Fades the popup parts out over 0.5s; only the dimming sprite's fade carries the callback,
	  * which removes all of them once the fades end.
	  */
	 private void hideSevedGameScreen()
	{
		savedGameScreenBG.runAction(CCFadeOut.action(0.5f));
		cancelSavedGame.runAction(CCFadeOut.action(0.5f));
		continueSavedGame.runAction(CCFadeOut.action(0.5f));
		CCCallFuncN animEndCallback = CCCallFuncN.action(this, "gameScreenHiddenCallBak");
		alphaBg.runAction(CCSequence.actions(CCFadeOut.action(0.5f), animEndCallback));
	}
	public void gameScreenHiddenCallBak(Object sender)
	{
		// Runs after the 0.5s fade; it removes the prompt nodes and only then re-enables menu
		// touches.
		alphaBg.removeFromParentAndCleanup(true);
		savedGameScreenBG.removeFromParentAndCleanup(true);
		cancelSavedGame.removeFromParentAndCleanup(true);
		continueSavedGame.removeFromParentAndCleanup(true);
		ccMenu.setIsTouchEnabled(true);
	}
	
	/**
	 * Stops and detaches the title and drops the reference; onExit calls it last.
	 */
	private void clearAnimation() {
		// Main Title		   
		spTitle.stopAllActions();
		spTitle.removeFromParentAndCleanup(true);
		spTitle = null;		
	}
		
	/**
	 * Taps are turned back on here, after the enter transition ends, unless the resume prompt is
	 * up; then gameScreenHiddenCallBak turns them on.
	 */
	@Override
	public void onEnterTransitionDidFinish()
	{
		Globals.EndTransition = true;
		if (continueSavedGame == null || continueSavedGame.getParent() == null)
			ccMenu.setIsTouchEnabled(true);

		super.onEnterTransitionDidFinish();

	}

	
	// Method to create a title glow animation
	public void addGlow(Object sender) {
		// The glow sprite sits 70 points above the title (y 626 against 556) and fades out over
		// 3s; it stays in the layer afterward.
		CCSprite spTitleGlow = CCSprite.sprite("Logo_light.png");
		spTitleGlow.setPosition(512, 626);
		this.addChild(spTitleGlow);	
		spTitleGlow.runAction(CCFadeOut.action(3.0f));
	}
		
	/**
	 * One half of a flicker: hides the title, then either schedules showTitleOn 0.05s later or
	 * ends the round. Trace: showTitleOn raises nCounter to 8 on its eighth run, and the next call
	 * here takes the else branch.
	 */
	public void showTitleOff(float t) {	
		this.unschedule("showTitleOff");
		spTitle.setVisible(false);	
		
		if (nCounter <= 7)
			this.schedule("showTitleOn",0.05f);
		else {
			// Show the glow
						
	        Timer timer = new Timer();	        
			// After 1s, queued on the OpenGL thread, it resets the blink count and counts the
			// round; round 1 starts another flicker and round 2 adds the glow.
			timer.schedule(new TimerTask() {
		        @Override
		        
		        public void run() 
		        {
		        	CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() { public void run() {
		        	nCounter = 0;
		        	nTime++;
		        	if (nTime < 2)   	
		        		MainMenuLayer.this.schedule("showTitleOff",0.05f);
		        	else
		        		MainMenuLayer.this.addGlow(null);
		        	}});
		        }
			}, 1000);			

		}
	}
	
	public void showTitleOn(float t) {
		nCounter++;
		// Unschedules itself so it runs once per cycle; each on and off phase lasts 0.05s, so one
		// blink takes about 0.1s.
		this.unschedule("showTitleOn");
		spTitle.setVisible(true);			
		this.schedule("showTitleOff",0.05f);
	}
	
	/**
	 * For a strPath P, builds eight frames from P0001.png through P0008.png, each covering its
	 * whole texture with a zero offset.
	 */
	public ArrayList<CCSpriteFrame> getFramesForAnimation(String strPath) {

		// Intilialize local variables
		ArrayList<CCSpriteFrame> framesArray = new ArrayList<CCSpriteFrame>();

		// Add frames to array
		for (int i=1; i<9; i++) {
			CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(strPath+"000"+i+".png");
			CGSize size = texture.getContentSize();
			CGRect rect = CGRect.make(0, 0, size.width, size.height);
			CCSpriteFrame frame = CCSpriteFrame.frame(texture, rect, CGPoint.getZero());
			framesArray.add(frame);
		}

		return framesArray;
	}
	
	/**
	 * Click, then the button grows to 1.3x and back in 0.4s before showMoreGames opens the store
	 * page.
	 */
	public void moreGamesCallback(Object sender) {
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
		
		CCScaleTo scaleA = CCScaleTo.action(0.2f,1.3f);
		CCScaleTo scaleB = CCScaleTo.action(0.2f, 1.0f);
		itemMoreGames.runAction(CCSequence.actions(scaleA,scaleB,CCCallFuncN.action(this, "showMoreGames")));		
	}
	
	public void showAchievements(Object sender) {
	}
	
	public void showLeaderBoards(Object sender) {
	}
	
	/**
	 * The store only picks the analytics label. Any store other than GOOGLE, AMAZON or SAMSUNG
	 * keeps the first label.
	 */
	public void facebookCallback(Object sender) {
		String strStore = "Google";
		if (Store.CurrentStore == Store.GOOGLE)
			strStore = "Google";
		else if (Store.CurrentStore == Store.AMAZON)
			strStore = "Amazon";
		else if (Store.CurrentStore == Store.SAMSUNG)
			strStore = "Samsung";
		// The event name ends in the store label chosen above, so each store is counted separately
		// in the analytics.
		FlurryAgent.logEvent("Goto Facebook Touch "+strStore);
		
		String url = "http://www.facebook.com/ExampleStudio";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		// Opens the page with a VIEW intent through the director's activity.
		CCDirector.sharedDirector().getActivity().startActivity(i);
	}
	
	public void twitterCallback(Object sender) {
		String strStore = "Google";
		if (Store.CurrentStore == Store.GOOGLE)
			strStore = "Google";
		else if (Store.CurrentStore == Store.AMAZON)
			strStore = "Amazon";
		else if (Store.CurrentStore == Store.SAMSUNG)
			strStore = "Samsung";
		// Uses the same store-label scheme as facebookCallback.
		FlurryAgent.logEvent("Goto Twitter Touch "+strStore);
		
		String url = "http://twitter.com/#!/ExampleStudio";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		CCDirector.sharedDirector().getActivity().startActivity(i);
		
	}
	
	
	
	

	/**
	 * The URL depends on the store code. Stores other than GOOGLE, AMAZON and SAMSUNG keep the
	 * default URL.
	 */
	public void showMoreGames(Object sender) {
		
		String url = "https://market.android.com/developer?pub=ExampleStudio";
		if (Store.CurrentStore == Store.GOOGLE)
			url = "market://search?q=ExampleStudio&c=apps";
		else if (Store.CurrentStore == Store.AMAZON)
			url = "http://www.amazon.com/gp/mas/dl/android?p=com.belrivan.letterlandmahjonghdfree&showAll=1";
		else if (Store.CurrentStore == Store.SAMSUNG)
			url = "http://www.examplestudio.example";
		
		// Logged under one fixed name, whatever the store.
		FlurryAgent.logEvent("More BelriVan Games Touch");
		
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		CCDirector.sharedDirector().getActivity().startActivity(i);		
	}
	
	public void playCallback(Object sender) {
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
		
		CCScaleTo scaleA = CCScaleTo.action(0.2f,1.3f);
		CCScaleTo scaleB = CCScaleTo.action(0.2f, 1.0f);
		// Touches go off at once, so no second tap lands during the 0.4s pulse before replaceScene
		// swaps to the chapter scene.
		itemPlay.runAction(CCSequence.actions(scaleA,scaleB,CCCallFuncN.action(this, "replaceScene")));
		ccMenu.setIsTouchEnabled(false);
	}

	
	
	public void replaceScene(Object sender) {		
		// Fades to a newly built chapter scene.
		LetterLandFreeActivity.replaceSceneFade(ChapterLayer.scene());
	}
	
	public void creditsCallback(Object sender) {
		// Play click effect
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
		
		// Disables the credits, play and more-games items and fades play out; the overlay opens
		// after the 0.4s pulse.
		itemCredits.setIsEnabled(false);
		itemPlay.setIsEnabled(false);
		itemPlay.runAction(CCFadeOut.action(0.5f));
		itemMoreGames.setIsEnabled(false);
		CCScaleTo scaleA = CCScaleTo.action(0.2f,1.3f);
		CCScaleTo scaleB = CCScaleTo.action(0.2f, 1.0f);
		itemCredits.runAction(CCSequence.actions(scaleA,scaleB,CCCallFuncN.action(this, "showCredits")));
		
	}
	
	public void showCredits(Object sender) {		
		showCreditsScreen();
	}

	
	/**
	 * currentLayer CREDITS_LAYER marks the credits screen; backCallback and hideCredits set it
	 * back to MAIN_LAYER. Background and close button start transparent and fade in over 1s.
	 */
	private void showCreditsScreen() {
		LetterLandFreeActivity.currentLayer = Layers.CREDITS_LAYER;
		spCreditBG = CCSprite.sprite("U_Aboutscreen.png");
		spCreditBG.setPosition(512,384);
		itemBack = CCMenuItemImage.item("Buttons/U_close_Up.png", "Buttons/U_close_Down.png", this, "backCallback");
		itemBack.setPosition(722,667);
		// The close button gets its own menu, since the items in ccMenu stay disabled while the
		// credits are shown.
		CCMenu myMenu = CCMenu.menu(itemBack); 
		myMenu.setPosition(CGPoint.getZero());
		spCreditBG.setOpacity(0);
		itemBack.setOpacity(0);
		this.addChild(spCreditBG,0);
		this.addChild(myMenu,5);		
		spCreditBG.runAction(CCFadeIn.action(1.0f));
		itemBack.runAction(CCFadeIn.action(1.0f));				
	}	
	
	/**
	 * Re-enables the items that creditsCallback disabled, fades the overlay out over 1s and
	 * detaches it after 1s, in step with the fade.
	 */
	public void backCallback(Object sender) {
		// Play click effect
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
		
		LetterLandFreeActivity.currentLayer = Layers.MAIN_LAYER;
		// Disabled first, so repeated taps during the fade don't run this again.
		itemBack.setIsEnabled(false);
	    itemCredits.setIsEnabled(true);
	    itemPlay.setIsEnabled(true);
	    itemPlay.runAction(CCFadeIn.action(0.5f));
	    itemPlay.setVisible(true);
	    itemMoreGames.setIsEnabled(true);
	    spCreditBG.runAction(CCFadeOut.action(1.0f));
	    itemBack.runAction(CCFadeOut.action(1.0f));
	       
	    Timer timer = new Timer();
		timer.schedule(new TimerTask() {
	        @Override
	        public void run() 
	        {  
	        	// Cancels the one-shot Timer so its thread ends; the removals themselves are
	        	// queued onto the OpenGL thread.
	        	timer.cancel();
	        	CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() { public void run() {
	       
	    	    spCreditBG.removeFromParentAndCleanup(true);
	    	    itemBack.removeFromParentAndCleanup(true);		
	        	}});
	        }
		}, 1000);	    
	}
	
	/**
	 * Performs the same teardown as backCallback without an instance, through the static fields,
	 * but leaves itemBack enabled while it fades.
	 */
	public static void hideCredits() {
		// Play click effect
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
		
		LetterLandFreeActivity.currentLayer = Layers.MAIN_LAYER;
	    itemCredits.setIsEnabled(true);
	    itemPlay.setIsEnabled(true);
	    itemPlay.runAction(CCFadeIn.action(0.5f));
	    itemPlay.setVisible(true);
	    itemMoreGames.setIsEnabled(true);
	    spCreditBG.runAction(CCFadeOut.action(1.0f));
	    itemBack.runAction(CCFadeOut.action(1.0f));
	       
	    Timer timer = new Timer();
		timer.schedule(new TimerTask() {
	        @Override	        
	        public void run() 
	        {  
	        	timer.cancel();
	        	CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() { public void run() {
	       
	    	    spCreditBG.removeFromParentAndCleanup(true);
	    	    itemBack.removeFromParentAndCleanup(true);		
	        	}});
	        }
		}, 1000);	    
	}
	
	@Override
	public void onExit() {
		// Stops this layer's actions and schedules and removes every child with cleanup, then
		// clears the title before the base class exit.
		cleanup();        		
		removeAllChildren(true);
		clearAnimation();
		super.onExit();
	}
}
