/*
 * Runs the whole game in one landscape, full-screen Android activity that drives a cocos2d OpenGL
 * view and ties the game's shared static state to the Android lifecycle. onCreate builds the view,
 * preloads sounds and character animations into static fields, registers screen and call
 * listeners, and opens the database. onStart reads preferences, attaches the director and runs the
 * splash scene only on the first start; the splash then fades to the main menu. onPause and
 * onResume pause and restart the director, the music and the game timer, while a screen-lock
 * receiver holds back music and timer until the device is unlocked. Back presses are routed by the
 * static currentLayer id, and scene changes made through replaceSceneFade clear
 * Globals.EndTransition, so back is ignored until that flag is set true again.
 */
package com.belrivan.letterlandmahjonghdfree;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class LetterLandFreeActivity extends Activity {
    /**
     * Only called by onBackPressed for layer ids with no case of their own, so such layers must
     * register a listener through setOnBackListener before back is pressed there, or the call hits
     * a null field.
     */
    private static OnBackListener onBackListener;
    protected CCGLSurfaceView _glSurfaceView;
    public static CCScene currentScene;
    /**
     * Is true only until the first onPause or onRestart clears it, so the splash scene in onStart
     * runs once per process and not on every return to the activity.
     */
    public static boolean bOnCreate = true;
    /**
     * Set by onUserLeaveHint and cleared in onResume; while true, the screen receiver ignores
     * every event, so leaving through Home does not trigger the lock-screen music and timer logic.
     */
    public static boolean homeKeyPressed = false;
    /**
     * Built once in loadPamRunningAnimation and kept static so other layers can run the same
     * run-and-move action.
     */
    public static CCSpawn spawnPam;
    /**
     * Endless loop of the standing animation, built in loadPamStandAnimation.
     */
    public static CCRepeatForever forever;
    public static CCSpriteSheet spriteSheetPamRun;
    public static CCSpriteSheet spriteSheetPamStand;
    /**
     * Created with a name and a 0.05 s frame delay but no frames; nothing in this class adds any.
     */
    public static CCAnimation titleAnimation = new CCAnimation("onOffLogo", 0.05f);
    /**
     * Registered three times in onCreate, once per action, so one receiver instance handles
     * screen-off, screen-on and user-present.
     */
    BroadcastReceiver screenListener;
    protected int _splashTime = 3000;

    public static int currentLayer = -1; // active layer, one of the Layers ids

    /**
     * Called when the activity is first created.
     * @param savedInstanceState If the activity is being re-initialized after
     * previously being shut down then this Bundle contains the data it most
     * recently supplied in onSaveInstanceState(Bundle). <b>Note: Otherwise it is null.</b>
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set landscape view
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Hide window title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hide top menu (clock, field strength)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        _glSurfaceView = new CCGLSurfaceView(this);
        setContentView(_glSurfaceView);

        // Set up Flurry analytics.
        Context context = CCDirector.theApp.getBaseContext();
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(context, "YOUR_FLURRY_API_KEY");

        //Lock receiver
        screenListener = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                // The lock sequence is: screen-off marks fromLockScreen, then either user-present
                // or screen-on with the keyguard no longer blocking input restarts music and the
                // game timer once. Clearing the flag in whichever branch runs first stops the
                // other branch from doing it a second time.
                if (!homeKeyPressed) {
                    if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                        Globals.fromLockScreen = true;
                    } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT) && Globals.fromLockScreen) {
                        if (Globals.bMusic && !LetterLandFreeActivity.this.checkSilentMode()) {
                            // Picks the game track while the game screen is shown and the menu
                            // track otherwise; the ringer check also refreshes Globals.SilentMode.
                            ESMusicPlayer.startMusic((Globals.bGameScreenShowed) ? R.raw.game : R.raw.menu);
                        }
                        Globals.fromLockScreen = false;
                        if (currentLayer == Layers.GAME_LAYER) {
                            GameScreenLayer.restartTimer();
                        }
                    }
                    if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
                        // Screen-on can arrive while the lock screen is still up, so music and
                        // timer only resume here when the keyguard is not restricting input.
                        // Otherwise the user-present branch handles it later.
                        KeyguardManager myKM = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
                        if( !myKM.inKeyguardRestrictedInputMode()) {
                            if (Globals.fromLockScreen) {
                                if (Globals.bMusic && !LetterLandFreeActivity.this.checkSilentMode()) {
                                    ESMusicPlayer.startMusic((Globals.bGameScreenShowed) ? R.raw.game : R.raw.menu);
                                }
                                Globals.fromLockScreen = false;
                                if (currentLayer == Layers.GAME_LAYER) {
                                    GameScreenLayer.restartTimer();
                                }
                            }
                        }
                    }
                }
            }
        };

        // Order matters: store flags, sound effects and both character animations are ready before
        // the receivers and database are set up, and all of it precedes onStart, which runs the
        // first scene.
        defineGlobalsByStore();
        preloadSoundEffects();
        loadPamRunningAnimation();
        loadPamStandAnimation();


        registerReceiver(screenListener, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        registerReceiver(screenListener, new IntentFilter(Intent.ACTION_SCREEN_ON));
        registerReceiver(screenListener, new IntentFilter(Intent.ACTION_USER_PRESENT));
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(new myCallListener(), PhoneStateListener.LISTEN_CALL_STATE);

        // Opens the writable database at version 1 and keeps it in the static SQLiteDB.db field,
        // which onBackPressed later uses to clear saved tile rows.
        SQLiteDB databaseHelper = new SQLiteDB(CCDirector.sharedDirector().getActivity(), "letterlandmahjonghdfree", null, 1);
        SQLiteDB.db = databaseHelper.getWritableDatabase();

        SQLiteDB.populateNewChapterInfo(SQLiteDB.db);
    }

    /**
     * Maps call states onto the activity's own lifecycle methods: a ringing phone runs the full
     * pause path (save game, pause music, timer and director), and answering the call runs
     * onResume. Idle falls to default and does nothing.
     */
    class myCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    onPause();
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    onResume();
                    break;

                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Android calls this when the user leaves on purpose, for example with Home, before
        // onPause; the flag stays set until onResume clears it.
        homeKeyPressed = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRestart() {
        super.onRestart();

        bOnCreate = false; // activity is coming back, so the splash scene must not run again
    }

    @Override
    public void onStart() {
        super.onStart();

        // Return value is ignored; the call only refreshes Globals.SilentMode for code that reads
        // it later.
        checkSilentMode();
        // Reads preferences on every start, so settings saved while the activity was stopped take
        // effect when it returns.
        setGlobals();

        FlurryAgent.onStartSession(getApplicationContext(), "YOUR_FLURRY_API_KEY");

        // attach the OpenGL view to a window
        CCDirector.sharedDirector().attachInView(_glSurfaceView);

        // landscape
        CCDirector.sharedDirector().setDeviceOrientation(2);

        // hide FPS
        CCDirector.sharedDirector().setDisplayFPS(false);

        CCDirector.sharedDirector().setLandscape(true);
        //  frames per second
        CCDirector.sharedDirector().setAnimationInterval(1.0f / 60);

        if(bOnCreate) {
            // scene
            currentScene = SplashLayer.scene();

            // Back presses are ignored from here until the splash transition finishes and the flag
            // is set true again.
            Globals.EndTransition = false;

            // Make the Scene active
            CCDirector.sharedDirector().runWithScene(currentScene);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        homeKeyPressed = false;

        // bPlaySongResume is reset to true right after this check, so setting it false suppresses
        // music for one resume only. Music is also held back while fromLockScreen is set, leaving
        // the screen receiver to start it after unlock.
        if(Globals.bMusic && Globals.bPlaySongResume) { // bPlaySongResume -> true when we return from other screens (not pausemenu), but false when pausemenu
            if(!checkSilentMode() && !Globals.fromLockScreen) {
                ESMusicPlayer.startMusic((Globals.bGameScreenShowed) ? R.raw.game : R.raw.menu);
            }
        }
        Globals.bPlaySongResume = true;

        // The director is resumed after music so the scene's frames and the soundtrack restart
        // together.
        CCDirector.sharedDirector().onResume();

        // Restarts the game timer only on the game layer and only when not coming back from the
        // lock screen; in that case the receiver restarts it after unlock, so it is never
        // restarted twice.
        if(currentLayer == Layers.GAME_LAYER && !Globals.fromLockScreen){
            GameScreenLayer.restartTimer();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Any pause, including one caused by a ringing call, means the next onStart must not
        // replay the splash.
        bOnCreate = false;

        // Music is paused whenever it is on, whatever the ringer, so none plays behind another app.
        if(Globals.bMusic) {
            ESMusicPlayer.pauseMusic();
        }

        // check if we are in the GameScreenLayer and if so save game state and pause timer (to use its real running time)
        if(Globals.bGameScreenShowed) {
            // Saving happens before the timer is paused and the director is stopped, so the saved
            // state holds the elapsed time up to this moment.
            GameScreenLayer.saveGame();
            GameScreenLayer.pauseTimer();
        }

        CCDirector.sharedDirector().pause();
    }

    @Override
    public void onStop() {
        FlurryAgent.onEndSession(getApplicationContext());

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The Flurry session is ended here as well as in onStop.
        FlurryAgent.onEndSession(getApplicationContext());

        CCDirector.sharedDirector().end();
        // Terminates the process after the director ends, so every static field (scenes,
        // animations, Globals) starts fresh on the next launch. onBackPressed on the main menu
        // reaches this by calling onDestroy directly.
        System.exit(0);
    }

    /**
     * Builds an empty scene laid out in the fixed BaseResolution coordinate space and scaled to
     * the real window. For example, if the window is 1280 wide and BaseResolution.WIDTH is 1024,
     * scaleX is 1280/1024 = 1.25; X and Y scales are computed separately, so aspect ratio is not
     * kept.
     */
    public static CCScene getScene() {
        CCScene scene = CCScene.node();

        CGSize winSize = CCDirector.sharedDirector().winSize();

        scene.setContentSize(BaseResolution.WIDTH, BaseResolution.HEIGHT);
        // The anchor at (0,0) makes the scale grow from the bottom-left corner, so the scaled
        // scene starts at the screen origin.
        scene.setAnchorPoint(CGPoint.ccp(0, 0));
        scene.setPosition(0, 0);
        scene.setScaleX(winSize.width/BaseResolution.WIDTH);
        scene.setScaleY(winSize.height/BaseResolution.HEIGHT);

        return scene;
    }

    /**
     * Reads private preferences. When keys are absent, music and sounds default to on and
     * the best-game counter to 0.
     */
    private void setGlobals() {
        SharedPreferences settings = CCDirector.theApp.getSharedPreferences(
                "LetterLandMHDFree",
                Context.MODE_PRIVATE);

        Globals.bMusic = settings.getBoolean("Music", true);
        Globals.bSounds = settings.getBoolean("Sounds", true);

        // Preference keys and file name must match the ones the settings code writes, or these
        // defaults are read instead.
        Globals.GamesBestCounter = settings.getInt("GameCounter", 0);
    }

    public static class SplashLayer extends CCColorLayer {
        protected SplashLayer(ccColor4B color) {
            super(color);

            // ask director for the window size
            CGSize winSize = CCDirector.sharedDirector().displaySize();

            // Centered on the display size, not on BaseResolution, so this layer is not scaled the
            // way getScene scenes are.
            CCSprite bg = CCSprite.sprite("splashScreen.png");
            addChild(bg);

            bg.setPosition( winSize.getWidth()/2, winSize.getHeight()/2 );

            // switch to the main menu after 3 seconds
            schedule("showMainMenuScreen", 3.0f);
        }

        /**
         * Called by the scheduler with the elapsed time, which is ignored; if building the fade
         * transition throws, it falls back to an immediate scene swap.
         */
        public void showMainMenuScreen(float time) {

            try {
                replaceSceneFade(MainMenuLayer.scene());
            } catch (Exception e){
                CCDirector.sharedDirector().replaceScene(MainMenuLayer.scene());
            }
        };

        // init scene
        public static CCScene scene() {
            // 'scene' is an autorelease object.
            CCScene scene = CCScene.node();

            // 'layer' is an autorelease object.
            CCColorLayer layer = new SplashLayer(ccColor4B.ccc4(255, 255, 255, 255));

            // add layer as a child to scene
            scene.addChild(layer);

            // return the scene
            return scene;
        }
    }

    @Override
    public void onBackPressed() {
        // While a transition is running (EndTransition false) every back press is dropped, so a
        // scene cannot be replaced in the middle of a fade.
        if(Globals.EndTransition) {
            switch (currentLayer){
                case Layers.MAIN_LAYER: // Exit from MainMenuLayer
                    // Leaving the main menu with back runs onDestroy directly, which ends the
                    // director and exits the process.
                    onDestroy();
                    break;
                case Layers.CHAPTER_LAYER: // BACK from ChapterLayer to MainMenuLayer
                    if(Globals.bSounds)SoundEngine.sharedEngine().playEffect(this, R.raw.click1);
                    replaceSceneFade(MainMenuLayer.scene());
                    break;
                case Layers.CREDITS_LAYER: // BACK from CreditsLayer to MainMenuLayer
                    if(Globals.bSounds)SoundEngine.sharedEngine().playEffect(this, R.raw.click1);
                    MainMenuLayer.hideCredits();
                    break;
                case Layers.GAME_LAYER: // BACK from GameScreenLayer to LevelSelectionLayer
                    if(Globals.bSounds)SoundEngine.sharedEngine().playEffect(this, R.raw.click1);
                    Globals.bGameScreenShowed = false;
                    // Deletes the saved tile rows before leaving, so the level selection screen
                    // starts from no stored game; the music then switches from the game track to
                    // the menu track unless sound is muted or the ringer is silent.
                    SQLiteDB.deleteAllRowsTileGame(SQLiteDB.db);
                    replaceSceneFade(LevelSelectionLayer.scene(Globals.Chapter));

                    if(Globals.bMusic && !Globals.SilentMode) {
                        ESMusicPlayer.stopMusic();
                        ESMusicPlayer.startMusic(R.raw.menu);
                    }
                    break;
                case Layers.LEVEL_SCREEN: // BACK to ChapterLayer
                    if(Globals.bSounds)SoundEngine.sharedEngine().playEffect(this, R.raw.click1);
                    replaceSceneFade(ChapterLayer.scene());
                    break;
                case Layers.PAUSE_SCREEN: // close the pause screen of GameScreenLayer
                    if(Globals.bSounds)SoundEngine.sharedEngine().playEffect(this, R.raw.click1);
                    GameScreenLayer.hidePauseScreen();
                    break;
                default: {
                        // Any other layer id, including the initial -1, is passed to the
                        // registered listener.
                        onBackListener.OnBack();
                    }
                break;
            }
        }
    }

    public static void setOnBackListener(OnBackListener eventListener) {
        onBackListener = eventListener;
    }

    // Declare listener Interface
    public interface OnBackListener
    {
        public void OnBack();
    }

    public static void replaceSceneFade(CCScene current){ // General replacescene
        // Clears EndTransition first, so onBackPressed stays inactive until the new scene sets the
        // flag again. A failed 1-second fade falls back to a direct replace, so the scene still
        // changes.
        Globals.EndTransition = false;
        try {
            CCDirector.sharedDirector().replaceScene((CCFadeTransition.transition(1f, current)));
        } catch (Exception e) {
            CCDirector.sharedDirector().replaceScene(current);
        }
    }

    /**
     * Returns true and sets Globals.SilentMode for silent, vibrate and any unknown ringer mode;
     * only normal mode counts as sound allowed.
     */
    public boolean checkSilentMode(){
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);

        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                Globals.SilentMode = true;
                return true;
            case AudioManager.RINGER_MODE_NORMAL:
                Globals.SilentMode = false;
                return false;
            case AudioManager.RINGER_MODE_VIBRATE:
                Globals.SilentMode = true;
                return true;
        }
        Globals.SilentMode = true;
        return true;
    }

    /**
     * Loads every effect into the shared sound engine at startup so later playEffect calls do not
     * load from resources. One exception stops the remaining preloads and only its message is
     * printed.
     */
    public void preloadSoundEffects(){
        try {
            Context cntxt = CCDirector.sharedDirector().getActivity();

            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.badtouch1);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.badtouch2);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.badtouch3);

            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.endofgame);

            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.flower1);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.flower2);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.flower3);

            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.fruit1);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.fruit2);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.fruit3);

            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.click1);

            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_a);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_b);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_c);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_d);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_e);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_f);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_g);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_h);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_i);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_j);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_k);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_l);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_m);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_n);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_o);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_p);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_q);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_r);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_s);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_t);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_u);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_v);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_w);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_x);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_y);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.letter_z);

            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.number1);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.number2);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.number3);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.number4);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.number5);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.number6);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.number7);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.number8);

            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.success);
            SoundEngine.sharedEngine().preloadEffect(cntxt, R.raw.congrats);
        } catch (Exception e){
            System.out.println(e.getMessage());
        }
    }

    /**
     * Loads the frame atlas into the shared cache, then builds the run animation from frames 1 to
     * 14. Names are zero-padded to four digits: i below 10 gives, for example,
     * U_pam_RunIntro0009.png, and 10 and up gives U_pam_RunIntro0010.png.
     */
    private void loadPamRunningAnimation(){
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("pamelaRunAnim.plist");

        spriteSheetPamRun = CCSpriteSheet.spriteSheet("pamelaRunAnim.png");


        ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
        for (int i = 1; i < 15; i++) {
            if(i<10) {
                animFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("U_pam_RunIntro000" + i + ".png"));
            }else{
                animFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("U_pam_RunIntro00" + i + ".png"));
            }
        }

        // 14 frames at 0.07 s run for 0.98 s, while the move to (776, 200) takes 0.6 s; the spawn
        // starts both at once.
        CCAnimation animPam = CCAnimation.animation("PamelaRunning", 0.07f, animFrames);
        CCAnimate animatePam = CCAnimate.action(animPam, false);

        CCMoveTo PamMoveTo = CCMoveTo.action(0.6f, CGPoint.make(776, 200));

        spawnPam = CCSpawn.actions(animatePam, PamMoveTo);
    }

    private void loadPamStandAnimation(){
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("pam_stand.plist");

        spriteSheetPamStand = CCSpriteSheet.spriteSheet("pam_stand.png");


        ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
        // First pass adds frames 1 to 11, the second adds frames 1 to 10 again, so the 21-frame
        // list plays the stand cycle twice per loop. At 0.15 s per frame one loop lasts 3.15 s.
        for (int i = 1; i < 12; i++) {
            if(i<10) {
                animFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("U_pam_StandAnim000" + i + ".png"));
            }else{
                animFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("U_pam_StandAnim00" + i + ".png"));
            }
        }

        for (int i = 1; i < 11; i++) {
            if(i<10) {
                animFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("U_pam_StandAnim000" + i + ".png"));
            }else{
                animFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("U_pam_StandAnim00" + i + ".png"));
            }
        }

        CCAnimation animPam = CCAnimation.animation("PamelaStand", 0.15f, animFrames);
        CCAnimate animatePam = CCAnimate.action(animPam, false);
        forever = CCRepeatForever.action(animatePam);
    }

    /**
     * SYNAPSY and any unlisted store leave the Store button flags at their current values.
     */
    private void defineGlobalsByStore(){
        // GOOGLE, AMAZON and SAMSUNG show all three buttons, BARNESNOBLE hides only the more-games
        // button, and M2CAN and WILDTAGENT hide all three. This runs in onCreate, before any menu
        // that reads these flags is built.
        switch (Store.CurrentStore){
            case Store.GOOGLE:
                Store.btnMoreESGames = true;
                Store.btnTwitter = true;
                Store.btnFacebook = true;
                break;
            case Store.AMAZON:
                Store.btnMoreESGames = true;
                Store.btnTwitter = true;
                Store.btnFacebook = true;
                break;
            case Store.BARNESNOBLE:
                Store.btnMoreESGames = false;
                Store.btnTwitter = true;
                Store.btnFacebook = true;
                break;
            case Store.SAMSUNG:
                Store.btnMoreESGames = true;
                Store.btnTwitter = true;
                Store.btnFacebook = true;
                break;
            case Store.M2CAN:
                Store.btnMoreESGames = false;
                Store.btnTwitter = false;
                Store.btnFacebook = false;
                break;
            case Store.WILDTAGENT:
                Store.btnMoreESGames = false;
                Store.btnTwitter = false;
                Store.btnFacebook = false;
                break;
            default:
                break;
        }
    }
}
