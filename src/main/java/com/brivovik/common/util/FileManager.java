/*
 * Static helpers for files on Android storage and in the app's asset bundle: copying, reading,
 * writing, deleting, splitting and joining, plus reading and writing entries in "[section]
 * entry=value" profile files. Most path-taking methods come in pairs, where a one-path form splits
 * its argument with File.getParent/getName and hands off to a folder-plus-name form that rejoins
 * the parts with "/". The int-returning copy and write methods return 0 when force is false and
 * the target exists, 1 on success and -1 on failure. Failures are logged or ignored rather than
 * thrown. Apart from the constant tag, no state is kept between calls.
 */
package com.brivovik.common.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

public class FileManager {
	/**
	 * Tag passed to every Log call in this class.
	 */
	private final static String DEBUG_TAG = "com.brivovik.common.util.FileManager";


	/**
	 * ファイルをコピーする
	 * @param srcDir	コピー元フォルダ名
	 * @param srcFile	コピー元ファイル名
	 * @param outDir	出力フォルダ名
	 * @param outFile	出力ファイル名
	 * @param force		true:上書きコピー  false:コピーファイルが存在すれば何もしない
	 * @param context	Context
	 * @return 0:追加コピーを抑止   1:成功  -1:失敗
	 */
	public static int copyAssetToFile(String srcDir, String srcFile, String outDir, String outFile, boolean force, Context context) {
		// result drops to -1 only when opening or copying throws; the early returns give 0 (target
		// exists) or -1 (folder creation refused). A null srcDir leaves srcFile as an asset-root
		// name, so "data.bin" opens that asset, while "db" with "data.bin" opens "db/data.bin".
		int result = 1;

		// コピー元ファイル
		if( srcDir != null )
			srcFile = srcDir + "/" + srcFile;


		// 出力ファイル
		String outputFile = outDir + "/" + outFile;


		// すでにコピー済みの場合
		if( force == false ) {
			// The existence check uses the joined output path, and it runs before any folder is
			// made or asset opened, so an existing file is left untouched.
			File fileS = new File(outputFile);
			if( fileS.exists() )
				return 0;
		}



		// 出力先フォルダの存在確認作成
		try {
			File fDir = new File(outDir);
			// The result of mkdirs is ignored, since it is false both when the folder exists and
			// when creation fails; a real failure only shows up later, when FileOutputStream
			// cannot open the target. Only a SecurityException aborts here.
			fDir.mkdirs();
		}
		catch (SecurityException ex) {
			Log.e(DEBUG_TAG, "" + ex.getMessage());
			return -1;
		}



		// コピー
		InputStream input = null;
		FileOutputStream output = null;
		try {
			// 入出力ストリーム
			input = context.getAssets().open(srcFile);
			// append=false truncates an existing file, which is how force=true overwrites.
			output = new FileOutputStream(outputFile, false);


			// ファイルコピー
			byte[] buffer = new byte[1024];
			int fileSize;
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			while ((fileSize = input.read(buffer)) > 0){
				output.write(buffer, 0, fileSize);
			}
			output.flush();
		 }
		catch(FileNotFoundException ex){
			 Log.e(DEBUG_TAG, "" + ex.getMessage());
			 // A missing asset and an output that cannot be opened both end here as -1.
			 result = -1;
		 }
		catch(IOException ex){
			 Log.e(DEBUG_TAG, "" + ex.getMessage());
			 result = -1;
		 }
		finally {
			 // クローズ
			 try {
				 input.close();
				 output.close();
			 }
			 catch (Exception ex) {
			 }
		}

		return result;
	}



	/**
	 * アセットフォルダー内のFileをコピーします
	 * @param srcFileName
	 * @param outFileName
	 * @param force
	 * @param context
	 * @return
	 */
	public static int copyAssetToFile(String srcFileName, String outFileName, boolean force, Context context) {
		// Splits both paths into parent and name for the six-argument form, e.g. "fonts/a.ttf"
		// becomes "fonts" and "a.ttf" and is rejoined there. A bare source name has a null parent,
		// which that form treats as the asset root.
		File fileS = new File(srcFileName);
		File fileD = new File(outFileName);

		String srcDir = fileS.getParent();
		String srcFile = fileS.getName();

		String outDir = fileD.getParent();
		String outFile = fileD.getName();

		return copyAssetToFile( srcDir, srcFile, outDir, outFile, force, context);
	}




