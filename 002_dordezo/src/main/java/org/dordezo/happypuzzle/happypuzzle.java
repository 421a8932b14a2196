/*
 * Android activity for a Cocos2d-x game: it loads five native libraries when the class
 * initializes, creates one JNIMain in onCreate, and forwards resume, pause and activity results to
 * it after the base class handles each.
 */
package org.dordezo.happypuzzle;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.dordezo.JNIMain;

public class happypuzzle extends Cocos2dxActivity{
	
	/**
	 * Null until onCreate runs, so the later callbacks rely on onCreate having set it.
	 */
	private JNIMain jniMainObject = null;
	static {
        System.loadLibrary("smsiap");
        System.loadLibrary("bspatch");
        System.loadLibrary("casdkjni");
        System.loadLibrary("identifyapp");
        System.loadLibrary("game");
	}
	
	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate so the base activity is set up first.
        jniMainObject = new JNIMain();
        jniMainObject.onCreate(this);
    }
	
    @Override
    protected void onResume() {
        super.onResume();
        jniMainObject.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jniMainObject.onPause();
    }

    @Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		jniMainObject.onActivityResult(requestCode, resultCode, data);
	}
}
