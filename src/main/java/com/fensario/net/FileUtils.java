package com.fensario.net;

import java.io.File;
import java.io.IOException;

public class FileUtils {

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * Makes the file, with its missing parent directories; an existing file is kept.
	 */
	public static boolean createFile(File file) {
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			return file.exists() || file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Deletes a file, or a directory with all it holds.
	 */
	public static void recursionDeleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.isDirectory() ? file.listFiles() : null;
		if (children != null) {
			for (File child : children) {
				recursionDeleteFile(child);
			}
		}
		file.delete();
	}

	/**
	 * Deletes like recursionDeleteFile, renaming the file first so that a path being deleted is
	 * free for a new file at once.
	 */
	public static void forceDeleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File renamed = new File(file.getAbsolutePath() + "." + System.currentTimeMillis() + ".del");
		recursionDeleteFile(file.renameTo(renamed) ? renamed : file);
	}

	/**
	 * Moves the file into the directory (made when missing), keeping its name.
	 */
	public static boolean moveFile(String srcFile, String destDir) {
		File src = new File(srcFile);
		File dir = new File(destDir);
		if (!src.exists() || (!dir.exists() && !dir.mkdirs())) {
			return false;
		}
		return src.renameTo(new File(dir, src.getName()));
	}
}
