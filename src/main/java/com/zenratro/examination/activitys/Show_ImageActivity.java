/*
 * Lets the user pick one image through the system content picker and returns a local copy of it.
 * initValue starts the picker without a layout of its own. onActivityResult streams the chosen
 * content into a file in the app cache, sets the result, and always finishes.
 */
package com.zenratro.examination.activitys;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图库：打开系统的图片选择，把选中的图片复制到本地文件，以 resultCode 2 和 "ImgUrl"（该文件路径）返回；
 * 取消时不带结果关闭。
 */
public class Show_ImageActivity extends BaseActivity {

	private static final int PICK_IMAGE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initValue() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_IMAGE);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// The file name is fixed, so each pick overwrites the previous copy. A caller has to
			// use the path before the next pick.
			File file = new File(getCacheDir(), "show_image.jpg");
			try (InputStream in = getContentResolver().openInputStream(data.getData());
					OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				// The result is only set after the whole copy has been written. A read or write
				// error leaves no result, and the toast explains why.
				setResult(2, new Intent().putExtra("ImgUrl", file.getAbsolutePath()));
			} catch (IOException e) {
				showToast("图片读取失败");
			}
		}
		// Reached on cancel, on an empty answer and on failure alike. With no setResult call, the
		// caller sees Android's default RESULT_CANCELED.
		finish();
	}
}
