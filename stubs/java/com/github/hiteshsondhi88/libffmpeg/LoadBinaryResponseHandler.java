/* Stand-in for FFmpegAndroid (com.writingminds:FFmpegAndroid, package com.github.hiteshsondhi88.libffmpeg), whose
   Android ffmpeg binaries can't run on the JVM host: the host's ffmpeg runs instead (see FFmpeg). */
package com.github.hiteshsondhi88.libffmpeg;

/** Empty callbacks: override the ones needed. */
public class LoadBinaryResponseHandler implements FFmpegLoadBinaryResponseHandler {

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