	/**
	 * ファイル、フォルダのコピー
	 * @param from		コピー元ファイル/フォルダ
	 * @param to		コピー先ファイル/フォルダ
	 * @param force		true:上書きコピー  false:コピーファイルが存在すれば何もしない
	 * @return true:成功,   false:失敗
	 */
	public static boolean copyFile(File from, File to, boolean force) {
		// コピー元ファイルの存在確認
		if( from.exists() == false )
			return false;

		// フォルダ
		if( from.isDirectory() ) {
			// Folders are copied recursively, each child going to a same-named path under `to`:
			// copying folder "a" containing "b/c.txt" to "x" writes "x/b/c.txt". An empty folder
			// creates nothing at the target, because folders are only made by a child file's
			// mkdirs.
			File[] f = from.listFiles();
			for (int i = 0; i < f.length; i++) {
				String srcPath = to.getAbsolutePath();
				String srcName = f[i].getName();
				File new_to = new File(srcPath + "/" + srcName);
				// The first failing child stops the walk and returns false; children copied before
				// it stay in place.
				if (copyFile(f[i], new_to, force) == false)
					return false;
			}
		}
		// ファイル
		else {
			// すでにコピー済みの場合
			if( force == false && to.exists() )
				return true;


			// コピー
			FileChannel input = null;
			FileChannel output = null;
			// With force false an existing target has already returned true, so a skip looks the
			// same as a copy. getParentFile is null for a bare relative name, and the resulting
			// exception is reported as false.
			try {
				// 出力先フォルダの存在確認作成
				to.getParentFile().mkdirs();

				// 入出力ストリーム
				FileInputStream fIn = new FileInputStream(from);
				// Only the channels are kept; closing a channel from getChannel also closes the
				// stream it came from.
				input = fIn.getChannel();
				FileOutputStream fOut = new FileOutputStream(to, false);
				output = fOut.getChannel();


				// ファイルコピー
				input.transferTo(0, input.size(), output);
			 }
			catch(Exception ex){
				 // Any failure, such as an unreadable source or an unopenable target, is printed
				 // and reported as false.
				 ex.printStackTrace();
				 return false;
			 }
			finally {
				 // クローズ
				 try {
					 if( output != null )	output.close();
					 if( input != null )	input.close();
				 } catch (Exception ex) {
				}
			}
		}

		// Reached after a file copy, a skipped existing target, or a fully copied folder.
		return true;
	}




    /**
	 * ファイル、フォルダのコピー
	 * @param from		コピー元ファイル/フォルダ
	 * @param to		コピー先ファイル/フォルダ
	 * @param force		true:上書きコピー  false:コピーファイルが存在すれば何もしない
	 * @return true:成功,   false:失敗
	 */
	public static  boolean copyFile(String from, String to, boolean force) {
		// Wraps both paths in File with no splitting, so a folder path copies the whole tree.
		return copyFile( new File(from), new File(to), force );
	}





	/**
	 * Fileをコピーします
	 * @param srcDir	コピー元フォルダ名
	 * @param srcFile	コピー元ファイル名
	 * @param outDir	出力フォルダ名
	 * @param outFile	出力ファイル名
	 * @param force		true:上書きコピー  false:コピーファイルが存在すれば何もしない
	 * @return 0:追加コピーを抑止   1:成功  -1:失敗
	 */
	public static int copyFileToFile(String srcDir, String srcFile, String outDir, String outFile, boolean force) {
		// Checks run in order: missing source gives -1, existing target without force gives 0,
		// then folder creation, then a channel copy giving 1, or -1 on stream errors.
		int result = 1;

		// コピー元ファイル
		srcFile = srcDir + "/" + srcFile;


		// 出力ファイル
		String outputFile = outDir + "/" + outFile;


		// エラー処理
		File f = new File(srcFile);
		// Because this runs before the force check, a missing source with an existing target
		// returns -1, not 0.
		if( f.exists() == false )
			return -1;


		// すでにコピー済みの場合
		if( force == false ) {
			File fileS = new File(outputFile);
			if( fileS.exists() )
				return 0;
		}



		// 出力先フォルダの存在確認作成
		try {
			File fDir = new File(outDir);
			// As in copyAssetToFile, only a SecurityException is treated as failure here; the
			// boolean from mkdirs is ignored.
			fDir.mkdirs();
		}
		catch (SecurityException ex) {
			Log.e(DEBUG_TAG, "" + ex.getMessage());
			return -1;
		}



		// コピー
		FileChannel input = null;
		FileChannel output = null;
		try {
			// 入出力ストリーム
			FileInputStream fIn = new FileInputStream(srcFile);
			input = fIn.getChannel();
			// Opened with append=false, so an existing target is replaced.
			FileOutputStream fOut = new FileOutputStream(outputFile, false);
			output = fOut.getChannel();


			// ファイルコピー
			input.transferTo(0, input.size(), output);
		 }
		catch(FileNotFoundException ex){
			 Log.e(DEBUG_TAG, "" + ex.getMessage());
			 result = -1;
		 }
		catch(IOException ex){
			 Log.e(DEBUG_TAG, "" + ex.getMessage());
			 result = -1;
		 }
		finally {
			// クローズ
			try {
				// Each channel is closed only if it was opened; errors while closing do not change
				// result.
				if( output != null )
					output.close();
				if( input != null )
					input.close();
			}
			catch (Exception ex) {
			}
		}


		return result;
	}



	/**
	 * Fileをコピーします
	 * @param srcFileName
	 * @param outFileName
	 * @param force
	 * @return
	 */
	public static int copyFileToFile(String srcFileName, String outFileName, boolean force) {
		// Splits both paths, e.g. "/sdcard/a/b.txt" becomes "/sdcard/a" and "b.txt", and rejoins
		// them in the five-argument form.
		File fileS = new File(srcFileName);
		File fileD = new File(outFileName);

		String srcDir = fileS.getParent();
		String srcFile = fileS.getName();

		String outDir = fileD.getParent();
		String outFile = fileD.getName();

		return copyFileToFile( srcDir, srcFile, outDir, outFile, force);
	}




	/**
	 * フォルダーを削除します
	 * @param path
	 */
	public static int deleteDir(String path) {
		// Deletes files directly, recurses into subfolders, then removes the folder itself.
		// Returns -1 for a path that is not a folder, a folder that cannot be listed, or an
		// exception, and 1 otherwise. Neither delete() results nor the recursive calls' return
		// values are checked, so 1 alone does not show the tree is gone.
		try {
			File dir = new File(path);

			if (dir.isDirectory() == false)
				return -1;

			// listFiles gives null on an I/O error or missing permission.
			File[] contents = dir.listFiles();
			if (contents == null)
				return -1;

			for (int i = 0; i < contents.length; i++) {
				if (contents[i].isDirectory() == false)
					contents[i].delete();
				else
					deleteDir(contents[i].getPath());
			}

			// File.delete refuses a non-empty folder, so this succeeds only if every child was
			// removed.
			dir.delete();

		} catch (Exception e) {
			Log.e(DEBUG_TAG, "" + e.getMessage());
			return -1;
		}

		return 1;
	}




