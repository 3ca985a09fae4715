package com.landalia.worldelimination.game;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Process-wide state of the word game: the levels, their total scores, the words that were
 * mismatched, the audio switch and the pairs of the current game.
 */
public final class GameState {
	/** One level: its title and the asset file of its entries. */
	public static final class Level {
		public final String title;
		final String fileName;

		Level(String title, String fileName) {
			this.title = title;
			this.fileName = fileName;
		}
	}

	private static GameState instance;
	public static Context appContext;

	public final List<Level> levels = new ArrayList<>();
	public int currentIndex = 0;

	public HashMap<String, Integer> scores;
	public boolean scoresChanged = false;
	public final String scoreFileName = "scores.dat";

	public List<String> savedList;
	public boolean listChanged = false;
	public final String listFileName = "savedlist.dat";

	public boolean audioOn = true;
	public final SoundPlayer soundPlayer;

	/** Entries of the current level, each "left" + separator + "right", and their meanings. */
	public final List<String> words = new ArrayList<>();
	public final List<String> meanings = new ArrayList<>();
	public final int wordsPerGame = 6;
	public final String separator = "-";

	/** The entries dealt in this game, and their indices in words. */
	public final List<String> gameWords = new ArrayList<>();
	public final List<Integer> wordIndices = new ArrayList<>();
	public final List<String> leftTexts = new ArrayList<>();
	public final List<String> rightTexts = new ArrayList<>();
	/** Right-column position i shows pair order.get(i). */
	public final List<Integer> order = new ArrayList<>();
	public int pairCount = 0;

	private GameState(Context context) {
		appContext = context.getApplicationContext();
		levels.add(new Level("合成词", "compound.txt"));
		levels.add(new Level("反义词", "antonym.txt"));
		levels.add(new Level("同义词", "synonym.txt"));
		levels.add(new Level("英汉配对", "english_chinese.txt"));
		soundPlayer = new SoundPlayer(appContext);
	}

	/** Only the first call after a release uses its context; later ones may pass null. */
	public static GameState getInstance(Context context) {
		if (instance == null) {
			instance = new GameState(context);
		}
		return instance;
	}

	public String getFileName() {
		return levels.get(currentIndex).fileName;
	}

	/** Reads the current level's entries: one a line, a tab before the meaning if any. */
	public void init() {
		soundPlayer.enabled = audioOn;
		words.clear();
		meanings.clear();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				appContext.getAssets().open(getFileName()), "UTF-8"))) {
			for (String line; (line = reader.readLine()) != null; ) {
				if (line.trim().isEmpty()) {
					continue;
				}
				String[] parts = line.split("\t", 2);
				words.add(parts[0].trim());
				meanings.add(parts.length > 1 ? parts[1].trim() : "");
			}
		} catch (Exception e) {
		}
	}

	/** "sun-flower" gives {"sun", "flower"}; empty parts are kept, so "sun-" gives two parts. */
	public String[] split(String word, String separator) {
		return word.split(Pattern.quote(separator), -1);
	}

	public String getText(int i, int column) {
		return column == 0 ? leftTexts.get(i) : rightTexts.get(order.get(i));
	}

	/** Both halves of a pair carry its position in wordIndices. */
	public int getTag(int i, int column) {
		return column == 0 ? i : order.get(i);
	}

	public boolean isLongWord(String text) {
		return text.length() > 8;
	}

	/** Keeps the entry of a wrongly matched card in savedList, once. */
	public void onMismatch(int tag) {
		String word = words.get(wordIndices.get(tag));
		if (!savedList.contains(word)) {
			savedList.add(word);
			listChanged = true;
		}
	}

	/** Frees the sounds, writes savedList when it changed, and lets the next start begin anew. */
	public void release() {
		soundPlayer.soundPool.release();
		if (listChanged) {
			try (ObjectOutputStream out = new ObjectOutputStream(
					appContext.openFileOutput(listFileName, Context.MODE_PRIVATE))) {
				out.writeObject(savedList);
				listChanged = false;
			} catch (Exception e) {
			}
		}
		instance = null;
	}
}
