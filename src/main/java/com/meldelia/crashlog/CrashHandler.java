/*
 * Installs itself as the process-wide default uncaught-exception handler, and when a crash reaches
 * it, appends a report to one log file under the Cocos2d-x writable path. init must run first: it
 * stores the Context used for the version lookup and saves the previous default handler.
 * uncaughtException passes the Throwable to handleException, which starts a worker thread that
 * writes the date, message, stack frames, app version and Build fields to the file from
 * createFile, waits for that write, then forwards the crash to the saved handler. getFilePath,
 * postReport and removeFile let other code find or delete that file later.
 */
package com.meldelia.crashlog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import org.cocos2dx.lib.Cocos2dxHelper;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
		public static final boolean DEBUG = true;
		/** 单例引用 **/
		private static CrashHandler INSTANCE;
		// 日志文件路径:/errorLog/
		private static final String pathName = Cocos2dxHelper.getCocos2dxWritablePath() + "/errorLog/";
		// 运行时log文件：dqdg_log.txt,本文件名不变
		private static final String fileName = "dqdg_log.txt";

		/** 程序的Context对象 **/
	    private Context mContext;
	    /** 系统默认的UncaughtException处理类 **/
	    private Thread.UncaughtExceptionHandler mDefaultHandler;
	    
	    // 构造方法
	    private CrashHandler() {}

		// 获取CrashHandler实例
		public static CrashHandler getInstance() {
			// 单例模式下，保证只有一个CrashHandler实例存在
			if(INSTANCE == null) {
				INSTANCE = new CrashHandler();
			}
			return INSTANCE;
		}

		// 获取手机硬件信息
		private String getMobileInfo() {
			StringBuffer sb = new StringBuffer();
			// 反射机制
			try {
				// Reads every field Build declares through reflection and writes one name=value
				// line per field, with get(null) reading the static values; the first field that
				// throws, including one whose value is null at toString, ends the loop, and the
				// lines gathered before it are still returned.
				Field[] fields = Build.class.getDeclaredFields();
				// 迭代Build的字段key-value
				for(Field field : fields) {
					field.setAccessible(true);
					sb.append(field.getName() + "=" + field.get(null).toString());
					sb.append("\n");
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			return sb.toString();
		}

		// 获取apk程序版本信息
		private String getVersionInfo() {
			// Returns the versionName of this app's own package; any failure, including a call
			// before init has set mContext, yields the fallback text instead.
			try {
				PackageManager pm = mContext.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
				return pi.versionName;
			} catch(Exception e) {
				e.printStackTrace();
			}
			return "版本号未知";
		}

		/**
	     * 自定义错误处理,收集错误信息并写入日志文件.
	     * @param ex 捕获到的异常封装类
	     * @return 始终返回false，交由系统默认异常处理器继续处理
	     */
		private boolean handleException(final Throwable ex) {
			// A null Throwable writes nothing and returns false, so uncaughtException still
			// forwards it to the saved handler.
			if(ex == null) return false;
			// Stack and message are taken into final locals so the anonymous thread below can read
			// them.
			final StackTraceElement[] stack = ex.getStackTrace();
		    final String message = ex.getMessage();
			final CountDownLatch written = new CountDownLatch(1);
			new Thread() {
				public void run() {
					// The worker prepares a Looper and enters Looper.loop after writing; the early
					// return below skips both the write and the loop when external storage is not
					// mounted.
					Looper.prepare();
					
					// 检查是否有存储卡/写入权限，并且是否具有读写
				   boolean sdCardExist = Environment.getExternalStorageState()
				           .equals(android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
					if(!sdCardExist) {
						Log.d("TestFile", "SD card is not avaiable/writeable right now.");
						written.countDown();
						return;
					}
						
					File file = createFile();
					try {
						// Opened in append mode, so each crash adds to the same file; every piece
						// is written as raw bytes in the platform default charset with nothing
						// between them, so the yyyy-MM-dd date runs straight into the message
						// text.
						FileOutputStream fos = new FileOutputStream(file, true);
						// 生成日期
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						Date date = new Date();
						// String.valueOf on the next line turns a null message into the text null
						// rather than throwing.
						fos.write(format.format(date).getBytes());
						// 输出信息内容
						fos.write(String.valueOf(message).getBytes());
						// 输出当前默认线程方法堆栈的跟踪元素数组
						for(int i=0; i<stack.length; i++) {
							fos.write(stack[i].toString().getBytes());
							Log.e("日志内容" + i, stack[i].toString());
						}
						// 写出当前版本号
						String version = getVersionInfo();
						fos.write("手机版本信息".getBytes());
						fos.write(version.getBytes());
						// 写出当前手机硬件信息
						String mobileInfo = getMobileInfo();
						fos.write("手机硬件信息".getBytes());
						fos.write(mobileInfo.getBytes());
						
						Log.e("保存异常日志文件,文件名字", fileName);
						
						fos.flush();
						fos.close();
					} catch(Exception e) {
						e.printStackTrace();
					}

					written.countDown();
					Looper.loop();
				}
			}.start();

			// Waits until the worker has written the log or found no storage, so the saved handler,
			// which may end the process, runs after the write; always false whatever it wrote.
			try {
				written.await();
			} catch(InterruptedException e) {}
			return false;
		}


		// 创建日志文件       
		public File createFile() {  
			// Only the last directory level is created with mkdir, so the writable path itself
			// must already exist; a createNewFile failure is printed and the File is returned
			// anyway.
			File dir = new File(pathName);
			File file = new File(pathName + fileName);
			if(!dir.exists()) {
				Log.d("TestFile", "Create the path:" + pathName);
				// 调用mkdir()创建单层文件夹，mkdirs()可以创建多层
		        dir.mkdir();
	        }
			if(!file.exists()) {
				Log.d("TestFile", "Create the file:" + fileName);
				try {
					file.createNewFile();
				} catch(IOException e) {
					e.printStackTrace();  
				}
			}
			
			return file;
		}
		
		
		// 获取日志文件
		public String getFilePath() {
			// Gives the full log path when the file exists and an empty string otherwise, so
			// callers test for empty to learn whether a crash was logged.
			String filePath = "";
			File errorFile = new File(pathName + fileName);
			if(errorFile.exists()) {
				System.out.println("发现错误日志：" + pathName + fileName);
				filePath = pathName + fileName;
			}
			return filePath;
		}
		

		/**
		 * 初始化
		 * 
		 * @param context
		 */
		public void init(Context context) {
			this.mContext = context;
			// The previous default handler is saved before this object replaces it, so
			// uncaughtException can pass crashes on to it.
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
	    }

		// 清除错误日志文件
		public void postReport() {
			// The log file is deleted only when external storage is mounted; otherwise only a
			// debug line is logged.
			boolean sdCardExist = Environment.getExternalStorageState()
	   		      .equals(android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
			if(!sdCardExist) {
				// 没SD卡
				Log.d("TestFile", "SD card is not avaiable/writeable right now.");
			}
			else {
				// 清空文件夹
				removeFile();
				Log.e("清除文件夹", "清除成功---");
			}
		}

		// 清除过期日志文件
		public void removeFile() {
			File errorFile = new File(pathName + fileName);
			if(errorFile.exists()) {
				errorFile.delete();
			}
		}

		/**
		 * 当UncaughtException发生时会转入该函数来处理
		 */
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// Because handleException always returns false, the else branch runs only when no
			// previous handler was saved; it then sleeps three seconds, kills its own process and
			// calls System.exit with status 10.
			if(!handleException(ex) && mDefaultHandler != null) {
				// 如果用户没有处理则让系统默认异常处理器来处理
				mDefaultHandler.uncaughtException(thread, ex);
			} else {
				// 如果自己处理了异常，则不会弹出错误对话框，则需要手动退出app
				try {
					Thread.sleep(3000);
				} catch(InterruptedException e) {}
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(10);
			}
		}
		
	}
