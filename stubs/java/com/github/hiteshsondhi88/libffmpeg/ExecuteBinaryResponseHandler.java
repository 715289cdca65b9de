/* Stand-in for FFmpegAndroid (com.writingminds:FFmpegAndroid, package com.github.hiteshsondhi88.libffmpeg), whose
   Android ffmpeg binaries can't run on the JVM host: the host's ffmpeg runs instead (see FFmpeg). */
package com.github.hiteshsondhi88.libffmpeg;

/** Empty callbacks: override the ones needed. */
public class ExecuteBinaryResponseHandler implements FFmpegExecuteResponseHandler {

    @Override
    public void onSuccess(String message) {
    }

    @Override
    public void onProgress(String message) {
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
