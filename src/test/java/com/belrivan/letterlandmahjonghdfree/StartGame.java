/*
 * Launches the game and runs 4.2 s of play past the splash. It prints the current layer and
 * whether music plays, then prints the running scene's node tree.
 */
package com.belrivan.letterlandmahjonghdfree;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start (README): Robolectric is the host. It starts the game as Android does, lets the 3 s
 * splash run out, and prints what is showing.
 */
public class StartGame extends GameTest {
    @Test
    public void start() {
        launch();
        System.out.println("Started: currentLayer " + layer() + ", splash showing");
        play(4200);
        System.out.println("After the splash: currentLayer " + layer() + ", music "
                + (music().isPlaying() ? "playing" : "off"));
        show(CCDirector.sharedDirector().getRunningScene(), "");
    }

    /**
     * Prints one line per node, indented two spaces per depth. A CCMenuItemImage shows its
     * position, its selector field and a hidden mark. Other nodes show only their class name, and
     * only when they are the root or have children and are not directly inside a CCMenu. Children
     * are visited whether or not their parent printed.
     */
    private static void show(CCNode node, String indent) {
        if (node instanceof CCMenuItemImage) {
            System.out.println(indent + "button at (" + node.getPosition().x + ", " + node.getPosition().y + ") -> "
                    + ReflectionHelpers.getField(node, "selector") + (node.getVisible() ? "" : " (hidden)"));
        } else if (!(node.getParent() instanceof CCMenu) && (node.getParent() == null || node.getChildren().size() > 0)) {
            System.out.println(indent + node.getClass().getSimpleName());
        }
        for (CCNode child : node.getChildren()) {
            show(child, indent + "  ");
        }
    }
}
