// Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib.Cocos2dxActivity): like the
// engine, onCreate asks the subclass for its GL view and shows it; no renderer is set.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGLSurfaceView = onCreateView();
        // The engine puts this view inside a FrameLayout; here the GL view is the whole content
        // view.
        setContentView(mGLSurfaceView);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}
