package com.torravik.brands.ui.qrcode;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.belvevo.brands.ui.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torravik.brands.ui.BaseActivity;
import com.torravik.brands.ui.tool.card.CardCheckActivity;
import com.torravik.brands.ui.tool.card.CardCheckdetailActivity;

/**
 * 扫一扫: 从相机预览帧中识别二维码, 识别到的内容以 "result" 返回
 */
public class QrcodeCaptureActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, View.OnClickListener {

	private Camera mCamera;
	private SurfaceHolder mHolder;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_capture);
		setTitleText("扫一扫");
		((SurfaceView) findViewById(R.id.qrcode_preview_sv)).getHolder().addCallback(this);
		findViewById(R.id.qrcode_input_tv).setOnClickListener(this);
		findViewById(R.id.qrcode_record_tv).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			mCamera = Camera.open();
			mCamera.setPreviewCallback(this);
			if (mHolder != null) {
				mCamera.setPreviewDisplay(mHolder);
			}
			mCamera.startPreview();
		} catch (Exception e) {
			toast("无法打开相机");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
			setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
			finish();
		} catch (Exception e) {
			// 本帧没有可识别的二维码, 等下一帧
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.qrcode_input_tv) {
			startActivity(new Intent(this, CardCheckActivity.class));
		} else {
			startActivity(new Intent(this, CardCheckdetailActivity.class).putExtra("carddetail", "HEXIAO"));
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		try {
			if (mCamera != null) {
				mCamera.setPreviewDisplay(holder);
				mCamera.startPreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHolder = null;
	}
}
