/* Stand-in for the Cocos2d-x engine's renderer (org.cocos2dx.lib): nothing is drawn here. */
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
}
