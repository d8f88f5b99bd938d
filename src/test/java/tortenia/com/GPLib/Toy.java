/*
 * Couples the app's audio to the codec for tests. The constructor registers a MediaInfoProvider
 * that decodes the command WAV whenever a MediaPlayer is given it. It also registers an
 * AudioRecord source that feeds the queued answer samples to the microphone. heard and
 * otherSources are synchronized lists because entries may be added from background tasks while
 * tests read on the main thread. The static helpers awaitQueuedTasks and idleUntil let tests wait
 * for that background work by stepping the main looper along with real time.
 */
package tortenia.com.GPLib;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the toy's part in tests. It hears what the app plays (the WAV behind each MediaPlayer
 * source, decoded with the codec) and answers through the microphone (Robolectric's AudioRecord
 * source). Every other source plays for a second and is kept in {@link #otherSources}.
 */
public final class Toy {
	/** The commands heard, one per WAV played, in order. */
	public final List<Integer> heard = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Every non-WAV source given to a MediaPlayer, in order.
	 */
	public final List<DataSource> otherSources = Collections.synchronizedList(new ArrayList<>());
	/** Filled and drained under its own lock, so that a read never meets half an answer. */
	private final ArrayDeque<Short> answer = new ArrayDeque<>();

	public Toy() {
		// Only this path counts as a command, and its file is read back each time a player is
		// given it.
		File wavFile = new File(Environment.getExternalStorageDirectory(), "encpcm.wav");
		DataSource wav = DataSource.toDataSource(wavFile.getAbsolutePath());
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			if (!source.equals(wav)) {
				otherSources.add(source);
				// Every other source gets a 1000 ms duration, which is why a theme's music ends
				// after a second.
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
			try {
				// The file is read at the moment the player gets the source, so it must already
				// hold the command.
				short[] pcm = pcm(Files.readAllBytes(wavFile.toPath()));
				heard.add(decode(pcm));
				// The duration assumes 44100 samples per second, so 88200 samples give 2000 ms.
				return new ShadowMediaPlayer.MediaInfo(pcm.length * 1000 / 44100, 0);
			} catch (Exception e) {
				// Rethrowing as unchecked lets a decode failure leave the lambda.
				throw new IllegalStateException(e);
			}
		});
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
				// Missing samples read as 0, so a read is always filled and always reports size.
				synchronized (answer) {
					for (int i = 0; i < size; i++) {
						Short sample = answer.poll();
						data[offset + i] = sample == null ? 0 : sample;
					}
				}
				try {
					// Each read takes at least 10 ms of real time.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return size;
			}
		});
	}

	/** Answers through the microphone with the codec's own sound for each command. */
	public void answer(int... commands) {
		synchronized (answer) {
			for (int command : commands) {
				// PlayComAir5Cmd returns WAV bytes here, which pcm turns into samples; each
				// command is queued whole under the lock.
				for (short sample : pcm(ComAir5Wrapper.PlayComAir5Cmd(command, 1.0f))) {
					answer.add(sample);
				}
			}
		}
	}

	static short[] pcm(byte[] wav) {
		// Skips the 44-byte WAV header and reads little-endian 16-bit samples, so a 1044-byte file
		// gives 500 samples.
		short[] pcm = new short[(wav.length - 44) / 2];
		ByteBuffer.wrap(wav, 44, wav.length - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
		return pcm;
	}

	/** Decodes one command as the toy would, with a decoder session of its own. */
	private static int decode(short[] pcm) throws Exception {
		// The init, start, decode and UnitComAir5 calls run in this order, so every decode gets a
		// fresh session.
		call("InitComAir5");
		call("StartComAir5Decode");
		int command = ComAir5Wrapper.ComAir5Decode(pcm);
		call("UnitComAir5");
		return command;
	}

	private static void call(String nativeMethod) throws Exception {
		// Looked up by name, made accessible and invoked with a null target, so each must be a
		// static method with no parameters.
		Method method = ComAir5Wrapper.class.getDeclaredMethod(nativeMethod);
		method.setAccessible(true);
		method.invoke(null);
	}

	/**
	 * Waits until the background tasks queued so far (AsyncTask's serial executor: sends, version
	 * checks) have run and handed their results to the main looper.
	 */
	public static void awaitQueuedTasks() {
		// The serial executor runs tasks in order, and the status turns FINISHED only after the
		// result reaches the main looper, so every task queued earlier has finished too.
		AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.execute();
		idleUntil(() -> last.getStatus() == AsyncTask.Status.FINISHED);
	}

	/**
	 * Runs the main looper in step with real time (background tasks sleep in real time) until the
	 * condition holds, for at most 20 s.
	 */
	public static void idleUntil(BooleanSupplier condition) {
		// Each round moves the looper clock 20 ms and sleeps 20 ms of real time, keeping the two
		// clocks close; it fails after 20 s of real time.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
