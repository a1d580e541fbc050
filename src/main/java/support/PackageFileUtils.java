package support;

import java.io.File;

public class PackageFileUtils {
	public static long getFileSize(File file) {
		return file.length();
	}
}