	/**
	 * Fileを削除します
	 * @param dir
	 * @param file
	 * @return 1:成功  0:失敗  -1:ErrorException
	 */
	public static int deleteFile(String dir, String file) {
		String readFile = dir + "/" + file;

		try {
			File f = new File(readFile);
			// An existing file gives 1 when delete succeeds and 0 when it is refused.
			if( f.exists() )
				if( f.delete() == true )
					return 1;
				else
					return 0;
		}
		catch (SecurityException ex) {
			Log.e(DEBUG_TAG, "" + ex.getMessage());
			return -1;
		} catch (Exception ex) {
			Log.e(DEBUG_TAG, "" + ex.getMessage());
			return -1;
		}

		// Reached when nothing exists at the path, so a missing file also yields 0.
		return 0;
	}



	/**
	 * ファイルを削除します
	 * @param fileName
	 * @return
	 */
	public static int deleteFile(String fileName) {
		// Splits the path into parent and name, which the two-argument form rejoins with "/".
		File f = new File( fileName );

		String readDir = f.getParent();
		String readFile = f.getName();

		return deleteFile(readDir, readFile);
	}




	/**
	 * アセットファイルをString型に読み込みます
	 * @param context		Context
	 * @param fileName		アセット内のファイル名
	 * @param encodingName	エンコード名 (指定がない場合は標準のエンコード)
	 * @return 読み込んだ文字列 (失敗した場合は null)
	 */
	public static String readAseetFileToString(Context context, String fileName, String encodingName) {
		String value = null;

		// パラメータチェック
		if( fileName == null || fileName.length() < 1 )
			return value;


		// 読み込み
		InputStream input = null;
		ByteArrayOutputStream output = null;
		// The encoding is used only when its name is longer than one character; otherwise toString
		// decodes with the platform default charset. An unknown encoding name throws, and the
		// empty catch leaves value null.
		try {
			// 入出力ストリーム
			input = context.getAssets().open(fileName);
			output = new ByteArrayOutputStream();


			// 読み込み
			byte[] buffer = new byte[1024];
			int fileSize;
			// Reads the whole asset into memory in 1024-byte chunks until end of stream.
			while ((fileSize = input.read(buffer)) != -1){
				output.write(buffer, 0, fileSize);
			}

			// 結果を設定
			if( encodingName != null && encodingName.length() > 1 )
				value = output.toString(encodingName);
			else
				value = output.toString();
		}
		catch(Exception ex){
		}
		finally {
			// クローズ
			try{
				if( input != null )
					input.close();
				if( output != null )
					output.close();
			}
			catch(Exception ex){
			}
		}

		// null when the name is empty, the asset is missing, or reading or decoding failed.
		return value;
	}




	/**
	 * バイナリファイルの読み込み
	 * @param in	読み込みストリーム
	 * @return 取得したデータ
	 */
	public static byte[] readFile(Context context, InputStream in) {
		// A null stream gives null with no work done.
		if( in == null )
			return null;

		// 入力ファイル
		byte[] getDatas = null;
		boolean isError = false;


		// 読み込み
		InputStream input = null;
		ByteArrayOutputStream output = null;
		try {
			// 入力ファイル
			input = in;
			// The stream comes from the caller but is closed in the finally block below, so
			// callers must not reuse it.
			output = new ByteArrayOutputStream();


			// ファイルコピー
			byte[] buffer = new byte[1024];
			int fileSize;
			// Drains the stream into memory until read returns -1.
			while ((fileSize = input.read(buffer)) != -1){
				output.write(buffer, 0, fileSize);
			}
			// 結果を設定
			getDatas = output.toByteArray();
		}
		catch(FileNotFoundException ex){
			Log.e(DEBUG_TAG, "" + ex.getMessage());
			isError = true;
		}
		catch(IOException ex){
			Log.e(DEBUG_TAG, "" + ex.getMessage());
			isError = true;
		}
		catch(Exception ex){
			Log.e(DEBUG_TAG, "" + ex.getMessage());
			isError = true;
		}
		finally {
			// クローズ
			try{
				input.close();
				output.close();
			}
			catch(Exception ex){
			}
		}


		// エラーが発生した場合は nullに設定
		if( isError == true )
			getDatas = null;

		// Any error discards the bytes read so far and returns null; an empty stream gives a
		// zero-length array.
		return getDatas;
	}



	/**
	 * バイナリファイルの読み込み
	 * @param fileName	読み込み先ファイル名
	 * @return 取得したデータ
	 */
	public static byte[] readFile(String fileName) {
		// Splits the path so the two-argument form can check existence and read it.
		File fileS = new File(fileName);

		String srcDir = fileS.getParent();
		String srcFile = fileS.getName();

		return readFile(srcDir, srcFile);
	}




