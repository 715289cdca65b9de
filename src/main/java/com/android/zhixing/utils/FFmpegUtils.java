/*
 * Turns a video into numbered JPEG frames with an FFmpeg wrapper library and decodes those frames
 * at a reduced size. The binary is loaded with loadFFmpegBinary, getCommand builds the argument
 * array, and exeCommond runs it and relays each library callback to an FFmpegCommandListener.
 * toBitmap later reads single frames without decoding them at full size, and md5 turns any text
 * into a 32-character hex string.
 */
package com.android.zhixing.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.socks.library.KLog;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * FFmpeg 视频抽帧：加载 ffmpeg、执行命令，以及帧图片的采样解码
 */
public class FFmpegUtils {

    public static void loadFFmpegBinary(FFmpeg ffmpeg) {
        try {
            // A load failure is only logged and an unsupported device only prints a stack trace,
            // so the caller receives no result either way.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    KLog.e("ffmpeg 加载失败");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行 ffmpeg 命令，回调转给 listener。已有命令在执行时只回调 onFailure。
     */
    public static void exeCommond(FFmpeg ffmpeg, String[] command, final FFmpegCommandListener listener) {
        try {
            // Each handler method forwards straight to the listener; the failure message is logged
            // here because the listener's onFailure takes no arguments.
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    listener.onSuccess();
                }

                @Override
                public void onProgress(String message) {
                    listener.onProgress(message);
                }

                @Override
                public void onFailure(String message) {
                    KLog.e("ffmpeg 执行失败: " + message);
                    listener.onFailure();
                }

                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            // This path calls onFailure directly, so a listener that resets state only in onFinish
            // should also reset it in onFailure.
            listener.onFailure();
        }
    }

    /**
     * 把视频按每秒 10 帧拆成图片，imagePath 为输出文件名格式，如 ".../%d.jpg"（-y 覆盖已有的帧）
     */
    public static String[] getCommand(String videoPath, String imagePath) {
        // -r 10 samples ten frames per second and -q:v 2 requests high JPEG quality; a 3 second
        // clip with imagePath ".../%d.jpg" yields about 30 numbered files.
        return new String[]{"-y", "-i", videoPath, "-r", "10", "-q:v", "2", "-f", "image2", imagePath};
    }

    /**
     * 按目标宽高采样解码图片，解码失败抛出异常
     */
    public static Bitmap toBitmap(String path, int width, int height) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while one more halving still covers the target in both
        // dimensions, keeping the decoded size at or above it. Example: a 1920x1080 frame with
        // target 480x270 gives 960x540 at 2, 480x270 at 4, and 240 wide at 8 fails, so sampleSize
        // is 4.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new Exception("图片解码失败: " + path);
        }
        return bitmap;
    }

    /**
     * 32 位小写 MD5
     */
    public static String md5(String string) {
        try {
            // Each of the 16 digest bytes is masked to 0..255 and printed as two lowercase hex
            // digits; "%02x" keeps leading zeros, so byte 0x0a becomes "0a".
            byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // A null input throws NullPointerException from getBytes, which is caught and rethrown
            // wrapped like the checked exceptions.
            throw new RuntimeException(e);
        }
    }

    /**
     * Mirrors the library handler one to one, except that onSuccess and onFailure drop the message
     * text.
     */
    public interface FFmpegCommandListener {
        void onSuccess();

        void onProgress(String message);

        void onFailure();

        void onStart();

        void onFinish();
    }
}
