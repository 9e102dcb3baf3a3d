/*
 * Reads a whole packaged asset into a String through FileUtils, either in the default encoding or
 * in a named charset. On IOException it prints the stack trace and returns null, so callers must
 * handle null.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public class AssetReader {
	public static String readAsset(Context context, String assetFileName)
	{
		String assetContent = null;
		try {
			assetContent = FileUtils.readString(context.getAssets().open(assetFileName));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return assetContent;
	}
	
	public static String readAssetWithEncoding(Context context, String assetFileName, String charsetName)
	{
		String assetContent = null;
		try {
			assetContent = FileUtils.readStringWithEncoding(context.getAssets().open(assetFileName), charsetName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return assetContent;
	}
}