	/**
	 * バイナリファイルの読み込み
	 * @param srcDir	読み込み元フォルダ名
	 * @param srcFile	読み込み元ファイル名
	 * @return 取得したデータ
	 */
	public static byte[] readFile(String srcDir, String srcFile) {
		// コピー元ファイル
		srcFile = srcDir + "/" + srcFile;


		// ファイルの存在確認
		try{
			// A missing file returns null before any stream is opened.
			File f = new File( srcFile );
			if( f.exists() == false )
				return null;
		}
		catch (SecurityException ex) {
			// A SecurityException from exists is only logged, and reading goes on; opening the
			// stream then decides the outcome.
			Log.e(DEBUG_TAG, "" + ex.getMessage());
		}



		// 入力ファイル
		byte[] getDatas = null;
		boolean isError = false;


		// 読み込み
		FileInputStream input = null;
		ByteArrayOutputStream output = null;
		try {
			// 入力ファイル
			input = new FileInputStream(srcFile);
			output = new ByteArrayOutputStream();


			// ファイルコピー (書き込みに失敗しても最後まで読み進める)
			byte[] buffer = new byte[1024];
			int fileSize;
			// A failed write to the buffer sets isError, but the loop keeps reading to end of
			// stream before null is returned.
			while ((fileSize = input.read(buffer)) != -1) {
				try {
					output.write(buffer, 0, fileSize);
				} catch( Exception ex ) {
					Log.e(DEBUG_TAG, "" + ex.getMessage());
					isError = true;
				}
			}
			// 結果を設定
			getDatas = output.toByteArray();

		}
		catch(FileNotFoundException ex){
			Log.e(DEBUG_TAG, "" + ex.getMessage());
			isError = true;
		}
		catch(IOException ex){
			Log.e(DEBUG_TAG, "" + ex.getMessage());
			isError = true;
		}
		finally {
			// クローズ
			try{
				input.close();
				output.close();
			}
			catch(Exception ex){
			}
		}


		// エラーが発生した場合は nullに設定
		if( isError == true )
			getDatas = null;

		// null for a missing file or any read or buffer error; otherwise the full contents.
		return getDatas;
	}



	/**
	 *  ファイルをString型に読み込みます
	 * @param fileName 読み込み先ファイル名
	 * @return
	 */
	public static String readFileToString(String fileName) {
		// Splits the path and reads it with the two-argument form.
		File fileS = new File(fileName);

		String srcDir = fileS.getParent();
		String srcFile = fileS.getName();

		return readFileToString(srcDir, srcFile);
	}




	/**
	 *  ファイルをString型に読み込みます
	 * @param srcDir	読み込み元フォルダ名
	 * @param srcFile	読み込み元ファイル名
	 * @return
	 */
	public static String readFileToString(String srcDir, String srcFile) {
		// コピー元ファイル
		srcFile = srcDir + "/" + srcFile;


		// 入力ファイル
		String value = "";
		// value starts empty, so a missing or unreadable file returns "" rather than null, with
		// the error only logged. FileReader decodes with the platform default charset.
		BufferedReader reader = null;

		// 読み込み
		try {
			// 入力ファイル
			reader = new BufferedReader(new FileReader(srcFile));

			// ファイルコピー
			String line = "";
			while ((line = reader.readLine()) != null) {
				// readLine strips line terminators and the lines are appended with nothing between
				// them, so a file holding "a\nb" reads back as "ab".
				value += line;
			}
		}
		catch(FileNotFoundException ex){
			Log.e( DEBUG_TAG, "" + ex.getMessage());
		}
		catch(IOException ex){
			Log.e( DEBUG_TAG, "" + ex.getMessage());
		}
		catch(Exception ex){
			Log.e( DEBUG_TAG, "" + ex.getMessage());
		}
		finally {
			// クローズ
			try{
				reader.close();
			}
			catch(Exception ex){
			}
		}

		return value;
	}




	/**
	 * ファイルを指定したエンコードを使ってString型に読み込みます
	 * @param fileName  ファイル名
	 * @param encordName エンコード名
	 * @return
	 */
	public static String readFileToStringWidthEncodeing(String fileName, String encordName) {
		File fileS = new File(fileName);

		String srcDir = fileS.getParent();
		String srcFile = fileS.getName();

		// Both a null result (missing file or read error) and an empty file leave value as "".
		byte[] datas = FileManager.readFile(srcDir, srcFile);

		String value = "";

		// "VISCII" is matched exactly: the bytes go through VicsiiEncoding.getVisciiUnicode and
		// the result is decoded as UTF-16. Any other name goes to String(byte[], charsetName).
		// encordName must not be null once data is present, since equals is called on it.
		if( datas != null && datas.length > 0 ) {
			try {
				// VISCIIの場合
				if( encordName.equals("VISCII") )
					value = new String( VicsiiEncoding.getVisciiUnicode(datas), StandardCharsets.UTF_16 );
				else
					value = new String( datas,  encordName);
			} catch (UnsupportedEncodingException e) {
				// An unknown charset name is logged and "" is returned.
				Log.e(DEBUG_TAG, "" + e.getMessage());
			}
		}
		return value;
	}




