package com.zaldetec.kaifaban.view.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

/**
 * 选图与裁剪：pickImage打开系统选图(请求码9162)；of(源,目标).asSquare().start(activity)由
 * CropImageActivity裁剪(请求码6709)，成功返回RESULT_OK，失败返回404，getError取出原因。
 */
public class Crop {
	static final int REQUEST_CROP = 6709;
	static final int REQUEST_PICK = 9162;
	static final int RESULT_ERROR = 404;
	static final String EXTRA_ASPECT_X = "aspect_x";
	static final String EXTRA_ASPECT_Y = "aspect_y";
	static final String EXTRA_ERROR = "error";

	private Intent cropIntent;

	private Crop(Uri source, Uri destination) {
		cropIntent = new Intent();
		cropIntent.setData(source);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
	}

	/**
	 * @param source 要裁剪的图片(文件Uri)
	 * @param destination 裁剪结果保存位置(文件Uri)
	 */
	public static Crop of(Uri source, Uri destination) {
		return new Crop(source, destination);
	}

	/** 裁成正方形 */
	public Crop asSquare() {
		cropIntent.putExtra(EXTRA_ASPECT_X, 1);
		cropIntent.putExtra(EXTRA_ASPECT_Y, 1);
		return this;
	}

	public void start(Activity activity) {
		cropIntent.setClass(activity, CropImageActivity.class);
		activity.startActivityForResult(cropIntent, REQUEST_CROP);
	}

	public static Uri getOutput(Intent result) {
		return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}

	public static Throwable getError(Intent result) {
		return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
	}

	public static void pickImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		try {
			activity.startActivityForResult(intent, REQUEST_PICK);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有找到选择图片的程序!", Toast.LENGTH_SHORT).show();
		}
	}
}
