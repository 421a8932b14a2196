package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the cocos2d-x engine's activity (its GL surface and renderer are not rebuilt):
 * a plain Activity, so the game's activity runs its own lifecycle.
 */
public class Cocos2dxActivity extends Activity {
}
