package com.shuyu.waveview;

/**
 * Stand-in for GSYRecordWave's AudioPlayer (com.shuyu:aduioRecord, not served on Maven Central).
 * The app only declares a field of this type (it plays with android.media.MediaPlayer itself),
 * so no member is needed.
 */
public class AudioPlayer {
}
