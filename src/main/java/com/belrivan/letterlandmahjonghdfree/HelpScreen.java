/*
 * Shows a help overlay with a dimmed background, a panel, a close button and seven text labels.
 * The constructor marks HELP_SCREEN as the activity's current layer and builds everything. All
 * parts except the close menu start hidden until showContent makes them visible and fades them in
 * over 0.8 s. A tap on close, or the back key, plays a sound when sounds are on, fades the parts
 * out over 0.2 s and then runs two callbacks chained to the close button. closeHelpSchedule
 * notifies the listener, and helpHiddenCallBack removes all children.
 */
package com.belrivan.letterlandmahjonghdfree;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class HelpScreen extends CCLayer {

	/**
	 * Tells the owner that the fade-out has finished; it is set through setOnCloseListener.
	 */
	public interface OnCloseListener {
		void OnClose();
	}

	/**
	 * Static, so these three fields hold the sprites of whichever HelpScreen was built last.
	 */
	private static CCSprite alphaBg;
	private static CCSprite helpBg;
	private static CCMenuItemImage btnCloseMenu;
	private CCMenu helpMenu;
	private CCLabel text1;
	private CCLabel text2;
	private CCLabel text2_2;
	private CCLabel text3;
	private CCLabel text3_2;
	private CCLabel text4;
	private CCLabel text4_2;
	private OnCloseListener onCloseListener;

	protected HelpScreen() {
		LetterLandFreeActivity.currentLayer = Layers.HELP_SCREEN;
		loadHelp();
	}

	/**
	 * Adds the help layer on top of the activity's shared scene rather than a new CCScene. No
	 * close listener is set here.
	 */
	public static CCScene scene() {
		CCScene scene = LetterLandFreeActivity.getScene();
		CCLayer layer = new HelpScreen();
		scene.addChild(layer);
		return scene;
	}

	private void loadHelp() {

		setIsTouchEnabled(true);

		alphaBg = CCSprite.sprite("alphaBack.png");

		helpBg = CCSprite.sprite("U_helpScreen.png");
		// cocos2d calls the selector by its method name, so renaming closeHelpCallBack would break
		// the button.
		btnCloseMenu = CCMenuItemImage.item("Buttons/U_close_Up.png",
				"Buttons/U_close_Down.png", this, "closeHelpCallBack");

		helpMenu = CCMenu.menu(btnCloseMenu);

		// /************** LABEL 1 **************//
		text1 = CCLabel.makeLabel("Brings up the pause menu.", CGSize.make(
				260f, 75f), CCLabel.TextAlignment.CENTER, "arial.ttf", 18);
		// Every label has a 260 by 75 box, centred text and 18-point arial. The left column sits
		// at x 355 and the right at x 709.
		text1.setColor(ccColor3B.ccc3(27, 113, 149));
		text1.setPosition(CGPoint.ccp(355f, 185f));

		// /*************** LABEL 2 *****************/
		text2 = CCLabel.makeLabel("You get 3 hints per game.", CGSize.make(
				260f, 75f), CCLabel.TextAlignment.CENTER, "arial.ttf", 18);
		text2.setColor(ccColor3B.ccc3(27, 113, 149));
		text2.setPosition(CGPoint.ccp(355f, 110f));

		text2_2 = CCLabel.makeLabel("Use them only when needed!.", CGSize
				.make(260f, 75f), CCLabel.TextAlignment.CENTER, "arial.ttf", 18);
		text2_2.setColor(ccColor3B.ccc3(27, 113, 149));
		text2_2.setPosition(CGPoint.ccp(355f, 90f));

		// /******************* LABEL 3 ***********************/
		text3 = CCLabel.makeLabel("You are allowed to ", CGSize
				.make(260f, 75f), CCLabel.TextAlignment.CENTER, "arial.ttf", 18);
		text3.setColor(ccColor3B.ccc3(27, 113, 149));
		text3.setPosition(CGPoint.ccp(709f, 195f));

		text3_2 = CCLabel.makeLabel("Undo as often as you like.", CGSize.make(
				260f, 75f), CCLabel.TextAlignment.CENTER, "arial.ttf", 18);
		text3_2.setColor(ccColor3B.ccc3(27, 113, 149));
		text3_2.setPosition(CGPoint.ccp(709f, 175f));

		// /************** LABEL 4 *******************/
		text4 = CCLabel.makeLabel("Allows you to reshuffle ", CGSize.make(
				260f, 75f), CCLabel.TextAlignment.CENTER, "arial.ttf", 18);
		text4.setColor(ccColor3B.ccc3(27, 113, 149));
		text4.setPosition(CGPoint.ccp(709f, 112f));

		text4_2 = CCLabel.makeLabel("the remaining tiles.", CGSize.make(260f,
				75f), CCLabel.TextAlignment.CENTER, "arial.ttf", 18);
		text4_2.setColor(ccColor3B.ccc3(27, 113, 149));
		text4_2.setPosition(CGPoint.ccp(709f, 92f));

		alphaBg.setPosition(512f, 384f);
		helpBg.setPosition(512f, 384f);
		btnCloseMenu.setPosition(970f, 710f);
		helpMenu.setPosition(0f, 0f);

		// All children share z-order 7, so they draw in the order added: the dim layer first, then
		// the panel, then the menu and labels.
		addChild(alphaBg, 7);
		addChild(helpBg, 7);
		addChild(helpMenu, 7);
		addChild(text1, 7);
		addChild(text2, 7);
		addChild(text2_2, 7);
		addChild(text3, 7);
		addChild(text3_2, 7);
		addChild(text4, 7);
		addChild(text4_2, 7);

		// The close menu is never hidden, so it shows before showContent runs.
		alphaBg.setVisible(false);
		helpBg.setVisible(false);

		text1.setVisible(false);
		text2.setVisible(false);
		text2_2.setVisible(false);
		text3.setVisible(false);
		text3_2.setVisible(false);
		text4.setVisible(false);
		text4_2.setVisible(false);

		// Replaces the activity's back handler, so back follows the same path as tapping close,
		// with a null sender.
		LetterLandFreeActivity.setOnBackListener(new LetterLandFreeActivity.OnBackListener() {

			public void OnBack() {
				closeHelpCallBack(null);
			}
		});
	}

	public void showContent() {
		float time = .8f;

		// Parts are made visible first because CCFadeIn only changes opacity and does not change
		// visibility.
		alphaBg.setVisible(true);
		helpBg.setVisible(true);

		text1.setVisible(true);
		text2.setVisible(true);
		text2_2.setVisible(true);
		text3.setVisible(true);
		text3_2.setVisible(true);
		text4.setVisible(true);
		text4_2.setVisible(true);

		// realizamos la animación:
		alphaBg.runAction(CCFadeIn.action(time));
		helpBg.runAction(CCFadeIn.action(time));

		text1.runAction(CCFadeIn.action(time));
		text2.runAction(CCFadeIn.action(time));
		text2_2.runAction(CCFadeIn.action(time));
		text3.runAction(CCFadeIn.action(time));
		text3_2.runAction(CCFadeIn.action(time));
		text4.runAction(CCFadeIn.action(time));
		text4_2.runAction(CCFadeIn.action(time));

	}

	public void closeHelpCallBack(Object sender) {

		if (Globals.bSounds) {
			SoundEngine.sharedEngine()
					.playEffect(CCDirector.sharedDirector().getActivity(),
							R.raw.lasershot);
		}

		// closeHelp already starts fading every part and runs its own sequence on the close
		// button. The steps below add a second sequence on that button, so closeHelpSchedule and
		// helpHiddenCallBack each run after about 0.2 s.
		closeHelp();

		float time = .2f;

		alphaBg.runAction(CCFadeOut.action(time));
		helpBg.runAction(CCFadeOut.action(time));

		CCCallFuncN helpHiddenAction = CCCallFuncN.action(this,
				"helpHiddenCallBack");

		// CCCallFuncN looks up helpHiddenCallBack by name once the fade ends.
		btnCloseMenu.runAction(CCSequence.actions(CCFadeOut.action(time),
				helpHiddenAction));
	}

	/**
	 * Removes the faded help parts once the close button's fade has ended.
	 */
	public void helpHiddenCallBack(Object sender) {
		// Passing true also stops any actions still running on the removed children.
		removeAllChildren(true);
	}

	/**
	 * Fades everything out without removing any nodes; removal happens only on the path through
	 * closeHelpCallBack.
	 */
	public void closeHelp() {

		float time = .2f;

		alphaBg.runAction(CCFadeOut.action(time));
		helpBg.runAction(CCFadeOut.action(time));

		text1.runAction(CCFadeOut.action(time));
		text2.runAction(CCFadeOut.action(time));
		text2_2.runAction(CCFadeOut.action(time));
		text3.runAction(CCFadeOut.action(time));
		text3_2.runAction(CCFadeOut.action(time));
		text4.runAction(CCFadeOut.action(time));
		text4_2.runAction(CCFadeOut.action(time));

		CCCallFuncN closeScheduleAction = CCCallFuncN.action(this,
				"closeHelpSchedule");
		btnCloseMenu.runAction(CCSequence.actions(CCFadeOut.action(time),
				closeScheduleAction));
	}

	/**
	 * A help built through scene() has no listener, and then nothing more happens.
	 */
	public void closeHelpSchedule(Object sender) {
		if (onCloseListener != null)
			onCloseListener.OnClose();
	}

	/**
	 * Keeps one listener, so a later call replaces the earlier one, and null turns notification
	 * off.
	 */
	public void setOnCloseListener(OnCloseListener eventListener) {
		onCloseListener = eventListener;
	}

}
