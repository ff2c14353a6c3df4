/*
 * Groups a static surface view and its holder with a per-instance camera reference that starts as
 * null.
 */
package com.solsalia.precom.view;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoRecorder {

	private static SurfaceView mSurfaceview;
	private static SurfaceHolder mSurfaceHolder;
	private Camera mCamera=null;

	
}
