/*
 * Manages one image-labelling dataset folder on external storage and exports it as a training
 * archive. The constructor lists the .jpg files and loads data.json, which maps each image file
 * name to an object of boxes keyed by uuid, each box holding X, Y, width, height and name. The
 * add, update and delete methods edit that in-memory JSON for the selected image and rewrite
 * data.json after each change. generateDataset checks image counts and that every image is
 * labelled, then rebuilds the data folder in SSD (VOC XML), YOLO (COCO-style JSON) or YoloV26 (txt
 * per image) layout and zips it into data.zip.
 */
package com.zaldetec.kaifaban.guagua.floating.ai;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.zip.FileZip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标识文件
 *
 */
public class imgLabel {
	/**
	 * Dataset folder name under the AI dataset root; every path in this class is built from it.
	 */
	String mDataName = "";
	/**
	 * Parsed data.json: image file name to an object of uuid-keyed boxes. An image with no key
	 * counts as unlabelled.
	 */
	JSONObject allDataJson = null;

	/**
	 * Distinct label names, most recently first-added at index 0; the index becomes the class id
	 * in the YOLO exports.
	 */
	public List<String> mName = new ArrayList<String>();
	/**
	 * The .jpg files found in the dataset folder. Its entries are used directly as data.json keys
	 * and as copy targets.
	 */
	public List<String> mImgName = new ArrayList<String>();

	/**
	 * Image that addLabel, updateLabel and deleteLabel act on.
	 */
	public String mSelectImageName = "";
	public int mSelectIndex = 0;

