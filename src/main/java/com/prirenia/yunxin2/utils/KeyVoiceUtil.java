package com.prirenia.yunxin2.utils;

import android.media.AudioManager;
import android.media.ToneGenerator;

/** DTMF key tones for the dial pad. */
public class KeyVoiceUtil {
    private static final KeyVoiceUtil INSTANCE = new KeyVoiceUtil();
    private ToneGenerator tone;

    public static KeyVoiceUtil getInstance() {
        return INSTANCE;
    }

    public void init() {
        if (tone == null) {
            tone = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
        }
    }

    /** Plays the tone of a digit 0-9 for 150 ms; a dial pad left open after another's destroy() makes it again. */
    public void play(int digit) {
        init();
        tone.startTone(ToneGenerator.TONE_DTMF_0 + digit, 150);
    }

    public void destroy() {
        if (tone != null) {
            tone.release();
            tone = null;
        }
    }
}
