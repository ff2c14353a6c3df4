/*
 * Builds its own layout: a camera preview filling the free height and, below it, a progress bar
 * counting seconds up to RECORD_MAX_TIME. The camera is opened when the surface is created and
 * released through stop() when the surface is destroyed. record() creates a new mp4 file, sets up
 * MediaRecorder on the unlocked camera and starts a Timer that ticks once per second. The Timer
 * moves the bar on each tick and, at the limit, posts the finish callback to the UI thread. stop()
 * cancels the timer, stops and releases the recorder, then releases the camera, so no preview runs
 * again until the surface is recreated.
 */
package com.solsalia.precom.view;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 小视频录制: camera preview with a progress bar. record() films into a new mp4 file, counting
 * the seconds; at the maximum length the listener is told. stop() ends the recording and frees
 * the camera.
 */
public class MovieRecorderView extends LinearLayout implements MediaRecorder.OnErrorListener {

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    /** Longest clip, in seconds. */
    private static final int RECORD_MAX_TIME = 10;

    private final SurfaceView mSurfaceView;
    private final SurfaceHolder mSurfaceHolder;
    private final ProgressBar mProgressBar;
    private MediaRecorder mMediaRecorder;
    private Camera mCamera;
    private Timer mTimer;
    private OnRecordFinishListener mOnRecordFinishListener;
    /**
     * Incremented on the Timer thread and read through getTimeCount.
     */
    private int mTimeCount;
    /**
     * Replaced by each record() call and kept after stop(), so getmVecordFile returns the last
     * clip's file.
     */
    private File mVecordFile;

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSurfaceView = new SurfaceView(context);
        // Height 0 with weight 1 gives the preview all the height the progress bar leaves.
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(RECORD_MAX_TIME);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // If the preview cannot be attached, the exception is only logged. The camera
                    // stays open without a preview.
                    initCamera();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // A destroyed surface ends any recording and frees the camera.
                stop();
            }
        });
    }

    private void initCamera() throws IOException {
        // Releases any held camera first, because Camera.open fails while the camera is still in
        // use.
        if (mCamera != null) {
            freeCameraResource();
        }
        // Camera.open() opens the first back-facing camera and returns null when the device has
        // none.
        mCamera = Camera.open();
        if (mCamera == null) {
            return;
        }
        // Rotates the preview by 90° for portrait display. setOrientationHint(90) tags the
        // recorded clip the same way.
        mCamera.setDisplayOrientation(90);
        mCamera.setPreviewDisplay(mSurfaceHolder);
        mCamera.startPreview();
        // Unlocking lets MediaRecorder take the camera. freeCameraResource locks it again before
        // release.
        mCamera.unlock();
    }

    private void freeCameraResource() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.lock();
            mCamera.release();
            mCamera = null;
        }
    }

    private void createRecordFile() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "cl/video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // createTempFile puts a unique number between "recording" and ".mp4", so every recording
        // gets a new file in cl/video.
        mVecordFile = File.createTempFile("recording", ".mp4", dir);
    }

    /**
     * MediaRecorder requires this order: sources first, then output format, then encoders, size
     * and bit rate, then output file, prepare and start. Calling out of order throws
     * IllegalStateException.
     */
    private void initRecord() throws IOException {
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.reset();
        if (mCamera != null) {
            mMediaRecorder.setCamera(mCamera);
        }
        mMediaRecorder.setOnErrorListener(this);
        mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setVideoSize(640, 480);
        // 512 × 1024 = 524,288 bits per second.
        mMediaRecorder.setVideoEncodingBitRate(512 * 1024);
        mMediaRecorder.setOrientationHint(90);
        mMediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
        mMediaRecorder.prepare();
        mMediaRecorder.start();
    }

    /** Starts filming into a new file; listener is told when the maximum length is reached. */
    public void record(final OnRecordFinishListener onRecordFinishListener) {
        mOnRecordFinishListener = onRecordFinishListener;
        try {
            createRecordFile();
            initRecord();
        } catch (IOException e) {
            e.printStackTrace();
            // Releases the half-configured recorder so stop() later finds nothing to stop. The
            // timer is never started in this case.
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            return;
        }
        // Reset on every recording so the bar and getTimeCount start from zero.
        mTimeCount = 0;
        mProgressBar.setProgress(0);
        mTimer = new Timer();
        // The first tick comes after one second and then one per second, so the tenth tick falls
        // at about ten seconds.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTimeCount++;
                mProgressBar.setProgress(mTimeCount);
                if (mTimeCount >= RECORD_MAX_TIME) {
                    // The Timer runs on its own thread, so the listener is posted to the view's UI
                    // thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnRecordFinishListener != null) {
                                mOnRecordFinishListener.onRecordFinish();
                            }
                        }
                    });
                    // This cancels only the TimerTask, which stops the ticks. The recording itself
                    // runs on until stop() is called.
                    cancel();
                }
            }
        }, 1000, 1000);
    }

    /** Ends any recording and frees the recorder and the camera. */
    public void stop() {
        // Each part checks for null first, so a second call, or a call before record, does no
        // further work.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mMediaRecorder != null) {
            // Detached first so that errors raised while stopping do not reach onError.
            mMediaRecorder.setOnErrorListener(null);
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop() right after start() leaves no valid clip.
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        // The camera is freed last, after the recorder that was using it is released.
        freeCameraResource();
    }

    /** Whole seconds filmed so far. */
    public int getTimeCount() {
        // Counts timer ticks, so it never goes above RECORD_MAX_TIME.
        return mTimeCount;
    }

    /** The file of the last recording. */
    public File getmVecordFile() {
        return mVecordFile;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // Resets the recorder that reported the error. mMediaRecorder and the timer are left as
        // they are.
        if (mr != null) {
            mr.reset();
        }
    }
}
