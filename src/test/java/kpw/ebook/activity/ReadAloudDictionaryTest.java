package kpw.ebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.List;

import kpw.AppHost;
import kpw.TestLibrary;
import kpw.ebook0.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Reading a page aloud and looking a word up in a dictionary, from the reader's context menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadAloudDictionaryTest {

    /** Opens the first library book in the reader, as a tap on it in the library does. */
    static ActivityController<EPubReader> openBook() throws Exception {
        AboutTest.openLibrary();
        Application app = RuntimeEnvironment.getApplication();
        TestLibrary.fill(app);
        long id;
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://kpw.ebook0.provider.eBook/books/1"), null, null, null, null)) {
            c.moveToFirst();
            id = c.getLong(c.getColumnIndexOrThrow("_id"));
        }
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("content://kpw.ebook0.provider.eBook/book/1/" + id))
                .setClassName("kpw.ebook0", EPubReader.class.getName());
        ActivityController<EPubReader> reader = AppHost.launch(EPubReader.class, open);
        for (int i = 0; i < 50 && reader.get().bookInfo == null; i++) AppHost.settle();
        return reader;
    }

    /** Opens the page's context menu, as a long press on the page does, and taps the item titled title (or finds it off). */
    static void contextItem(EPubReader reader, String title, boolean enabled) {
        WebView page = reader.webController.getActiveView().webView;
        reader.openContextMenu(page);
        AppHost.settle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = menu.getListView();
        int index = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (title.equals(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) index = i;
        // An item that is off is not offered.
        assertEquals(title, enabled, index >= 0);
        if (!enabled) {
            menu.dismiss();
            return;
        }
        shadowOf(menu).clickOnItem(index);
        AppHost.settle();
    }

    @Test
    public void speakChecksTheVoiceDataThenStartsTheEngine() throws Exception {
        EPubReader reader = openBook().get();
        contextItem(reader, "Read aloud", true);
        Intent check = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        assertTrue(AppHost.recordDialog("speak").contains("Starting text to speech…"));

        // Without voice data the reader offers to install it.
        shadowOf(reader).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, new Intent());
        AppHost.settle();
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(reader).getNextStartedActivity().getAction());

        // With voice data it starts the engine.
        ShadowDialog.getLatestDialog().dismiss();
        AppHost.settle();
        contextItem(reader, "Read aloud", true);
        check = shadowOf(reader).getNextStartedActivityForResult().intent;
        shadowOf(reader).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        AppHost.settle();
        assertNotNull(reader.tts);
    }

    @Test
    public void dictionaryLooksTheWordUpInTheChosenDictionary() throws Exception {
        // App extensions keep the user's dictionaries as name=URL template lines; the app brings
        // Wiktionary.
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        java.util.ArrayList<android.os.Bundle> own = new java.util.ArrayList<>();
        android.os.Bundle lexicon = new android.os.Bundle();
        lexicon.putString("name", "Lexicon");
        lexicon.putString("url", "https://lexicon.example.org/define?q={word}");
        own.add(lexicon);
        assertTrue(unnamed.BookStore.saveEntries(own, new java.io.File(unnamed.AndroidUtils.getBaseDirectory(app, 1), "dictionary"),
                "dictionary.txt", "name", "url"));
        ActivityController<EPubReader> controller = openBook();
        EPubReader reader = controller.get();

        // Nothing selected: the direct look-up stays off.
        contextItem(reader, "Look up", false);
        contextItem(reader, "Dictionaries", true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = AppHost.recordDialog("dictionary");
        assertTrue(texts.toString(), texts.contains("Wiktionary"));
        AppHost.tap(dialog.findViewById(R.id.dictionary).findViewById(R.id.editButton));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, choice.getListView().getAdapter().getCount());
        // in name order: Lexicon, Wiktionary
        shadowOf(choice).clickOnItem(0);
        AppHost.settle();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Lexicon"));
        ((android.widget.EditText) dialog.findViewById(R.id.wordEntry)).setText("serendipity");
        AppHost.tap(dialog.findViewById(R.id.okButton));
        Intent view = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://lexicon.example.org/define?q=serendipity", view.getDataString());

        // The choice is kept for the next look-up.
        controller.pause();
        assertEquals("Lexicon", reader.getPreferences(0).getString("dictionary", null));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ReaderTest.ScriptWebView.class)
    public void readAloudSpeaksThePageTextWithPlayAndPause() throws Exception {
        org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.ENGLISH);
        EPubReader reader = ReaderTest.open(AppHost.start(), "alpha");
        unnamed.PageLoader page = ReaderTest.showChapter(reader, 2);
        contextItem(reader, "Read aloud", true);
        Intent check = shadowOf(reader).getNextStartedActivityForResult().intent;
        shadowOf(reader).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        AppHost.settle();
        // The engine reports that it is ready (Robolectric's engine doesn't on its own).
        org.robolectric.shadows.ShadowTextToSpeech tts = shadowOf(reader.tts);
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AppHost.settle();
        // The engine is ready: the reader asks the page for its text, and speaks the phrases it gets.
        assertTrue(ReaderTest.lastScript(page), ReaderTest.lastScript(page).contains("kpw.ebook.EPub.getSpeakText"));
        String phrases = "{\"ttsId\":" + reader.nextUtteranceId(false) + ",\"phrases\":["
                + "{\"offset\":0,\"nextOffset\":19,\"text\":\"The%20first%20words\"},"
                + "{\"offset\":19,\"nextOffset\":34,\"text\":\"of%20Alpha%20Tales.\"}]}";
        ReaderTest.answer(reader, page, "kpw.ebook.EPub.getSpeakText", phrases);
        assertEquals(List.of("The first words", "of Alpha Tales."), tts.getSpokenTextList());
        assertFalse(AppHost.recordDialog("speak-playing").contains("Starting text to speech…"));

        // While it speaks, play is off and pause stops the engine.
        unnamed.ReaderDialog player = reader.ttsMessageDialog;
        assertFalse(player.playButton.isEnabled());
        AppHost.tap(player.pauseButton);
        assertTrue(tts.isStopped());
        assertFalse(player.isShowing());
    }
}
