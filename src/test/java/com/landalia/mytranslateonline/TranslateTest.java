/*
 * Robolectric tests that drive the translation MainActivity through its views and menu and check
 * the results in the LanguageManager singleton, the SpeechSynthesizer log and Robolectric's
 * shadows. They cover picking a target language, translating through both servers (a local
 * TranslationServer for one test), dictation, speaking a record, keeping history across restarts,
 * settings, the menu, JSON word parsing and a Google page with no result. Before each test
 * freshProcess resets LanguageManager and puts back the two static server URLs, because one test
 * rewrites them. A restart is simulated by destroying the activity, resetting LanguageManager and
 * calling start() again.
 */
package com.landalia.mytranslateonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.view.ViewGroup;
import android.widget.EditText;

import com.landalia.TestSupport;
import com.landalia.englishall.R;
import com.landalia.mytranslateonline.model.BaiduTranslator;
import com.landalia.mytranslateonline.model.GoogleTranslator;
import com.landalia.mytranslateonline.model.LanguageEntry;
import com.landalia.mytranslateonline.model.LanguageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


import standin.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    /**
     * Read once at class load, before any test can rewrite the static fields, so freshProcess
     * always has the real endpoints to put back.
     */
    private static final String BAIDU = BaiduTranslator.translateUrl;
    private static final String GOOGLE = GoogleTranslator.googleUrl;

    /**
     * Runs before every test, so records from one test never show up in the next and a later test
     * never posts to a server that an earlier test has stopped.
     */
    @Before
    public void freshProcess() throws Exception {
        TestSupport.reset(LanguageManager.class);
        BaiduTranslator.translateUrl = BAIDU;
        GoogleTranslator.googleUrl = GOOGLE;
    }

    private static ActivityController<MainActivity> start() {
        return TestSupport.start(MainActivity.class);
    }

    /**
     * Tests call this only after start(), so the state they read is the state the running activity
     * set up; the null argument is passed as is.
     */
    private static LanguageManager languages() {
        return LanguageManager.getInstance(null);
    }

    /**
     * Takes the newest message under the SpeechSynthesizer tag; if nothing has been logged yet,
     * size()-1 is -1 and get throws.
     */
    private static String lastSpoken() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SpeechSynthesizer");
        return logs.get(logs.size() - 1).msg;
    }

    /**
     * The two server replies arrive asynchronously, so this waits for exactly two new records, one
     * per server: with 2 records stored beforehand it idles until there are 4.
     */
    private static void translate(MainActivity activity, String text) throws Exception {
        int before = languages().getRecordCount();
        activity.translateFragment.resultEditText.setText(text);
        activity.findViewById(R.id.translateButton).performClick();
        TestSupport.idleUntil(() -> languages().getRecordCount() == before + 2);
    }

    @Test
    public void pickingATargetLoadsItsHistoryIntoANewFragment() {
        MainActivity activity = start().get();
        // 19 navigation entries with the default UI language; after the settings test switches
        // dictation to en_us there are 17.
        assertEquals(19, activity.getActionBar().getNavigationItemCount());
        TranslateFragment first = activity.translateFragment;
        // Selecting item 1 switches the target; the checks show the entry is set up on first
        // selection and a new fragment replaces the old one.
        activity.getActionBar().setSelectedNavigationItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        LanguageEntry korean = languages().currentList.get(1);
        assertEquals(1, languages().currentIndex);
        assertTrue(korean.initialized);
        assertEquals("kor", activity.languageSettings.targetLang);
        assertEquals("ko", activity.listController.resultText);
        assertNotSame(first, activity.translateFragment);
        assertTrue(activity.translateFragment.isAdded());
    }

    @Test
    public void typedTextIsTranslatedByBothServersAndListed() throws Exception {
        TranslationServer server = new TranslationServer();
        BaiduTranslator.translateUrl = BAIDU.replace("http://api.fanyi.baidu.com", server.url());
        GoogleTranslator.googleUrl = GOOGLE.replace("http://translate.google.cn", server.url());
        MainActivity activity = start().get();
        // Whitespace-only input is submitted first; the checks on records 0 and 1 below hold only
        // if it adds no record.
        activity.translateFragment.resultEditText.setText("   ");
        activity.findViewById(R.id.translateButton).performClick();
        translate(activity, "你好 世界");
        // A set is used because the two servers may answer in either order; both records must
        // carry the same source, tagged with [en].
        java.util.Set<String> results = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) {
            results.add(languages().getRecord(i).source.trim());
            // Each translation must be a server name, a colon and a time such as "google:0,37s";
            // the decimal separator may be a dot or a comma.
            assertTrue(languages().getRecord(i).translation.matches("(baidu|google):\\d+[.,]\\d\\ds"));
        }
        assertEquals(java.util.Set.of("[en] 你好 世界"), results);
        assertEquals(2, activity.translateFragment.listRecyclerView.getAdapter().getCount());
        translate(activity, "第一行\n第二行");
        // Records 2 and 3 can arrive in either order, so the Google one is found by its prefix;
        // its source must keep the newline.
        int google = languages().getRecord(2).translation.startsWith("google") ? 2 : 3;
        assertEquals("[en] 第一行\n第二行", languages().getRecord(google).source.trim());
        server.stop();
    }

    @Test
    public void dictationFillsTheTextBoxAndIsEchoed() {
        MainActivity activity = start().get();
        activity.findViewById(R.id.voiceButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog content's first child holds the text box at index 0 and the confirm button at
        // index 1.
        ViewGroup box = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) box.getChildAt(0)).setText("hello world");
        box.getChildAt(1).performClick();
        assertEquals("hello world", activity.translateFragment.resultEditText.getText().toString());
        // The confirmed text is copied into the translate box and echoed once, and the log line
        // names a voice before the spoken text.
        assertEquals("xiaoyan: 听到你说:hello world", lastSpoken());
        activity.findViewById(R.id.voiceButton).performClick();
        // Reopening the dictation dialog clears the text box.
        assertEquals("", ((EditText) box.getChildAt(0)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Log size is taken here so the final check can show that a two-part result gives only one
        // echo.
        int echoes = ShadowLog.getLogsForTag("SpeechSynthesizer").size();
        // A partial result (ls false, isLast false) fills the box but keeps the dialog open and
        // speaks nothing.
        activity.recognizerDialogListener.onResult(new com.iflytek.cloud.RecognizerResult(
                "{\"sn\":1,\"ls\":false,\"ws\":[{\"cw\":[{\"w\":\"good\"}]}]}"), false);
        assertEquals("good", activity.translateFragment.resultEditText.getText().toString());
        assertTrue(dialog.isShowing());
        // The last part is appended, giving "good" + " morning"; the dialog then closes and the
        // joined text is echoed once.
        activity.recognizerDialogListener.onResult(new com.iflytek.cloud.RecognizerResult(
                "{\"sn\":2,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\" morning\"}]}]}"), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(echoes + 1, ShadowLog.getLogsForTag("SpeechSynthesizer").size());
        assertEquals("xiaoyan: 听到你说:good morning", lastSpoken());
    }

    @Test
    public void aRecordIsSpokenWithTheTargetsVoiceOrElseItsLocale() throws Exception {
        MainActivity activity = start().get();
        languages().addRecord("hello", "baidu:0.10s");
        languages().addRecord("again", "baidu:0.10s");
        activity.refreshView();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = activity.translateFragment.listRecyclerView;
        // Two taps in a row: the first record is logged at once, and the second appears only after
        // the main looper idles.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        assertEquals("catherine: hello", ShadowLog.getLogsForTag("SpeechSynthesizer").get(0).msg);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("catherine: again", lastSpoken());

        // After switching to target item 1 the record goes to the activity's TextToSpeech rather
        // than the logged synthesizer.
        activity.getActionBar().setSelectedNavigationItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        languages().addRecord("안녕", "google:0.10s");
        activity.refreshView();
        shadowOf(Looper.getMainLooper()).idle();
        activity.translateFragment.listRecyclerView.getChildAt(0).performClick();
        assertEquals("안녕", shadowOf(activity.tts).getLastSpokenText());
    }

    @Test
    public void historyIsSavedOnLeavingAndReadBackNextTime() throws Exception {
        ActivityController<MainActivity> controller = start();
        languages().addRecord("hello", "baidu:0.10s");
        // Destroying the activity is what writes the history; the reset and start that follow read
        // it back.
        controller.pause().stop().destroy();
        TestSupport.reset(LanguageManager.class);
        start();
        assertEquals("hello", languages().getRecord(0).source);
    }

    @Test
    public void historyKeepsTheNewestHundredRecords() throws Exception {
        start();
        // 130 records are written and saved directly; on reload only the newest 100 remain, so r0
        // to r29 are gone and r30 comes first.
        for (int i = 0; i < 130; i++) {
            languages().addRecord("r" + i, "");
        }
        languages().currentList.get(0).saveHistory();
        TestSupport.reset(LanguageManager.class);
        start();
        assertEquals(100, languages().getRecordCount());
        assertEquals("r30", languages().getRecord(0).source);
    }

    @Test
    public void settingsCapValuesAndSwitchTheUiLanguage() {
        MainActivity activity = start().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.landalia.englishall.mytranslateonline.TtsAndListenSettingsActivity", intent.getAction());
        TtsAndListenSettingsActivity settings = Robolectric.buildActivity(TtsAndListenSettingsActivity.class, intent)
                .setup().get();
        EditTextPreference speed = (EditTextPreference) settings.findPreference("speed_preference");
        // The speed box caps its value: 350 typed is shown as 200, while 120 is kept.
        speed.getEditText().setText("350");
        assertEquals("200", speed.getEditText().getText().toString());
        speed.getEditText().setText("120");
        assertEquals("120", speed.getEditText().getText().toString());
        // Only setText on the preference stores the value and updates the summary, which shows it
        // next to the online range.
        speed.setText("120");
        assertEquals("当前值:120, 在线(0-100)", speed.getSummary().toString());

        // The dictation language is changed straight in shared preferences; after idling the
        // activity has rebuilt its list with 17 entries and source "en".
        settings.getPreferenceManager().getSharedPreferences().edit()
                .putString("iat_language_preference", "en_us").commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(17, activity.getActionBar().getNavigationItemCount());
        assertEquals("en", activity.languageSettings.sourceLang);
    }

    @Test
    public void menuSendsFeedbackAndShowsAbout() {
        MainActivity activity = start().get();
        // With checkActivities on, startActivity fails when no activity handles the intent, so the
        // feedback item falls back to the no_mail_client toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.myEmail));
        assertEquals(activity.getString(R.string.no_mail_client), ShadowToast.getTextOfLatestToast());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.aboutMe));
        assertEquals(activity.getString(R.string.translate_app_detail),
                shadowOf(activity).getNextStartedActivity().getStringExtra("app_detail"));
    }

    @Test
    public void dictationWordsAreJoinedAndBadJsonGivesNothing() {
        // The "w" fields are joined in order, "hello" + " world" = "hello world"; input that is
        // not JSON gives an empty string.
        assertEquals("hello world", JsonWordParser.extractWords(
                "{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"hello\"}]},{\"cw\":[{\"w\":\" world\"}]}]}"));
        assertEquals("", JsonWordParser.extractWords("not json"));
    }

    @Test
    public void aGooglePageWithoutAResultAddsNoRecord() throws Exception {
        MainActivity activity = start().get();
        // The callback is fed status 200, null headers and a page with no translation, and must
        // add no record.
        new com.landalia.mytranslateonline.model.GoogleTranslatorCallback(activity.listController)
                .onSuccess(200, null, "<html><body>nothing here</body></html>");
        assertEquals(0, languages().getRecordCount());
    }
}
