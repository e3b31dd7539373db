/*
 * Plays three short game clips through one SoundPool limited to four simultaneous streams with
 * media audio attributes. The clips are loaded in the constructor with the application instance as
 * Context, and each play method passes its stored sound id to play.
 */
package com.jalrotro.cellsevo.game;

import android.media.AudioAttributes;
import android.media.SoundPool;

import com.jalrotro.cellsevo.GameApplication;
import com.jalrotro.cellsevo.R;

public class Sounds {

    /**
     * The ints are the ids SoundPool.load returns; SoundPool loads asynchronously, so playing one
     * before its load finishes may give no sound.
     */
    private final SoundPool soundPool;
    private final int solutionCompleteSound;
    private final int hintUsedSound;
    private final int hintAddedSound;

    Sounds() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build();

        soundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(audioAttributes).build();

        solutionCompleteSound = soundPool.load(GameApplication.getInstance(), R.raw.target_complete, 1);
        hintUsedSound = soundPool.load(GameApplication.getInstance(), R.raw.hint_used, 1);
        hintAddedSound = soundPool.load(GameApplication.getInstance(), R.raw.hint_added, 1);
    }

    void playSolutionComplete() {
        play(solutionCompleteSound);
    }

    public void levelComplete() {

    }

    void playHintSound() {
        play(hintUsedSound);
    }

    private void play(int sound) {
        // Full volume on both channels, with priority 1, no loop and normal rate.
        soundPool.play(sound, 1f,1f, 1, 0, 1f);
    }

    void playBonusSound() {
        play(hintAddedSound);
    }
}
