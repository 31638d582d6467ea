// Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt): a plain Activity whose
// content is an empty FrameLayout where the game would render.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private FrameLayout frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frame = new FrameLayout(this);
        setContentView(frame);
    }

    public FrameLayout getActivityFrame() {
        return frame;
    }

    public Context getContext() {
        return this;
    }
}
