package com.zaldetec.host;

import android.content.res.AssetManager;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * The host's asset listing as a phone's: AssetManager.list(folder) names the folder's own files and subfolders, as
 * Android does, where Robolectric's listing names every file below it with its path ("image/bk.png"). The app copies
 * its asset folders with list() (file/srcCopyToData.copyFilesFassets: a name with children is a folder), so on the
 * host a subfolder such as interface/image was never made and its files not copied.
 */
@Implements(value = AssetManager.class, minSdk = 34, isInAndroidSdk = false)
public class AssetFolders extends ShadowArscAssetManager14 {
	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		String[] all = ShadowArscAssetManager14.nativeList(ptr, path);
		if (all == null) return null;
		Set<String> own = new LinkedHashSet<>();
		for (String name : all) own.add(name.contains("/") ? name.substring(0, name.indexOf('/')) : name);
		return own.toArray(new String[0]);
	}
}
