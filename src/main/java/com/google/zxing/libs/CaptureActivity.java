/*
 * Opens the camera when the preview surface appears and feeds each preview frame to one
 * MultiFormatReader limited to the formats that Config enables. On the first frame that decodes,
 * it stops frame delivery, passes the text on and finishes. The surface callbacks own the camera:
 * surfaceCreated opens and starts it, surfaceDestroyed stops and releases it, and the field is
 * null outside that span.
 */
package com.google.zxing.libs;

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
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lorverix.company.R;
import com.lorverix.company.activity.EcodeGoodActivity;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Scans the camera preview for a barcode and opens EcodeGoodActivity with its text as "ecode".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	/**
	 * One reader serves every frame; onCreate sets its format hints once, and each decode attempt
	 * ends with a reset.
	 */
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// Config's flags choose the formats; with none chosen MultiFormatReader tries all of its
		// default formats.
		Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
		if (Config.KEY_DECODE_1D)
			formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
					BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
					BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
		if (Config.KEY_DECODE_QR)
			formats.add(BarcodeFormat.QR_CODE);
		if (Config.KEY_DECODE_DATA_MATRIX)
			formats.add(BarcodeFormat.DATA_MATRIX);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		reader.setHints(hints);
		((SurfaceView) findViewById(R.id.sv_preview)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The callback is registered before startPreview, so the first frame already reaches
		// onPreviewFrame.
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the callback first stops frames from arriving while the camera is being stopped
		// and released.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	/**
	 * Each preview frame (NV21) is decoded whole; a frame without a barcode just waits for the next.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The crop covers the whole frame from (0, 0) at full width and height, with no horizontal
		// flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		Result result;
		try {
			// decodeWithState uses the hints set in onCreate instead of setting them again for
			// each frame.
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (NotFoundException e) {
			return;
		} finally {
			// Runs in finally after both outcomes, so nothing from one frame's attempt carries
			// into the next.
			reader.reset();
		}
		// Removing the callback before starting the next screen keeps later frames from decoding
		// again and opening it a second time.
		camera.setPreviewCallback(null);
		Intent intent = new Intent(this, EcodeGoodActivity.class);
		intent.putExtra("ecode", result.getText());
		startActivity(intent);
		finish();
	}

}