	/**
	 * Loads the file list and labels once. getImageName must run last because it reads
	 * allDataJson.
	 */
	public imgLabel(String dataName) {
		mDataName = dataName;

		String sdCard = Ones.sdFilePath + "/工程文件/AI数据集/" + mDataName + "/";

		mImgName = MyFileHoop.getFiles(sdCard, ".jpg");

		// An empty read starts a fresh JSON object, so a new dataset with no data.json still
		// works.
		String NewAll = MyFileHoop.readFile(sdCard + "data.json");
		try {
			if (NewAll.length() > 0) {
				allDataJson = new JSONObject(NewAll);

				// Walks every image, then every box, adding each name with isDel false, so
				// duplicates are skipped. For boxes named cat, dog, cat, mName ends as [dog, cat].
				Iterator it = allDataJson.keys();
				while (it.hasNext()) {
					String key = (String) it.next();
					JSONObject obj = allDataJson.getJSONObject(key);
					System.out.println("==========obj:" + obj.toString());
					Iterator it2 = obj.keys();
					while (it2.hasNext()) {
						String key2 = (String) it2.next();
						JSONObject obj2 = obj.getJSONObject(key2);
						if (!obj2.isNull("name")) {
							addName(obj2.getString("name"), false);
						}
					}
				}
			} else {
				allDataJson = new JSONObject();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Selects the first unlabelled image, or the first image if all are labelled.
		mSelectImageName = getImageName();
	}

	/**
	 * Builds display strings for a picker, prefixing each name without ".jpg" with an unlabelled
	 * or labelled tag. While looping it also moves mSelectIndex to the entry that matches
	 * mSelectImageName.
	 */
	public List<String> getImageLabelName() {
		List<String> isLabel = new ArrayList<String>();
		for (int i = 0; i < mImgName.size(); i++) {
			String name = mImgName.get(i);
			String n = name;
			if (name.endsWith(".jpg")) {
				n = name.substring(0, name.length() - 4);
			}

			// The lookup uses the full name with ".jpg", because data.json keys include the
			// extension.
			if (allDataJson.isNull(name)) {
				isLabel.add("[未标]" + n);
			} else {
				isLabel.add("[已标]" + n);
			}

			if (name.endsWith(mSelectImageName)) {
				mSelectIndex = i;
			}
		}
		return isLabel;
	}

	public List<String> getAllName() {
		return mName;
	}

	/**
	 * Puts a name at the front of mName. With isDel false an existing name is left where it is.
	 * With isDel true an existing copy is removed first, so the name moves to the front. A name
	 * not yet present is added at the front in both cases.
	 */
	public void addName(String name, boolean isDel) {
		boolean isfind = false;
		int n = -1;
		for (int i = 0; i < mName.size(); i++) {
			if (mName.get(i).equals(name)) {
				if (isDel) {
					n = i;
				} else {
					isfind = true;
				}
				break;
			}
		}

		if (isfind) {
			return;
		}

		// n stays -1 when isDel is false or the name is absent, so nothing is removed then.
		if (isDel && n >= 0) {
			mName.remove(n);
		}

		mName.add(0, name);
	}

	/**
	 * Rebuilds mName from scratch after deletions, so names no longer used by any box disappear.
	 * The resulting order depends on the JSON key iteration order.
	 */
	private void updateName() {
		mName = new ArrayList<String>();
		try {
			Iterator it = allDataJson.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				JSONObject obj = allDataJson.getJSONObject(key);
				Iterator it2 = obj.keys();
				while (it2.hasNext()) {
					String key2 = (String) it2.next();
					JSONObject obj2 = obj.getJSONObject(key2);
					if (!obj2.isNull("name")) {
						addName(obj2.getString("name"), false);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds or replaces box uuid on the selected image, creating the image entry if it has none,
	 * then saves data.json at once.
	 */
	public void addLabel(int x, int y, int width, int height, String name, String uuid) {
		try {
			JSONObject newOBJ = new JSONObject();
			if (!allDataJson.isNull(mSelectImageName)) {
				newOBJ = allDataJson.getJSONObject(mSelectImageName);
			}

			JSONObject obj = new JSONObject();

			obj.put("X", x);
			obj.put("Y", y);
			obj.put("width", width);
			obj.put("height", height);
			obj.put("name", name);

			// Putting an existing uuid overwrites that box, so adding twice with the same uuid
			// keeps one box.
			newOBJ.put(uuid, obj);

			allDataJson.put(mSelectImageName, (Object) newOBJ);

			String sdCard = Ones.sdFilePath + "/工程文件/AI数据集/" + mDataName + "/";
			MyFileHoop.writeFile(sdCard + "data.json", allDataJson.toString(), false);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as addLabel, except it does nothing when the selected image has no entry yet, so it
	 * never marks a new image as labelled. It does not refresh mName, so a renamed box may leave
	 * the old name listed until updateName runs.
	 */
	public void updateLabel(int x, int y, int width, int height, String name, String uuid) {
		try {
			if (!allDataJson.isNull(mSelectImageName)) {
				JSONObject newOBJ = allDataJson.getJSONObject(mSelectImageName);

				JSONObject obj = new JSONObject();

				obj.put("X", x);
				obj.put("Y", y);
				obj.put("width", width);
				obj.put("height", height);
				obj.put("name", name);

				newOBJ.put(uuid, obj);

				allDataJson.put(mSelectImageName, (Object) newOBJ);

				String sdCard = Ones.sdFilePath + "/工程文件/AI数据集/" + mDataName + "/";
				MyFileHoop.writeFile(sdCard + "data.json", allDataJson.toString(), false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes one box from the selected image and saves data.json.
	 */
	public void deleteLabel(String uuid) {
		try {
			if (!allDataJson.isNull(mSelectImageName)) {
				JSONObject obj = allDataJson.getJSONObject(mSelectImageName);
				obj.remove(uuid);

				// An empty JSONObject serialises as "{}" (length 2), so a longer string means
				// boxes remain. Otherwise the image key is dropped and the image counts as
				// unlabelled again, which generateDataset checks.
				if (obj.toString().length() > "{}".length()) {
					allDataJson.put(mSelectImageName, obj);
				} else {
					allDataJson.remove(mSelectImageName);
				}

				String sdCard = Ones.sdFilePath + "/工程文件/AI数据集/" + mDataName + "/";
				MyFileHoop.writeFile(sdCard + "data.json", allDataJson.toString(), false);

				// 重新遍历所有标识，刷新标识名
				updateName();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the image's labels, if any, deletes the .jpg, and re-reads the file list so mImgName
	 * no longer has it.
	 */
	public void deleteImage(String imageName) {
		String sdCard = Ones.sdFilePath + "/工程文件/AI数据集/" + mDataName + "/";
		if (!allDataJson.isNull(imageName)) {
			allDataJson.remove(imageName);
			MyFileHoop.writeFile(sdCard + "data.json", allDataJson.toString(), false);

			// 重新遍历所有标识，刷新标识名
			updateName();
		}

		MyFileHoop.delFile(sdCard + imageName);

		mImgName = MyFileHoop.getFiles(sdCard, ".jpg");
	}

	/**
	 * Returns the uuid-keyed box object for an image, or null when it has no labels.
	 */
	public JSONObject getImgMsg(String imageName) {
		try {
			if (!allDataJson.isNull(imageName)) {
				return allDataJson.getJSONObject(imageName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Re-lists the folder rather than using mImgName, returns the first unlabelled image and
	 * records its index in mSelectIndex. If every image is labelled it returns the first image,
	 * and if there are none it returns "".
	 */
	public String getImageName() {
		List<String> mImg = MyFileHoop.getFiles(Ones.sdFilePath + "/工程文件/AI数据集/" + mDataName + "/", ".jpg");

		for (int i = 0; i < mImg.size(); i++) {
			String name = mImg.get(i);
			if (!imageIsLabel(name)) {
				mSelectIndex = i;
				return name;
			}
		}

		if (mImg.size() > 0) {
			return mImg.get(0);
		}

		return "";
	}

	/**
	 * The null guard covers the case where allDataJson was never assigned.
	 */
	public boolean imageIsLabel(String imageName) {
		return allDataJson != null && !allDataJson.isNull(imageName);
	}

	/**
	 * Builds one VOC-style annotation for an image. Size comes from the copy already placed in
	 * data/JPEGImages, so generateSSD must copy the image before calling this. A string starting
	 * with the error prefix signals that the image could not be decoded.
	 */
	private String generateXml(String imageName, JSONObject imglabelJson, int startX, int startY) {

		String sdCard = Ones.sdFilePath + "/工程文件/AI数据集/" + mDataName + "/";

		Bitmap tempbitmap = BitmapFactory.decodeFile(sdCard + "/data/JPEGImages/" + imageName);
		if (tempbitmap == null) {
			return "错误:获取图片宽高失败[" + imageName + "]";
		}

		int width = tempbitmap.getWidth();
		int height = tempbitmap.getHeight();

		String r = "";
		r += "<annotation>\r\n";
		r += "    <folder>JPEGImages</folder>\r\n";
		r += "    <filename>" + imageName + "</filename>\r\n";
		r += "    <path>/sdcard/工程文件/AI数据集/" + mDataName + "/" + imageName + "</path>\r\n";
		r += "    <source>\r\n";
		r += "        <database>Unknown</database>\r\n";
		r += "    </source>\r\n";
		r += "    <size>\r\n";
		r += "        <width>" + width + "</width>\r\n";
		r += "        <height>" + height + "</height>\r\n";
		r += "        <depth>3</depth>\r\n";
		r += "    </size>\r\n";
		r += "    <segmented>0</segmented>\r\n";

		Iterator it = imglabelJson.keys();
		while (it.hasNext()) {
			String key = (String) it.next();
			System.out.println("=========DrawJSONMsg_key:" + key);
			try {
				JSONObject obj = imglabelJson.getJSONObject(key);
				String name = obj.getString("name");
				// Box coordinates are stored relative to the uncropped image; subtracting the crop
				// origin shifts them into the cropped copy. For X=30, Y=40, w=20, h=10 and
				// startX=10, startY=0 the result is xmin 20, ymin 40, xmax 40, ymax 50.
				int x = obj.getInt("X") - startX;
				int y = obj.getInt("Y") - startY;
				int w = obj.getInt("width");
				int h = obj.getInt("height");

				r += "    <object>\r\n";
				r += "        <name>" + name + "</name>\r\n";
				r += "        <pose>Unspecified</pose>\r\n";
				r += "        <truncated>0</truncated>\r\n";
				r += "        <difficult>0</difficult>\r\n";
				r += "        <bndbox>\r\n";
				r += "            <xmin>" + x + "</xmin>\r\n";
				r += "            <ymin>" + y + "</ymin>\r\n";
				r += "            <xmax>" + (x + w) + "</xmax>\r\n";
				r += "            <ymax>" + (y + h) + "</ymax>\r\n";
				r += "        </bndbox>\r\n";
				r += "    </object>\r\n";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		r += "</annotation>\r\n";

		return r;
	}

	/**
	 * Builds the SSD (VOC) layout under data: images in JPEGImages, one XML per image in
	 * Annotations, label_list.txt and a .pass file in ImageSets/Main, then zips data. Returns ""
	 * on success, else an error message.
	 */
	private String generateSSD() {

		String sdCard = Ones.sdFilePath + "/工程文件/AI数据集/" + mDataName + "/";

		// The whole data folder is deleted first, so every export starts from an empty tree.
		MyFileHoop.delFolder(sdCard + "/data");
		MyFileHoop.createFolder(sdCard + "/data/Annotations");
		MyFileHoop.createFolder(sdCard + "/data/JPEGImages");
		MyFileHoop.createFolder(sdCard + "/data/ImageSets/Main");
		MyFileHoop.createFolder(sdCard + "/data/JPEGCut");

		MyFileHoop.copyFile(sdCard + "/data.json", sdCard + "/data/data.json");

		for (int i = 0; i < mImgName.size(); i++) {
			String name = mImgName.get(i);
			String n = name;
			if (name.endsWith(".jpg")) {
				n = name.substring(0, name.length() - 4);
			}

			String txtName = name.replace(".jpg", ".txt");

			int startX = 0;
			int startY = 0;

			// An image is treated as cropped only when both the cropped .jpg and its .txt exist.
			// The cropped copy is then exported and the original and .txt go to JPEGCut.
			if (MyFileHoop.isExists(sdCard + "/图片裁剪/" + name) && MyFileHoop.isExists(sdCard + "/图片裁剪/" + txtName)) {
				MyFileHoop.copyFile(sdCard + "/图片裁剪/" + name, sdCard + "/data/JPEGImages/" + name);
				MyFileHoop.copyFile(sdCard + name, sdCard + "/data/JPEGCut/" + name);
				MyFileHoop.copyFile(sdCard + "/图片裁剪/" + txtName, sdCard + "/data/JPEGCut/" + txtName);

				String txt = MyFileHoop.readFile(sdCard + "/图片裁剪/" + txtName);
				// The crop file must split on "=" into exactly four parts, and only the first two
				// are used as the crop origin. For "100=50=640=480", startX is 100 and startY is
				// 50. Any other part count leaves the origin at 0,0.
				String[] t = txt.split("=");
				if (t.length == 4) {
					startX = Integer.parseInt(t[0]);
					startY = Integer.parseInt(t[1]);
				}
			} else {
				MyFileHoop.copyFile(sdCard + name, sdCard + "/data/JPEGImages/" + name);
			}

			try {
				JSONObject imgobj = allDataJson.getJSONObject(name);
				String x2 = generateXml(name, imgobj, startX, startY);
				// The first image that cannot be decoded aborts the export with its message; the
				// files written so far stay in data.
				if (x2.startsWith("错误")) {
					return x2;
				}

				MyFileHoop.writeFile(sdCard + "/data/Annotations/" + n + ".xml", x2, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Util.toastMsg("正在生成配置[" + i + "/" + mImgName.size() + "]", -3000);
		}

		Util.toastMsg("正在写入配置...", -3000);

		// Label names are written one per line in mName order, which matches their class index.
		String la = "";
		for (int i = 0; i < mName.size(); i++) {
			la += mName.get(i) + "\r\n";
		}

		MyFileHoop.writeFile(sdCard + "/data/ImageSets/Main/label_list.txt", la, false);

		// 生成模型标识文件
		guagua gua = new guagua();
		// Any result starting with the error prefix aborts before zipping.
		String r = gua.passTrainingLabel(sdCard + "/data/ImageSets/Main/label_list.pass", la, Util.getLoginUserID());
		if (r.startsWith("错误")) {
			return r;
		}

		Util.toastMsg("正在生成压缩文件...", -80000);

		if (!FileZip.zipFile(sdCard + "/data", sdCard + "/data.zip")) {
			return "错误:生成压缩文件错误";
		}

		return "";
	}

	/**
	 * Writes a COCO-style JSON for one split to data/annotations/<naem>.json. images come from pic
	 * with ids parsed from numeric file names, annotations come from the bbox strings in json, and
	 * categories use mName indexes as ids. Returns false if an image fails to decode or JSON
	 * parsing fails.
	 */
	private boolean generateYoloJson(String naem, List<String> pic, List<String> json) {
		try {
			JSONObject yolojson = new JSONObject();

			JSONArray ja = new JSONArray();
			String sdCard = Ones.sdFilePath + "/工程文件/AI数据集/" + mDataName + "/";
			for (int i = 0; i < pic.size(); i++) {
				String image = pic.get(i);
				String image1 = image;
				if (image.endsWith(".jpg")) {
					image1 = image.substring(0, image.length() - 4);
				}

				JSONObject sobj = new JSONObject();
				sobj.put("file_name", image);

				Bitmap tempbitmap = BitmapFactory.decodeFile(sdCard + "/data/" + naem + "/" + image);
				if (tempbitmap == null) {
					return false;
				}

				sobj.put("height", tempbitmap.getHeight());
				sobj.put("width", tempbitmap.getWidth());
				// Requires an all-digit file name. generateYOLO checks this with Util.isAllNum
				// only for images that have boxes.
				sobj.put("id", Long.parseLong(image1));

				ja.put(sobj);
			}

			yolojson.put("images", ja);

			yolojson.put("type", "instances");

			// annotations
			JSONArray ajson = new JSONArray();

			for (int i = 0; i < json.size(); i++) {
				JSONObject aaa = new JSONObject(json.get(i));

				// The annotation's "name" holds the numeric image id that generateYOLO stored,
				// which links it to the image entry above.
				long imagei = aaa.getLong("name");
				int typeid = aaa.getInt("typeId");

				int startX = aaa.getInt("sx");
				int startY = aaa.getInt("sy");
				int x = aaa.getInt("X") - startX;
				int y = aaa.getInt("Y") - startY;
				int w = aaa.getInt("width");
				int h = aaa.getInt("height");

				JSONArray bboxj = new JSONArray();
				bboxj.put(x);
				bboxj.put(y);
				bboxj.put(w);
				bboxj.put(h);

				JSONObject obj = new JSONObject();
				// bbox is [x, y, width, height] with x and y shifted by the crop origin. Area is
				// w*h, so 20x10 gives 200.
				obj.put("area", w * h);
				obj.put("iscrowd", 0);
				obj.put("image_id", imagei);
				obj.put("bbox", bboxj);
				obj.put("category_id", typeid);
				// Annotation ids run from 1 within each split, so train and val files each restart
				// at 1.
				obj.put("id", (i + 1));
				obj.put("ignore", 0);
				obj.put("segmentation", new JSONArray());

				ajson.put(obj);
			}

			yolojson.put("annotations", ajson);

			JSONArray ct = new JSONArray();
			for (int i = 0; i < this.mName.size(); i++) {
				JSONObject j_ct = new JSONObject();
				j_ct.put("supercategory", "none");
				j_ct.put("id", i);
				j_ct.put("name", this.mName.get(i));
				ct.put(j_ct);

				yolojson.put("categories", ct);
			}

			MyFileHoop.writeFile(sdCard + "/data/annotations/" + naem + ".json", yolojson.toString(), false);
		} catch (JSONException e) {
			e.printStackTrace();

			return false;
		}
		return true;
	}

	/**
	 * Builds the YOLO layout: images copied into data/val or data/train, per-split COCO JSON,
	 * label_list.txt and a .pass file in data/label, then data.zip. Returns "" on success, else an
	 * error message.
	 */
	private String generateYOLO() {

		String sdCard = Ones.sdFilePath + "/工程文件/AI数据集/" + mDataName + "/";

		MyFileHoop.delFolder(sdCard + "/data");
		MyFileHoop.createFolder(sdCard + "/data/annotations");
		MyFileHoop.createFolder(sdCard + "/data/train");
		MyFileHoop.createFolder(sdCard + "/data/val");
		MyFileHoop.createFolder(sdCard + "/data/label");
		MyFileHoop.createFolder(sdCard + "/data/JPEGCut");

		MyFileHoop.copyFile(sdCard + "/data.json", sdCard + "/data/data.json");

		List<String> train_pic = new ArrayList<String>();
		List<String> train_json = new ArrayList<String>();
		List<String> val_pic = new ArrayList<String>();
		List<String> val_json = new ArrayList<String>();

		Map<String, Integer> typeid = new HashMap<String, Integer>();

		// Class ids are the positions in mName, so mName must not change between here and the
		// categories written by generateYoloJson.
		for (int i = 0; i < mName.size(); i++) {
			typeid.put(mName.get(i), i);
		}

		for (int i = 0; i < mImgName.size(); i++) {
			// The first three listed images form the validation split and all others go to
			// training. With 50 images that is 3 val and 47 train.
			String tt = (i < 3) ? "val" : "train";

			String name = mImgName.get(i);
			String n = name;
			if (name.endsWith(".jpg")) {
				n = name.substring(0, name.length() - 4);
			}

			String txtName = name.replace(".jpg", ".txt");

			int startX = 0;
			int startY = 0;

			if (MyFileHoop.isExists(sdCard + "/图片裁剪/" + name) && MyFileHoop.isExists(sdCard + "/图片裁剪/" + txtName)) {
				MyFileHoop.copyFile(sdCard + "/图片裁剪/" + name, sdCard + "/data/" + tt + "/" + name);
				MyFileHoop.copyFile(sdCard + name, sdCard + "/data/JPEGCut/" + name);
				MyFileHoop.copyFile(sdCard + "/图片裁剪/" + txtName, sdCard + "/data/JPEGCut/" + txtName);

				String txt = MyFileHoop.readFile(sdCard + "/图片裁剪/" + txtName);
				String[] t = txt.split("=");
				if (t.length == 4) {
					startX = Integer.parseInt(t[0]);
					startY = Integer.parseInt(t[1]);
				}
			} else {
				MyFileHoop.copyFile(sdCard + name, sdCard + "/data/" + tt + "/" + name);
			}

			if (tt.equals("train")) {
				train_pic.add(name);
			} else {
				val_pic.add(name);
			}

			try {
				JSONObject imgobj = allDataJson.getJSONObject(name);
				Iterator it = imgobj.keys();
				while (it.hasNext()) {
					String key = (String) it.next();
					System.out.println("=========DrawJSONMsg_key:" + key);
					JSONObject obj = imgobj.getJSONObject(key);

					JSONObject bbox = new JSONObject();
					// The image id is the file name without ".jpg" parsed as a long, so a
					// non-numeric name stops the whole export.
					if (Util.isAllNum(n)) {
						bbox.put("name", Long.parseLong(n));
					} else {
						Util.toastMsg("图片名不正确[" + n + "]!", -6000);
						return "错误:图片名不正确[" + n + "]\r\n必须是不超过16位的全数字图片名";
					}

					// A name missing from the map puts no typeId, which makes getInt("typeId") in
					// generateYoloJson throw and that split's file is not written.
					bbox.put("typeId", typeid.get(obj.getString("name")));

					bbox.put("sx", startX);
					bbox.put("sy", startY);

					bbox.put("X", obj.getInt("X"));
					bbox.put("Y", obj.getInt("Y"));

					bbox.put("width", obj.getInt("width"));
					bbox.put("height", obj.getInt("height"));

					if (tt.equals("train")) {
						train_json.add(bbox.toString());
					} else {
						val_json.add(bbox.toString());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Util.toastMsg("正在生成配置[" + i + "/" + mImgName.size() + "]", -3000);
		}

		Util.toastMsg("正在写入配置...", -6000);

		// The boolean results are not checked, so a failed split file does not stop the zip.
		generateYoloJson("train", train_pic, train_json);
		generateYoloJson("val", val_pic, val_json);

		String la = "";
		for (int i = 0; i < mName.size(); i++) {
			la += mName.get(i) + "\r\n";
		}

		MyFileHoop.writeFile(sdCard + "/data/label/label_list.txt", la, false);

		// 生成模型标识文件
		guagua gua = new guagua();
		String r = gua.passTrainingLabel(sdCard + "/data/label/label_list.pass", la, Util.getLoginUserID());
		if (r.startsWith("错误")) {
			return r;
		}

		Util.toastMsg("正在生成压缩文件...", -80000);

		if (!FileZip.zipFile(sdCard + "/data", sdCard + "/data.zip")) {
			return "错误:生成压缩文件错误";
		}

		return "";
	}

	/**
	 * 生成YoloV26数据集：图片放在 data/images，每张图片的标识放在 data/labels 下同名 txt 文件，
	 * 每行为 类型序号 中心X 中心Y 宽 高（后四项按图片宽高缩放成 0-1）
	 *
	 * @return 成功返回空字符串，失败返回错误信息
	 */
	private String generateYoloV26() {
		// Exports the YoloV26 layout described above, also keeping label_list.txt and a .pass file
		// in data/label.
		String sdCard = Ones.sdFilePath + "/工程文件/AI数据集/" + mDataName + "/";

		MyFileHoop.delFolder(sdCard + "/data");

		MyFileHoop.createFolder(sdCard + "/data/images");

		MyFileHoop.createFolder(sdCard + "/data/labels");
		MyFileHoop.createFolder(sdCard + "/data/label");

		MyFileHoop.copyFile(sdCard + "/data.json", sdCard + "/data/data.json");

		List<String> pic = new ArrayList<String>();
		List<String> json = new ArrayList<String>();

		Map<String, Integer> typeid = new HashMap<String, Integer>();

		for (int i = 0; i < mName.size(); i++) {
			typeid.put(mName.get(i), i);
		}

		for (int i = 0; i < mImgName.size(); i++) {
			String name = mImgName.get(i);
			String n;
			if (name.endsWith(".jpg")) {
				n = name.substring(0, name.length() - 4);
			} else {
				n = name;
			}

			String txtName = name.replace(".jpg", ".txt");

			int startX = 0;
			int startY = 0;

			// The crop handling matches generateSSD, but the cropped copy goes to data/images.
			boolean isfind = MyFileHoop.isExists(sdCard + "/图片裁剪/" + name);
			if (isfind && MyFileHoop.isExists(sdCard + "/图片裁剪/" + txtName)) {
				MyFileHoop.copyFile(sdCard + "/图片裁剪/" + name, sdCard + "/data/images/" + name);
				MyFileHoop.copyFile(sdCard + name, sdCard + "/data/JPEGCut/" + name);
				MyFileHoop.copyFile(sdCard + "/图片裁剪/" + txtName, sdCard + "/data/JPEGCut/" + txtName);

				String txt = MyFileHoop.readFile(sdCard + "/图片裁剪/" + txtName);
				String[] t = txt.split("=");
				if (t.length == 4) {
					startX = Integer.parseInt(t[0]);
					startY = Integer.parseInt(t[1]);
				}
			} else {
				MyFileHoop.copyFile(sdCard + name, sdCard + "/data/images/" + name);
			}

			// Dimensions come from the exported copy, which is the cropped image when one exists.
			// An image that fails to decode is skipped: it stays out of pic and gets no label
			// file.
			Bitmap tempbitmap = BitmapFactory.decodeFile(sdCard + "/data/images/" + name);
			if (tempbitmap == null) {
				Util.toastMsg("正在生成配置[" + i + "/" + mImgName.size() + "]", -3000);
				continue;
			}

			// Kept as double so the divisions below are not integer divisions.
			double tw = tempbitmap.getWidth();
			double th = tempbitmap.getHeight();

			pic.add(name);

			try {
				JSONObject imgobj = allDataJson.getJSONObject(name);
				String r = "";
				Iterator it = imgobj.keys();
				while (it.hasNext()) {
					String key = (String) it.next();
					System.out.println("=========DrawJSONMsg_key:" + key);
					JSONObject obj = imgobj.getJSONObject(key);

					double tw2;
					double th2;

					double x;
					double y;
					double w;
					double h;

					// Width and height become fractions of the image size. A 64x48 box on a
					// 640x480 image gives 0.1 and 0.1.
					w = obj.getInt("width");
					tw2 = w / tw;
					h = obj.getInt("height");
					th2 = h / th;

					// The top-left corner is shifted by the crop origin, scaled, then moved by
					// half the box size to give the centre. X=100, Y=60 on 640x480 with no crop
					// gives x 0.20625 and y 0.175, written as "0 0.206250 0.175000 0.100000
					// 0.100000" for class 0.
					x = obj.getInt("X") - startX;
					x = (x / tw) + tw2 / 2;

					y = obj.getInt("Y") - startY;
					y = (y / th) + th2 / 2;

					// The default-locale format is used, so the decimal separator follows the
					// device locale.
					String str_x = String.format("%.6f", x);
					String str_y = String.format("%.6f", y);
					String str_w = String.format("%.6f", tw2);
					String str_h = String.format("%.6f", th2);
					Integer typeid_int = typeid.get(obj.getString("name"));

					// Boxes whose name is not in mName are left out of the label file instead of
					// failing the export.
					if (typeid_int != null) {
						r += typeid_int + " " + str_x + " " + str_y + " " + str_w + " " + str_h + "\n";
					} else {
						System.out.println("=========忽略未登记的标识名:" + obj.getString("name"));
					}
				}

				MyFileHoop.writeFile(sdCard + "/data/labels/" + txtName, r, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Util.toastMsg("正在生成配置[" + i + "/" + mImgName.size() + "]", -3000);
		}

		Util.toastMsg("正在写入配置...", -6000);

		// json is never filled in this method, so the val JSON lists the images with an empty
		// annotations array.
		generateYoloJson("val", pic, json);

		String la = "";
		for (int i = 0; i < mName.size(); i++) {
			la += mName.get(i) + "\n";
		}

		MyFileHoop.writeFile(sdCard + "/data/labels/classes.txt", la, false);

		// 生成模型标识文件
		MyFileHoop.writeFile(sdCard + "/data/label/label_list.txt", la, false);
		guagua gua = new guagua();
		String r = gua.passTrainingLabel(sdCard + "/data/label/label_list.pass", la, Util.getLoginUserID());
		if (r.startsWith("错误")) {
			return r;
		}

		Util.toastMsg("正在生成压缩文件...", -80000);

		if (!FileZip.zipFile(sdCard + "/data", sdCard + "/data.zip")) {
			return "错误:生成压缩文件错误";
		}

		return "";
	}

	/**
	 * Entry point for export. type 2 selects YoloV26, type 1 YOLO, and any other value SSD.
	 * Returns "" on success or a message describing the first failed check or step.
	 */
	public String generateDataset(int type) {

		// 根据不同的算法限制条件，检查合法性
		if (type == 2) {
			if (mImgName.size() < 5) {
				return "YoloV26至少需要5张图片!";
			}
			if (mImgName.size() > 3000) {
				return "YoloV26不支持超过3000张图片!";
			}
		} else {
			if (mImgName.size() < 50) {
				return "训练至少需要50张图片!";
			}
		}

		// The 10000 ceiling applies to every type, but for type 2 the 3000 check above is reached
		// first.
		if (mImgName.size() > 10000) {
			return "暂不支持超过10000张的图片!";
		}

		// Every listed image must have a data.json entry, which means at least one box after
		// deleteLabel's empty-entry removal. The first unlabelled image is named in the error.
		for (int i = 0; i < mImgName.size(); i++) {
			String name = mImgName.get(i);
			if (allDataJson.isNull(name)) {
				return "错误:当前还有图片[" + name + "]未添加标识!";
			}
		}

		if (type == 2) {
			return generateYoloV26();
		} else if (type == 1) {
			return generateYOLO();
		}
		return generateSSD();
	}
};
