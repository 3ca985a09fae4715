/*
 * Shows the sentences of one group from EnglishRepository and reads a tapped sentence aloud with
 * the iFlytek speech synthesizer. A tap splits the sentence into alternating Chinese and
 * non-Chinese runs and queues them in pendingTexts. It then starts the first run, and each
 * onCompleted callback starts the next one, picking a Chinese or English voice from shared
 * preferences by the run's first character. applyTtsParams runs before every startSpeaking so that
 * the chosen voice takes effect. Pausing stops speech and empties the queue, and every tapped
 * sentence is added to the repository history.
 */
package com.landalia.englishspeak;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.landalia.commons.AdLoader;
import com.landalia.englishall.R;
import com.landalia.englishspeak.data.EnglishRepository;
import com.landalia.englishspeak.data.Sentence;
import com.landalia.englishspeak.data.SentenceGroup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ListActivity extends AppCompatActivity {
    private static String TAG = "ListActivity";
    /**
     * Index into the repository list for the current mode. It is also passed to
     * ListRecyclerAdapter so that both read the same group.
     */
    int groupPosition;
    ListRecyclerAdapter adapter;
    String groupTitle;
    /**
     * FIFO queue of text runs still to be spoken. itemClickListener fills it, onCompleted takes
     * one run at a time, and onPause empties it.
     */
    LinkedList<String> pendingTexts;
    private RecyclerView recyclerView;
    private Toast toast;
    private SpeechSynthesizer synthesizer;
    private SharedPreferences preferences;
    private String voiceName = "xiaoyan";
    private String engineType = "cloud";
    private InitListener initListener = new InitListener() {

        @Override
        public final void onInit(int code) {
            // A nonzero code from creating the synthesizer is shown to the user; zero shows
            // nothing.
            if (code != 0) {
                toast.setText("初始化失败,错误码：" + code);
                toast.show();
            }
        }
    };
    /**
     * Latest buffering and playing percentages. Both are kept so that each progress toast shows
     * the pair, whichever callback fired.
     */
    private int bufferProgress = 0;
    private int speakProgress = 0;
    private SynthesizerListener synthListener = new SynthesizerListener() {
        @Override
        public final void onBufferProgress(int progress, int beginPos, int endPos, String info) {
            bufferProgress = progress;
            toast.setText(String.format(getString(R.string.speak_tts_toast_format),
                    bufferProgress, speakProgress));
            toast.show();
        }

        @Override
        public final void onCompleted(SpeechError error) {
            if (error == null) {
                toast.setText("播放完成");
                toast.show();
            } else if (error != null) {
                toast.setText(error.getPlainDescription(true));
                toast.show();
            }
            // Chains playback: when a run finishes and nothing is playing, the next queued run is
            // spoken. For example, a run whose first character passes containsChinese uses
            // chinese_preference (default xiaoyan), and any other run uses english_preference
            // (default henry).
            if (!synthesizer.isSpeaking() && !pendingTexts.isEmpty()) {
                String text = pendingTexts.remove();
                String first = text.substring(0, 1);
                if (Sentence.containsChinese(first)) {
                    voiceName = preferences.getString("chinese_preference", "xiaoyan");
                } else {
                    voiceName = preferences.getString("english_preference", "henry");
                }
                // Parameters are applied again so that the voice picked just above takes effect.
                applyTtsParams();
                synthesizer.startSpeaking(text, synthListener);
            }
        }

        @Override
        public final void onEvent(int eventType, int arg1, int arg2, Bundle extras) {
            // No need for implementation
        }

        @Override
        public final void onSpeakBegin() {
            ListActivity.this.toast.setText("开始播放");
            ListActivity.this.toast.show();
        }

        @Override
        public final void onSpeakPaused() {
            ListActivity.this.toast.setText("暂停播放");
            ListActivity.this.toast.show();
        }

        @Override
        public final void onSpeakProgress(int progress, int beginPos, int endPos) {
            speakProgress = progress;
            toast.setText(String.format(getString(R.string.speak_tts_toast_format),
                    bufferProgress, speakProgress));
            toast.show();
        }

        @Override
        public final void onSpeakResumed() {
            ListActivity.this.toast.setText("继续播放");
            toast.show();
        }
    };

    /**
     * Sets every synthesis parameter from fields and preferences. It must run before startSpeaking
     * whenever voiceName changes.
     */
    private void applyTtsParams() {
        synthesizer.setParameter("params", null);
        if (engineType.equals("cloud")) {
            synthesizer.setParameter("engine_type", "cloud");
            synthesizer.setParameter("voice_name", voiceName);
        } else {
            synthesizer.setParameter("engine_type", "local");
            synthesizer.setParameter("voice_name", "");
        }
        // Speed, pitch and volume are read as strings from the preferences file, each defaulting
        // to 50.
        synthesizer.setParameter("speed", preferences.getString("speed_preference", "50"));
        synthesizer.setParameter("pitch", preferences.getString("pitch_preference", "50"));
        synthesizer.setParameter("volume", preferences.getString("volume_preference", "50"));
        synthesizer.setParameter("stream_type", "3");
        synthesizer.setParameter("request_audio_focus", "true");
        synthesizer.setParameter("audio_format", "wav");
        // The synthesized audio is also written as a wav file under external storage.
        synthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory()
                + "/msc/tts.wav");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        // A missing extra falls back to the first group.
        groupPosition = intent.getIntExtra("group_position", 0);
        EnglishRepository repository = EnglishRepository.getInstance(this);
        // This is the list for the repository's current mode, and groupPosition must be a valid
        // index into it.
        List<SentenceGroup> list = repository.getList(repository.mode);
        SentenceGroup group = list.get(groupPosition);
        groupTitle = group.title;
        setTitle(groupTitle);

        setContentView(R.layout.speak_activity_list);
        recyclerView = (RecyclerView) findViewById(R.id.list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager());
        adapter = new ListRecyclerAdapter(this, groupPosition);
        // The adapter reports row taps through this listener instead of handling them itself.
        adapter.clickListener = itemClickListener;
        recyclerView.setAdapter(adapter);

        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 0);

        preferences = getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
        // The creation result arrives later in initListener. Parameters are applied at once, which
        // needs the preferences opened just above.
        synthesizer = SpeechSynthesizer.createSynthesizer(this, initListener);
        applyTtsParams();

        pendingTexts = new LinkedList<String>();

        AdLoader.updateUseCount(this, false, recyclerView);
    }

    ListRecyclerAdapter.ListItemClickListener itemClickListener = new ListRecyclerAdapter.ListItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            YoYo.AnimationComposer composer = YoYo.with(Techniques.Flash);
            composer.duration(1000L);
            composer.playOn(view);

            // position indexes the adapter's group, the same list the tapped row shows.
            Sentence sentence = adapter.group.items.get(position);
            ArrayList<String> texts = new ArrayList<String>();

            // chineseRun collects a Chinese run and englishRun a non-Chinese one. Only
            // containsLetter ends a Chinese run, and only containsChinese ends a non-Chinese run.
            // Any other character stays in the current run. For example, characters C, C, x, L, L, where x passes
            // neither check, give the runs "CCx" and "LL".
            StringBuilder chineseRun = new StringBuilder();
            StringBuilder englishRun = new StringBuilder();
            // The kind of the current run: empty before the first character, then chinese or
            // english.
            String last = "";
            for (int i = 0; i < sentence.text.length(); i++) {
                String letter = sentence.text.substring(i, i + 1);
                if (last.equals("chinese")) {
                    if (Sentence.containsLetter(letter)) {
                        // On a switch, the finished run goes into texts and its builder is
                        // cleared, and the new character starts the other builder.
                        last = "english";
                        englishRun.append(letter);
                        texts.add(chineseRun.toString());
                        chineseRun.setLength(0);
                    } else {
                        chineseRun.append(letter);
                    }
                } else if (last.equals("english")) {
                    if (Sentence.containsChinese(letter)) {
                        last = "chinese";
                        chineseRun.append(letter);
                        texts.add(englishRun.toString());
                        englishRun.setLength(0);
                    } else {
                        englishRun.append(letter);
                    }
                } else if (last.equals("")) {
                    // The first character decides the kind of the first run: Chinese if it passes
                    // containsChinese, otherwise non-Chinese.
                    if (Sentence.containsChinese(letter)) {
                        last = "chinese";
                        chineseRun.append(letter);
                    } else {
                        last = "english";
                        englishRun.append(letter);
                    }
                }
            }

            // The last open run is added after the loop. For example, characters L, L, C, C give
            // the runs LL and CC, in that order.
            if (last.equals("chinese")) {
                texts.add(chineseRun.toString());
            } else {
                texts.add(englishRun.toString());
            }

            // New runs go behind any still queued from earlier taps, so a tap during playback is
            // spoken after the current queue.
            for (String text : texts) {
                pendingTexts.add(text);
            }

            // Playback starts here only when the synthesizer is idle; otherwise onCompleted picks
            // up the new runs in order.
            if (!synthesizer.isSpeaking() && !pendingTexts.isEmpty()) {
                String text = pendingTexts.remove();
                String first = text.substring(0, 1);
                if (Sentence.containsChinese(first)) {
                    voiceName = preferences.getString("chinese_preference", "xiaoyan");
                } else {
                    voiceName = preferences.getString("english_preference", "henry");
                }
                applyTtsParams();
                synthesizer.startSpeaking(text, synthListener);
            }

            EnglishRepository repository = EnglishRepository.getInstance(null);
            // Every tap is recorded in the history with the group title, whether or not speech
            // starts.
            repository.addHistory(groupTitle, sentence.text);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.speak_menu_list, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops speech and then releases the synthesizer; nothing uses it after onDestroy.
        this.synthesizer.stopSpeaking();
        this.synthesizer.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings screen is opened by an implicit action string.
        if (id == R.id.action_settings) {
            Intent settingsIntent = new Intent("com.landalia.englishall.englishspeak.TtsSettings");
            startActivity(settingsIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any exception while stopping is ignored, so the analytics pause below still runs.
        try {
            if (this.synthesizer != null) {
                this.synthesizer.stopSpeaking();
            }
            // Emptying the queue stops onCompleted from starting further runs after the screen is
            // left.
            pendingTexts.clear();
        } catch (Exception e) {
            // No need for handling
        }

        // Pairs with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }
}
