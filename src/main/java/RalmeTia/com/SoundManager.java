/*
 * Plays short sounds through a SoundPool on the music stream, each registered under an index the
 * caller picks. initSounds must run before addSound or either play method, because it creates the
 * pool, the index map and the audio manager they use.
 */
package RalmeTia.com;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
	private SoundPool mSoundPool; 
	private AudioManager  mAudioManager;
	private Context mContext;


	public void initSounds(Context theContext) { 
		mContext = theContext;
		 // The pool plays at most four streams at once.
		 mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0); 
		 mSoundPoolMap = new HashMap<Integer, Integer>();
		 mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		} 

	public void addSound(int index, int SoundID)
	{
	        mSoundPoolMap.put(index, mSoundPool.load(mContext, SoundID, 1)); 
	} 

	
	public void playSound(int index) {
	// Volume is the current music level as a fraction of its maximum, applied to both channels;
	// for example, level 6 of 15 gives 0.4.
	float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f); 
	} 
	
	public void playLoopedSound(int index) {
	float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	// A loop count of -1 repeats the sound until it is stopped.
	mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f); 
	} 

	private HashMap<Integer, Integer> mSoundPoolMap; 
}
