/*
 * Returns the entry names of a directory through File.list(), which gives null when the path is
 * not a readable directory.
 */
package ElnoRel;

import android.content.Context;

import java.io.File;

public class FolderHelper {

	public FolderHelper(Context argContext) {
	}

	public static String[] getLabelsList(String argDirectoryPath) throws Exception {
		File dir;
		try {
			dir = new File(argDirectoryPath);
			return dir.list();
		} catch (Exception e) {
			throw e;
		}
	}
}
