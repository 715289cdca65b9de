/* Stand-in for FFmpegAndroid (com.writingminds:FFmpegAndroid, package com.github.hiteshsondhi88.libffmpeg), whose
   Android ffmpeg binaries can't run on the JVM host: the host's ffmpeg runs instead (see FFmpeg). */
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegExecuteResponseHandler extends ResponseHandler {

    /** The command exited with 0; message is its whole output. */
    void onSuccess(String message);

    /** One line of the command's output (ffmpeg writes its log and progress to stderr). */
    void onProgress(String message);

    /** The command exited with another code or could not start; message is its output or the error. */
    void onFailure(String message);
}
