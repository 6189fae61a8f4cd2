// Stand-in for the cocos2d-android engine (org.cocos2d), written from the game's calls.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;

/** Named by a field of the game's only; the game makes none. */
public class CCQuadParticleSystem extends CCNode {
}