	/**
	 * バイナリファイルの書き込み
	 * @param data		書き込みデータ
	 * @param writeDir	書き込み先フォルダ名
	 * @param writeFile	書き込み先ファイル名
	 * @param force		true:上書きコピー  false:コピーファイルが存在すれば何もしない
	 * @return 0:追加コピーを抑止   1:成功  -1:失敗
	 */
	public static int	writeByteArrayToFile(byte[] data, String writeDir, String writeFile, boolean force) {
		// Null or empty data returns -1 before the existence check, so an empty write never
		// returns 0, even when the file exists.
		int result = 1;

		// 書き込み先ファイル
		String writeFileName = writeDir + "/" + writeFile;


		// データがない場合
		if( data == null || data.length <= 0 )
			return -1;


		// すでにコピー済みの場合
		if( force == false ) {
			File fileS = new File(writeFileName);
			if( fileS.exists() )
				return 0;
		}



		// 出力先フォルダの存在確認作成
		try {
			File fDir = new File(writeDir);
			// Only a SecurityException aborts; the boolean from mkdirs is ignored.
			fDir.mkdirs();
		}
		catch (SecurityException ex) {
			Log.e(DEBUG_TAG, "" + ex.getMessage());
			return -1;
		}



		// コピー
		FileOutputStream output = null;
		try {
			// 入出力ストリーム
			output = new FileOutputStream(writeFileName, false);


			// ファイルコピー
			output.write(data);
			// Writes the whole array in one call, then flushes before the stream is closed.
			output.flush();
		 }
		catch( FileNotFoundException ex){
			 Log.e(DEBUG_TAG, "" + ex.getMessage());
			 // An output that cannot be opened, such as a missing folder, gives -1.
			 result = -1;
		 }
		catch(IOException ex){
			 Log.e(DEBUG_TAG, "" + ex.getMessage());
			 result = -1;
		 }
		finally {
			 // クローズ
			 try {
				 output.close();
			 }
			 catch (Exception ex) {
			 }
		}

		return result;
	}


	public static int writeByteArrayToFile(byte[] datas, String writeDir, boolean force) {
		// writeDir is taken as a full file path, its parent being the folder and its last part the
		// file name: "/data/x/out.bin" gives "/data/x" and "out.bin".
		File fileD = new File(writeDir);
		String outDir = fileD.getParent();
		String outFile = fileD.getName();

		return writeByteArrayToFile( datas, outDir, outFile, force );
	}




	/**
	 * string データをファイルに書き込む
	 * @param charcter		string データ
	 * @param writeFile		書き込み先ファイル名
	 * @param force			true:上書きコピー  false:コピーファイルが存在すれば何もしない
	 * @return  0:追加コピーを抑止   1:成功  -1:失敗
	 */
	public static int writeStringToFile(String charcter, String writeFile, boolean force) {
		byte buff[] = null;
		try {
			// Encodes with the charset name DeviceInfo.getCharSet returns; an unsupported name
			// gives -1. An empty string encodes to no bytes, so the write that follows returns -1.
			buff = charcter.getBytes(DeviceInfo.getCharSet());
		} catch (UnsupportedEncodingException e) {
            Log.e( DEBUG_TAG, "" + e.getMessage());
			return -1;
		}

		return writeByteArrayToFile( buff, writeFile, force );
	}




	/**
	 * 出力文字列エンコードの結果を出力
	 * @param context		出力先ファイル名
	 * @param charcter		string データ
	 * @param encodingName	UTF-8, Shift_JIS
	 * @return ファイルサイズ
	 */
	public static long writeStringWithEncoding(String context, String charcter, String encodingName) {
		// 出力ファイル
		File f = new File(context);

		// The parameter named context is the output file path; only its parent folder is used, for
		// mkdirs.
		String writeDir = f.getParent();
		String writeFile = f.getName();


		// Stays -1 unless the write completes and the file length is read.
		long res = -1;

		// 作成ディレクトリの存在確認
		try {
			File d = new File(writeDir);
			d.mkdirs();
		} catch (SecurityException ex) {	// 書き込みパーミッションエラー
			Log.e(DEBUG_TAG, "" + ex.getMessage());
			return -1;
		}


		FileOutputStream fos = null;
		try {
			// エンコードファイルのオープン
		    fos = new FileOutputStream(context);
		    // An unknown encodingName throws UnsupportedEncodingException here, giving -1.
		    OutputStreamWriter osw = new OutputStreamWriter( fos, encodingName );
		    BufferedWriter bf = new BufferedWriter( osw );

		    // エンコードして書き込み
		    bf.write(charcter);
		    // Closing the BufferedWriter flushes through the OutputStreamWriter into fos and
		    // closes all three, so f.length() then sees the full encoded size: "あ" gives 3 in
		    // UTF-8 and 2 in Shift_JIS.
		    bf.close();

		    // ファイルサイズを取得する
		    res = f.length();
		  }
		catch (UnsupportedEncodingException ex) {
			Log.e(DEBUG_TAG, "" + ex.getMessage());
			res = -1;
		}
		catch (IOException ex) {
			Log.e(DEBUG_TAG, "" + ex.getMessage());
			res = -1;
		}
		finally {
			try {
				// Closes fos for the paths where the writer was never built or failed before
				// bf.close.
				if( fos != null )
					fos.close();
			}
			catch (Exception ex) {
			}
		}


		return res;
	}





