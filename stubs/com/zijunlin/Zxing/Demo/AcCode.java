package com.zijunlin.Zxing.Demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

/**
 * Stand-in for the QR scanner screen (the camera is a device): it decodes the newest image in the
 * camera folder (DCIM/ under external storage) with ZXing and returns its text as
 * "resultCodeDeviceName" with RESULT_OK, or cancels when there is none to read.
 */
public class AcCode extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = decode(newest(new File(Environment.getExternalStorageDirectory(), "DCIM")));
		if (text != null) {
			setResult(RESULT_OK, new Intent().putExtra("resultCodeDeviceName", text));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private static File newest(File dir) {
		File newest = null;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile() && (newest == null || f.lastModified() > newest.lastModified())) {
					newest = f;
				}
			}
		}
		return newest;
	}

	private static String decode(File image) {
		if (image == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(w, h, pixels)))).getText();
		} catch (Exception e) {
			return null;
		}
	}
}
