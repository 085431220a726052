/*
 * Looks for a plugin archive in the app's files directory and accepts it only if the archive's
 * package name matches and its versionCode is at least minVersion. copyFromAssets copies the asset
 * there first, while findInstalled checks the file already present. Both return the absolute path,
 * or null when there is no context or any check fails.
 */
package com.huawei.gameservice.sdk.session;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.huawei.gameservice.sdk.util.FileUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

public final class PluginLocator {
	
	private Context context;
	
	public PluginLocator(Context context) {
		this.context = context;
	}
	
	public final String copyFromAssets(String file, String packageName, long minVersion) {
		String result = null;
		
		if (context != null) {
			String filePath = context.getFilesDir().getAbsolutePath()
					+ "/" + file;
			
			// A failed copy returns null without looking at any file already at that path.
			if (FileUtil.copyFileInAssets(
					context,
					file,
					filePath)) {
				PackageInfo info = ResourceUtil.getArchiveInfo(context, filePath);
				if (info != null 
						&& packageName.equals(info.packageName)
						&& (minVersion < 0
								|| info.versionCode >= minVersion)) {
					result = filePath;
				}
			} 
		}
		
		return result;
	}
	
	public final String findInstalled(String file, String packageName, long minVersion) {
		String result = null;
		
		if (context != null) {
			String filePath = context.getFilesDir().getAbsolutePath() + "/" + file;
			
			PackageInfo info = ResourceUtil.getArchiveInfo(context, filePath);
			if (info != null 
					&& packageName.equals(info.packageName)
					&& (minVersion < 0
							|| info.versionCode >= minVersion)) {
				result = filePath;
			}
		}
		
		return result;
	}
	
}
