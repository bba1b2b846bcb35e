/*
 * Checks that an inline style rule added in AppExtensions, a regular expression over a span's
 * style mapped to the tag b, makes the matching text bold in two places: the description shown by
 * book information and a note popup in the reader. A one-book JSON metadata file is synced into
 * the BookStore first, then the rule is added and saved, and then both screens are opened and
 * their text spans are checked.
 */
package kpw.ebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import kpw.AppHost;
import kpw.TestLibrary;
import kpw.ebook.service.EBookService;
import kpw.ebook0.R;
import unnamed.BookStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** App extensions' inline style tags, as the book text that book information and a note popup show takes them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ReaderTest.ScriptWebView.class)
public class InlineStyleRulesTest {
    @Test
    public void aPatternRuleTagsTheStyledDescription() throws Exception {
        Application app = AppHost.start();
        // a book whose description sets small caps through its style
        File json = new File(TestLibrary.fill(app), "styled.json");
        // The description's span has two spaces after the colon in font-variant:  small-caps, so
        // only a pattern that allows any amount of whitespace matches it.
        Files.write(json.toPath(), ("{\"metadata\":{\"title\":[\"Styled Story\"],\"description\":[\"<p>"
                + "<span style=\\\"font-variant:  small-caps\\\">Small</span> caps</p>\"]}}").getBytes("UTF-8"));
        // Syncing the JSON file as book 1 puts Styled Story into the library before ELibrary
        // opens.
        new EBookService.BookSync(1, Uri.fromFile(json)).sync(app, new BookStore(app), null);
        ActivityController<ELibrary> lib = AppHost.openLibraryAcceptingEula();
        ActivityController<AppExtensions> ext = AppExtensionsTest.open(lib.get());
        AppFilesTest.selectTab(ext.get(), 2);
        // In Java source the pattern reads font-variant:\s*small-caps, which matches both the
        // description's two spaces and the note's single space.
        AppExtensionsTest.addItem(ext.get(), "font-variant:\\s*small-caps", "b");
        AppHost.tap(ext.get().findViewById(R.id.saveButton));
        // Saving closes AppExtensions; waiting for it to finish ensures the rule is stored before
        // book information opens.
        ExportTest.waitFor(() -> ext.get().isFinishing());

        BookInfoTest.contextItem(lib.get(), "Styled Story", "Book information");
        ActivityController<EBookInfo> info = AppHost.launch(EBookInfo.class, org.robolectric.Shadows.shadowOf(lib.get()).getNextStartedActivity());
        AppHost.record(info.get(), "book-info-styled");
        Spanned text = (Spanned) ((TextView) info.get().findViewById(R.id.description)).getText();
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        // A single bold span that covers exactly Small and not the rest of the paragraph shows
        // that the rule applied only to the styled span.
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals("Small", text.subSequence(text.getSpanStart(bold[0]), text.getSpanEnd(bold[0])).toString());

        // A note popup in the reader takes the rule too.
        EPubReader reader = ReaderTest.open(app, "alpha");
        // The reader's script call that asks for the link at the tapped position is answered with
        // a note reference whose popup HTML is URI-encoded, as that JSON carries it; this opens
        // the note popup.
        ReaderTest.answer(reader, ReaderTest.showChapter(reader, 1), "kpw.ebook.EPub.getLinkHrefAtPosition", "{\"link\":null,\"popup\":\""
                + Uri.encode("<p><span style=\"font-variant: small-caps\">Noted</span> text.</p>") + "\",\"isNoteRef\":true,\"tapHandled\":false}");
        TextView note = ((unnamed.PopupDialog) ReaderTest.fragment(reader, unnamed.PopupNoteDialog.class).getDialog()).contentView;
        // The popup's text gets its spans after it is shown, so the test waits until at least one
        // StyleSpan is there.
        ReaderTest.until(() -> ((Spanned) note.getText()).getSpans(0, note.length(), StyleSpan.class).length > 0);
        Spanned noted = (Spanned) note.getText();
        bold = noted.getSpans(0, noted.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals("Noted", noted.subSequence(noted.getSpanStart(bold[0]), noted.getSpanEnd(bold[0])).toString());
    }
}
