// Stand-in for FFmpegAndroid's exception (not served): the device cannot run ffmpeg. The stand-in
// never throws it; loadBinary reports a missing ffmpeg through onFailure instead.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
}
