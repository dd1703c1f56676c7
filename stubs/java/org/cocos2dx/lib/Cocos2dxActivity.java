/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt here): a plain Activity,
 * so that the game activity opens; the native game itself is stood in for by stubs/native/game.c.
 */
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Unlike cocos2d-x's Cocos2dxActivity, this stub's onCreate sets up no GL surface view.
 */
public class Cocos2dxActivity extends Activity {
}
