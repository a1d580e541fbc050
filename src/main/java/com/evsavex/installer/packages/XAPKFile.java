/*
 * Immutable record of one file entry, holding its main-file flag, version, byte size, name and
 * extract flag, all fixed at construction.
 */
package com.evsavex.installer.packages;

public class XAPKFile {

	public final boolean mIsMain;
	public final int mFileVersion;
	public final long mFileSize;
	public final String mFileName;
	public final boolean mDoExtract;

	public XAPKFile(boolean isMain, int fileVersion, long fileSize, String fileName,
			boolean doExtract) {
		mIsMain = isMain;
		mFileVersion = fileVersion;
		mFileSize = fileSize;
		mFileName = fileName;
		mDoExtract = doExtract;
	}
}
