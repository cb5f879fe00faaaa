/*
 * Stand-in for the Cocos2d-x engine's GL view (org.cocos2dx.lib). There is no GL thread here:
 * the renderer is only kept, and queued events run at once on the calling thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private Cocos2dxRenderer mRenderer;

	public Cocos2dxGLSurfaceView(final Context context) {
		super(context);
	}

	public Cocos2dxGLSurfaceView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCocos2dxRenderer(final Cocos2dxRenderer renderer) {
		mRenderer = renderer;
	}

	@Override
	public void queueEvent(final Runnable event) {
		event.run();
	}
}
