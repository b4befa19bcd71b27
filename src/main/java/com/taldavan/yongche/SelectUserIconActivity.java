/*
 * Has no layout of its own. onCreate opens the image picker at once, and onActivityResult crops
 * and saves the image before the screen finishes.
 */
package com.taldavan.yongche;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.utils.Cache;
import com.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 从相册选头像，裁成正方形存为 PNG，路径记入缓存 icon_url_normal（调用者在 onResume 中显示并上传）
 */
public class SelectUserIconActivity extends BaseActivity {

	private static final int PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel, another request code or missing data skips straight to finish(), leaving the
		// cached path as it was.
		if (requestCode == PICK && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				if (bitmap != null) {
					// Centre crop: a 400 by 300 image gives size 300, an x offset of 50 and a y
					// offset of 0.
					int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
					Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
							(bitmap.getHeight() - size) / 2, size, size);

					String phone = Cache.getString(this, Constant.SP, "phone");
					File dir = new File(Environment.getExternalStorageDirectory(), Constant.YONGCHE_IMG_PATH);
					// Creates the folder under external storage, if needed, before the file is
					// written.
					dir.mkdirs();
					// The phone number plus the current time in the name puts each pick in a new
					// file.
					File file = new File(Environment.getExternalStorageDirectory(),
							Constant.YONGCHE_IMG_PATH + "/" + phone + "_" + System.currentTimeMillis() + ".png");
					FileOutputStream out = new FileOutputStream(file);
					square.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();

					// Stores the local file path. UploadIconService reads a path under the same
					// key from its intent and writes the uploaded address back to this cache key.
					Cache.set(this, Constant.SP, "icon_url_normal", file.getAbsolutePath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached on every path, so the screen never stays open.
		finish();
	}
}
