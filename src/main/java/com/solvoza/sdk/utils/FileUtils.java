/*
 * Helpers for reading and writing a whole file as one string, for copying files, and for finding
 * the SDK's folder on shared storage. getExternalFileDir returns that folder only when external
 * storage is mounted writable, creating it if needed. readStr and writeStr move text in and out of
 * files there as single strings.
 */
package com.solvoza.sdk.utils;

import android.os.Environment;

import com.solvoza.sdk.SingleSDK;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

public class FileUtils {
	private static Log4Android log = new Log4Android("FileUtils");

	final static String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Adds the separator only when the root lacks a trailing slash, so no double slash appears.
	 */
	final static String moresdkRoot = externalStorageRoot + (externalStorageRoot.endsWith("/") ? "moresdk" : "/moresdk");

	/**
	 * 拷贝文件
	 * 
	 * @param oldFile
	 *            待拷贝的旧文件 （假设存在）
	 * @param newFile
	 *            拷贝后的新文件 （假设父目录存在，无需自行创建）
	 * @throws IOException
	 */
	protected static void copyFile(File oldFile, File newFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(oldFile), 2048);
			out = new BufferedOutputStream(new FileOutputStream(newFile), 2048);
			byte[] buffer = new byte[2048];
			// Copies in 2048-byte chunks until read returns -1 at end of file.
			while (true) {
				int len = in.read(buffer);
				if (len == -1) {
					break;
				}
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (IOException e) {
			// A failed copy removes the partial target before rethrowing, so a half-written copy
			// is not left behind.
			if (newFile.exists()) {
				newFile.delete();
			}
			throw e;
		} finally {
			IOUtils.closeQuietly(in);
			IOUtils.closeQuietly(out);
		}
	}

	public static String readStr(File file) throws IOException {
		InputStream is = null;
		try {
			// A missing file gives null rather than an exception.
			if (!file.exists()) {
				return null;
			}

			is = new FileInputStream(file);
			// The buffer is sized from available() and filled by one read, then decoded as UTF-8.
			int buffersize = is.available();
			byte[] buffer = new byte[buffersize];
			is.read(buffer);

			String text = EncodingUtils.getString(buffer, "UTF-8");
			log.i("Read Str from File, Data = " + text);
			return text;
		} finally {
			IOUtils.closeQuietly(is);
		}
	}

	public static void writeStr(File file, String text) throws IOException {
		OutputStream outputStream = null;
		try {
			log.i("Write Str to File, Data = " + text);
			// Opening without append truncates earlier content; getBytes() uses the platform
			// default charset.
			outputStream = new FileOutputStream(file);
			outputStream.write(text.getBytes());
			outputStream.flush();
		} finally {
			IOUtils.closeQuietly(outputStream);
		}
	}

	protected static File getExternalFileDir() {
		// Null unless storage is mounted read-write.
		if (!isExternalStorageAvailable()) {
			return null;
		}

		String writePath = "";
		File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		String path = file.getAbsolutePath();
		if (path.endsWith("/")) {
			// For example, with DCIM at "/storage/emulated/0/DCIM" and appid "123", the folder is
			// "/storage/emulated/0/DCIM/moresdk/123duoqudao".
			writePath = path + "moresdk" + "/" + SingleSDK.getInstance().getSDKVersionInfo().appid+"duoqudao";
		} else {

			writePath = path + "/" + "moresdk" + "/" + SingleSDK.getInstance().getSDKVersionInfo().appid+"duoqudao";
		}

		File pFile = new File(writePath);
		if (!pFile.exists()) {
			pFile.mkdirs();
		}

		return new File(writePath);
	}

	static boolean isExternalStorageAvailable() {
		boolean externalAvaliable = false;
		boolean externalWritable = false;

		String state = android.os.Environment.getExternalStorageState();
		if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			// We can read and write the media
			externalAvaliable = externalWritable = true;
		} else if (state.equals(android.os.Environment.MEDIA_MOUNTED_READ_ONLY)) {
			// We can only read the media
			externalAvaliable = true;
			externalWritable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
			externalAvaliable = externalWritable = false;
		}

		// A read-only mount yields false, since both flags must be true.
		return externalAvaliable && externalWritable;
	}
}