	/**
	 *  分割してファイルを保存する
	 * @param rootPath	入力フォルダ名
	 * @param fileName	ファイル名
	 * @param outFolder	分割ファイルの保存フォルダ名
	 * @param splitValue	分割値
	 * @return	分割ファイルパス情報
	 */
	public static ArrayList<String>	SplitFile(String rootPath, String fileName, String outFolder, int splitValue) {
		FileInputStream in = null;
		FileOutputStream out = null;
		BufferedInputStream input = null;
		BufferedOutputStream output = null;

		// Paths of the written parts, in order; cleared on any error, so a failed split returns an
		// empty list.
		ArrayList<String> pathArray = new ArrayList<String>();

		File file = new File( rootPath+"/"+fileName );

		// splitValue must be positive. With zero, the first size % maxsize throws
		// ArithmeticException, which is caught and yields an empty list.
		long maxsize = splitValue;


		int		size = 0;
		int 	fno = 0;


		try {
			// 入出力ストリーム
			in = new FileInputStream(file);
			input = new BufferedInputStream(in);

			out = null;
			output = null;	// 出力ファイル

			byte[] buffer = new byte[1024];

			int fileSize;
			// Each read is capped at what is left in the current part, min(1024, maxsize - size %
			// maxsize), so no chunk crosses a boundary. With splitValue 1500 the reads ask for
			// 1024, then 476 (size reaches 1500), then 1024 again, and that read opens part ".1".
			while ((fileSize = input.read(buffer, 0, (int) Math.min(buffer.length, maxsize - (size % maxsize)))) > 0) {
				// 読み込み済みサイズが分割値の倍数になったら次の分割ファイルに切り替える
				if ((size % maxsize) == 0) {
					// Parts are named "<fileName>.<n>" with n counting from 0 in outFolder.
					// outFolder is not created here and must already exist.
					String filePath = outFolder+"/"+fileName+"."+fno;
					File out_f = new File(filePath);

					// The previous part is closed before the next is opened.
					if (out != null) {
						output.close();
						out.close();
					}

					pathArray.add(filePath);
					Log.d(DEBUG_TAG, "Split FilePath = " + filePath);

					out = new FileOutputStream(out_f);
					output = new BufferedOutputStream(out);
					fno += 1;
				}

				output.write(buffer, 0, fileSize);
				size += fileSize;
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
			// A failure partway leaves any parts already written on disk but returns no paths.
			pathArray.clear();
		}
		finally {
			// クローズ
			try {
				if( output != null )
					output.close();
			}
			catch (Exception ex) {
			}
			try {
				if( out != null )
					out.close();
			}
			catch (Exception ex) {
			}
			try {
				if( input != null )
					input.close();
			}
			catch (Exception ex) {
			}
			try {
				if( in != null )
					in.close();
			}
			catch (Exception ex) {
			}
		}

		// An empty source gives an empty list, because the loop body never runs.
		return pathArray;
	}





	/**
	 * Assetsのフォルダー内の複数の分割ファイルを1つのファイルに結合する
	 * @param list		結合する対象のassetsフォルダー内のファイルのパス一覧
	 * @param outPath	結合したファイルの保存先パス
	 * @param forceWrite	true:上書き保存、false:すでにファイルがある場合は結合しない
	 * @param context　Context
	 * @result -1:失敗 0:すでにファイルが存在 1:成功
	 */
	public static int	combineAssetFiles(Context context, ArrayList<String> list, String outPath, boolean forceWrite) {
		InputStream input = null;
		OutputStream out = null;
		BufferedInputStream bis = null;
		BufferedOutputStream output = null;

		// 出力先のパスでフォルダーとファイル名を取得
		File file = new File(outPath);
		String outFolder = file.getParent();
		String outFileName = file.getName();



		File targetFile = new File(outPath);

		// 強制的に上書き保存するフラグがfalseの状態で、対象のファイルがすでに存在する場合
		if( forceWrite == false && new File(outPath).exists() )
			return 0;


		// Stays -1 unless the final close below succeeds.
		int result = -1;

		// 出力先フォルダの存在確認
		try {
			File d = new File( outFolder );
			// Only a SecurityException aborts; the boolean from mkdirs is ignored.
			d.mkdirs();
		}
		catch (SecurityException ex) {	// 書き込みパーミッションエラー
			Log.e(DEBUG_TAG, "" + ex.getMessage());
			return -1;
		}






		try {
			// 出力ストリーム
			out = new FileOutputStream(targetFile);
			// The output file is truncated and rebuilt from the listed assets.
			output = new BufferedOutputStream(out);

			// リストに載っているファイルの数分、入力ストリームから取り出して出力ストリームに結合する
			int status = 1;
			// Assets are appended in list order, so the list must be in part order, e.g. the ".0",
			// ".1" names SplitFile produces. A missing asset throws from open and leaves result
			// -1, with the partial output file left on disk.
			for (int i = 0; i < list.size(); i++) {
				String fileName = list.get(i);
				input = context.getAssets().open(fileName);

				// 入力ストリーム(asset内のファイルを読み込むため)
				bis = new BufferedInputStream(input);

				byte[] buffer = new byte[1024];

				int fileSize;

				while ((fileSize = bis.read(buffer)) > 0)
				{
					output.write(buffer, 0, fileSize);
				}

				// 入力ストリームを閉じられなかった場合は失敗とする
				try {
					bis.close();
				}
				catch (Exception ex) {
					// A failed close marks status -1 but the remaining assets are still joined.
					status = -1;
				}
			}

			// 最後の入力ストリームを閉じて結果を確定する (リストが空の場合は失敗のまま)
			try {
				input.close();
				// result becomes 1 only if every per-asset close succeeded, else -1.
				result = status;
			}
			catch (Exception ex) {
			}
		}
		catch (Exception ex) {
			// Errors from open, read or write leave result at -1.
			ex.printStackTrace();
		}
		finally {
			// クローズ
			try {
				if( output != null )
					output.close();
			}
			catch (Exception ex) {
			}
			try {
				if( out != null )
					out.close();
			}
			catch (Exception ex) {
			}
			try {
				if( bis != null )
					bis.close();
			}
			catch (Exception ex) {
			}
			try {
				if( input != null )
					input.close();
			}
			catch (Exception ex) {
			}
		}

		return result;
	}





	/**
	 * プロファイルの取得(リソース)
	 * @param fileName	ファイル名
	 * @param context		Context
	 * @param sectionLabel	セクション名 (プロファイルファイルのセクションを示す場合「セクション名」)
	 * @param entryLabel	エントリ名
	 * @param defval		デフォルト値
	 * @return 値
	 */
	public static String	readProfileStingFromAsset(Context context,
										String fileName, String sectionLabel, String entryLabel,
										String defval) {
		// パラメータチェック
		if( fileName == null || fileName.length() < 1 ||
			sectionLabel == null || sectionLabel.length() < 1 ||
			entryLabel == null || entryLabel.length() < 1 ){
			// Returns null, not defval, when any of the three names is null or empty.
			return null;
		}



		String	str = null;

				// 入力ファイル
		boolean isSection = false;
		Scanner scanner = null;
		InputStream input = null;

		// 読み込み
		try {
			// 入力ファイル
			input = context.getAssets().open(fileName);
			// The Scanner splits on each \n or \r separately, so a "\r\n" ending yields an extra
			// empty token; it holds no '[' or '=' and matches nothing. The Scanner decodes with
			// the platform default charset.
			scanner = new Scanner(input).useDelimiter("\\n|\\r");	// \n:ＵＮＩＸ用   \r:Ｍａｃ用


			// 処理
			int sno, eno;
			String	line;
			while (scanner.hasNext()) {
				line = (String) scanner.next();
				if (line.length() > 0) {
					// Only '#' in the first column marks a comment; one after leading spaces does
					// not.
					if (line.charAt(0) == '#')	// コメント行
						continue;
				}

				// A '[' anywhere starts a header. Once the wanted section is entered, the next
				// header ends the search: in "[A]\na=1\n[B]\nb=2", asking section "A" for entry
				// "b" stops at "[B]" and falls back to defval.
				if( (sno = line.indexOf("[")) >= 0 ){
					if( isSection == true )
						break;
					if( (eno = line.indexOf("]", sno)) < 0 )
						continue;

					// Names are compared ignoring case, but the text between the brackets is not
					// trimmed, so "[ A ]" does not match "A".
					if( line.substring(sno+1, eno ).compareToIgnoreCase(sectionLabel) == 0 ){
						isSection = true;
						// An entry on the header line itself, as in "[A]x=1", is searched from
						// just after ']'.
						sno = eno+1;
					}
					else
						continue;
				}
				else
					sno = 0;

				if( isSection == true ){
					if( (eno = line.indexOf("=", sno)) < 0)
						continue;

					// The key is the trimmed text before the first '=', compared ignoring case.
					// The value is everything after that '=' with no trimming, so "key = v "
					// yields " v ".
					if( entryLabel.compareToIgnoreCase( line.substring(sno, eno ).trim() ) == 0 ){
						str = line.substring(eno+1);
						break;
					}
				}
		    }
		}
		catch(Exception ex){
		}
		finally {
			// クローズ
			try{
				if( scanner != null )
					scanner.close();
				if( input != null )
					input.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}


		// 値が取得できなかった場合はデフォルト値をセット
		if( str == null && defval != null )
			str = defval;


		// defval replaces only a missing entry; with a null defval the result is null.
		return str;
	}





	/**
	 * プロファイルの取得
	 * @param fileName	ファイル名
	 * @param sectionLabel	セクション名 (プロファイルファイルのセクションを示す場合「セクション名」)
	 * @param entryLabel	エントリ名
	 * @param defval		デフォルト値
	 * @return 値
	 */
	public static String	readProfileString(String fileName, String sectionLabel, String entryLabel, String defval ) {
		// パラメータチェック
		if( fileName == null || fileName.length() < 1 ||
			sectionLabel == null || sectionLabel.length() < 1 ||
			entryLabel == null || entryLabel.length() < 1 ){
			return null;
		}


		// ファイルの存在確認
		try {
			// A missing file returns null rather than defval.
			if( (new File(fileName)).exists() == false )
				return null;
		} catch( Exception ex ){
			return null;
		}


		String	str = null;

		// 入力ファイル
		boolean isSection = false;
		Scanner scanner = null;
		InputStream input = null;

		// 読み込み
		try {
			// 入力ファイル
			input = new FileInputStream(fileName);
			// Parsing matches readProfileStingFromAsset line for line, with input read from a file
			// through the platform default charset.
			scanner = new Scanner(input).useDelimiter("\\n|\\r");	// \n:ＵＮＩＸ用   \r:Ｍａｃ用


			// 処理
			int sno, eno=0;
			String	line;
			while (scanner.hasNext()) {
				line = (String) scanner.next();
				if (line.length() > 0) {
					if (line.charAt(0) == '#')	// コメント行
						continue;
				}

				if ((sno = line.indexOf("[")) >= 0) {
					if (isSection == true)
						break;
					if ((eno = line.indexOf("]", sno)) < 0)
						continue;

					if (line.substring(sno + 1, eno).compareToIgnoreCase(sectionLabel) == 0) {
						isSection = true;
						sno = eno + 1;
					} else
						continue;
				} else
					sno = 0;

				if (isSection == true) {
					if ((eno = line.indexOf("=", sno)) < 0)
						continue;

					// Same rule as the asset version: trimmed key compared ignoring case,
					// untrimmed text after the first '=' as the value.
					if (entryLabel.compareToIgnoreCase(line.substring(sno, eno).trim()) == 0) {
						str = line.substring(eno + 1);
						break;
					}
				}
			}
		} catch (Exception ex) {
		} finally {
			// クローズ
			try {
				if (scanner != null)
					scanner.close();
				if (input != null)
					input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		// 値が取得できなかった場合はデフォルト値をセット
		if( str == null && defval != null )
			str = defval;


		return str;
	 }






	/**
	 * プロファイルの書き込み
	 * @param fileName	ファイル名
	 * @param sectionLabel	セクション名 (プロファイルファイルのセクションを示す場合「セクション名」)
	 * @param entryLabel	エントリ名
	 * @param value			値
	 * @return
	 */
	public static boolean	writeProfileString(String fileName, String sectionLabel, String entryLabel, String value ) {
		// パラメータチェック
		if( fileName == null || fileName.length() < 1 ||
			sectionLabel == null || sectionLabel.length() < 1 ||
			entryLabel == null || entryLabel.length() < 1 ||
			value == null ){
			// A null value is rejected; an empty value is allowed and writes "entry=".
			return false;
		}


		// 出力先フォルダーと出力ファイルを取得
		File file = new File( fileName );


		// ファイルの存在確認
		try{
			// A bare file name has a null parent, and new File(null) throws, so this returns
			// false. Creating the file first means an empty file takes the append branch.
			String wrDir = file.getParent();
			File d = new File(wrDir);
			d.mkdirs();
			if(file.exists() == false)
				file.createNewFile();
		} catch( Exception ex ){
			return false;
		}


		RandomAccessFile rf=null;
		boolean	result = false;


		try {
		// 入力ファイル
			rf = new RandomAccessFile(file, "rw");
			// readLine yields one char per byte, so labels are compared in their UTF-8 byte form.
			String sectionKey = new String(sectionLabel.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
			String entryKey = new String(entryLabel.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);

			// 処理
			String	line;
			// filePos is the column where entry text starts in the current line, nonzero only on a
			// matched header line. set_sno will hold the byte offset of a matched entry. lastLine
			// will hold the offset where the kept tail begins.
			int sno = 0, eno, filePos=0;
			long	set_sno = -1;
			long	lastLine=-1;
			boolean isSection = false;
			while (true) {
				// ファイルポインタを取得
				long fp = rf.getFilePointer();
				if( (line = rf.readLine()) == null )
					break;

				if (line.length() > 0) {
					if (line.charAt(0) == '#')	// コメント行
						continue;
				}

				if( (filePos = line.indexOf("[")) >= 0 ){
					if( isSection == true )
						break;
					if( (eno = line.indexOf("]", filePos)) < 0 )
						continue;

					if( line.substring(filePos+1, eno ).compareToIgnoreCase(sectionKey) == 0 ){
						isSection = true;
						filePos = eno+1;
						// With the section found but no entry yet, the tail starts right after
						// ']', so a new entry goes directly below the header.
						lastLine = fp + filePos;
					}
					else
						continue;
				}
				else
					filePos = 0;

				if( isSection == true ){
					if( (sno = line.indexOf("=", filePos)) < 0)
						continue;

					if( entryKey.compareToIgnoreCase( line.substring(filePos, sno ).trim() ) == 0 ){
						// When the entry shares the header line, the offset skips the header so it
						// is kept and only the entry is replaced.
						if( filePos != 0)
							set_sno = fp + filePos;
						else
							set_sno = fp;
						// After readLine the pointer sits past the terminator, so the tail is the
						// following lines.
						lastLine = rf.getFilePointer();
						break;
					}
				}
		    }

			// Three cases: section missing, so append it; section present without the entry, so
			// insert after the header; entry present, so replace its line.
			if( isSection == false ){
				rf.seek(rf.length());

				// すでに他の項目があったら区切る
				if( rf.length() > 0 )
					rf.writeBytes("\n\n");


				// セクション用
				rf.write(("[" + sectionLabel + "]\n").getBytes(StandardCharsets.UTF_8));

				// 値用
				rf.write((entryLabel + "=" + value).getBytes(StandardCharsets.UTF_8));
			}
			else if( set_sno < 0 ){
				// サイズを取得して後の部分を読み込み
				long _size = rf.length() - lastLine;
				int _mod = (int) _size;

				if( lastLine >= 0 )
					rf.seek(lastLine);

				byte[] _data = null;
				if( _mod > 0 ){
					_data = new byte[_mod];
					rf.readFully(_data);
					// setLength also moves the pointer back to lastLine, so the writes below start
					// there. For "[A]\na=1", setting b=2 gives lastLine 3 and tail "\na=1",
					// producing "[A]\nb=2\na=1".
					rf.setLength( lastLine );
				}

				// 値用
				rf.writeBytes("\n");
				rf.write((entryLabel + "=" +  value).getBytes(StandardCharsets.UTF_8));
				if( _data != null )
					rf.write(_data);
			}
			else {
				// サイズを取得して後の部分を読み込み
				long _size = rf.length() - lastLine;
				int _mod = (int) _size;

				rf.seek( lastLine );

				byte[] _data = null;
				if( _mod > 0 ){
					_data = new byte[_mod];
					rf.readFully(_data);
				}

				// set_sno以降をサイズ分カット
				rf.setLength( set_sno );


				// 値用
				rf.write((entryLabel + "=" +  value).getBytes(StandardCharsets.UTF_8));
				if( _data != null ){
					rf.writeBytes("\n");
					rf.write(_data);
				}
			}

			result = true;
		}
		catch (Exception ex) {
			// Any I/O error returns false, possibly after the file was already partly rewritten.
			Log.e(DEBUG_TAG, "" + ex.getMessage());
			result = false;
		}

		finally {
			// クローズ
			try {
				if( rf != null )
					rf.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	 }
}
