/*
 * Scans a QR code from the live camera preview and returns its text to the caller as the "result"
 * extra with RESULT_OK. The camera is opened in onResume and released in onPause, while the
 * preview surface arrives separately through the SurfaceHolder callbacks. startPreview is called
 * from both places and only starts once both the camera and the holder are set, so the two can
 * arrive in either order. onPreviewFrame decodes each frame; the first one that decodes finishes
 * the activity.
 */
package com.xr.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.xr.mobile.university.R;

import java.io.IOException;
import java.util.Collections;

/**
 * 二维码扫描：读取相机预览帧并解码，结果以 "result" 返回
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private SurfaceHolder holder;
    /**
     * One reader is reused for every frame: its hints are set once in onCreate and its state is
     * reset after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // Limiting the possible formats to QR_CODE keeps the reader from trying every other
        // barcode format on each frame.
        reader.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE)));
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        // The callback is registered before the preview starts, so every delivered frame reaches
        // onPreviewFrame.
        camera.setPreviewCallback(this);
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The callback is cleared before release so no frame arrives for a released camera.
        // Nulling the field makes startPreview skip it until the next onResume.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    private void startPreview() {
        // Both must be present; whichever of onResume or surfaceCreated runs second actually
        // starts the preview.
        if (camera != null && holder != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder makes a later startPreview wait for the next surfaceCreated.
        this.holder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop covers the whole frame, starting at 0,0 and spanning the full preview width and
        // height, unmirrored. PlanarYUVLuminanceSource reads the frame's leading Y plane as grey
        // levels.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
            finish();
        } catch (ReaderException e) {
            // 本帧未识别，继续扫描
        } finally {
            // The reset is in finally, so state from this attempt, whether it decoded or not, is
            // not carried into the next frame.
            reader.reset();
        }
    }
}
