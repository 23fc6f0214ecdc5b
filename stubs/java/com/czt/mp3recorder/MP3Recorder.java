package com.czt.mp3recorder;

import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Stand-in for MP3Recorder (com.czt.mp3recorder from GSYRecordWave, not served on Maven Central).
 * There is no microphone (and no native MP3 encoder) here: start() records nothing and reports the
 * missing device to the error handler with what == 22, the path the app handles.
 */
public class MP3Recorder {

    /** 打不开录音设备时发给错误 Handler 的 what */
    private static final int ERROR_NO_DEVICE = 22;

    private Handler errorHandler;

    /** file: 录音写入的 mp3 文件(这里不会写) */
    public MP3Recorder(File file) {
    }

    /** 波形数据列表与其最多条数(没有录音, 不会填入) */
    public void setDataList(List<Short> dataList, int maxSize) {
    }

    public void setErrorHandler(Handler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void start() throws IOException {
        if (errorHandler != null) errorHandler.sendEmptyMessage(ERROR_NO_DEVICE);
    }

    /** 从未开始录音 */
    public boolean isRecording() {
        return false;
    }

    public void setPause(boolean pause) {
    }

    public void stop() {
    }
}
