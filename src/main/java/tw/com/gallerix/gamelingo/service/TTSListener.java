/*
 * Receives the TextToSpeech engine's init callback and only logs whether the status equals
 * TextToSpeech.SUCCESS; it keeps no state and starts nothing.
 */
package tw.com.gallerix.gamelingo.service;

import android.speech.tts.TextToSpeech;
import android.util.Log;

/**
 * 监听TTS引擎的初始化结果
 */
public class TTSListener implements TextToSpeech.OnInitListener {
    private static String TAG = "TTSListener";

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            Log.i(TAG, "onInit: TTS引擎初始化成功");
        } else {
            Log.i(TAG, "onInit: TTS引擎初始化失败");
        }
    }
}
