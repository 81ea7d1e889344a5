/*
 * Provides two file helpers. save encodes a bitmap and writes it to shared Pictures storage on a
 * worker thread, then reports the outcome through a LiveData. getUriForFile turns a File into a
 * Uri, choosing a FileProvider content Uri or a plain file Uri according to the API level.
 */
package com.velrivik.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileUtil {
    /**
     * Writes the bitmap as fileName + ".jpg" in the public Pictures directory, replacing any
     * existing file. It posts true only on success. If storage is not mounted or an exception
     * occurs, false is posted.
     */
    public static void save(String fileName, Bitmap bitmap, MutableLiveData<Boolean> saveResult) {
        // Each call builds its own pool for a single task. With 8 processors, the core size is 9,
        // the maximum is 19 and idle threads time out after 10 seconds. Because the
        // LinkedBlockingQueue is unbounded, extra tasks would wait in the queue rather than grow
        // the pool beyond its core size.
        int threadNum = Runtime.getRuntime().availableProcessors();
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // The name is "thread#" followed by the toString of the thread that asks for a new
                // worker. execute creates that worker, so this is the thread that called save.
                return new Thread(r, "thread#" + Thread.currentThread());
            }
        };
        ExecutorService executorService = new ThreadPoolExecutor(
                threadNum + 1
                , (threadNum + 1) * 2 + 1
                , 10
                , TimeUnit.SECONDS
                , new LinkedBlockingQueue<>()
                , threadFactory);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    //判断sd卡是否存在
                    boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                    // Only the MEDIA_MOUNTED state counts. Read-only or absent storage posts false
                    // without touching any file.
                    if (sdCardExist) {
                        //相册文件夹  挂载外部存储在公共目录 Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        File dirPictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName + ".jpg");
                        if (dirPictures.exists()) {
                            dirPictures.delete();
                        }
                        dirPictures.createNewFile();
                        fos = new FileOutputStream(dirPictures);
                        // The image is compressed to JPEG at quality 100 into memory first and
                        // then written in one call. So the full encoded image exists in memory
                        // alongside the bitmap.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        fos.write(baos.toByteArray());
                        fos.close();
                        // postValue delivers the result on the main thread. If several values are
                        // posted before dispatch, observers see only the latest one.
                        saveResult.postValue(true);
                    } else {
                        saveResult.postValue(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    saveResult.postValue(false);
                } finally {
                    // shutdown lets this task finish, accepts no new tasks, and lets the single
                    // pool thread end afterwards. The close below covers exceptions thrown before
                    // the close inside try. Closing a FileOutputStream a second time has no
                    // effect.
                    executorService.shutdown();
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * This is a callback with no arguments, signalling a completed save.
     */
    public interface ISaveSuccess{
        void onSaveSuccess();
    }
    /**
     * A null context or file throws NullPointerException at once. From API 24, handing file Uris
     * to other apps raises FileUriExposedException, so a FileProvider content Uri is used instead.
     * Its authority is the package name plus ".selfupdate.fileprovider", and it must match a
     * provider declared for this app, or FileProvider throws IllegalArgumentException.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".selfupdate.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
