/*
 * Builds and holds an explicit Intent for one of three services, chosen by the type of the caller
 * that constructs it. Each constructor records a byte tag for its caller kind, passes a fixed
 * value to the BoundServiceConnection superclass, and creates the Intent from that caller's
 * Context. The error-log constructor is the only one that takes its tag from outside, and that tag
 * picks both the target service and the superclass value. The superclass obtains the Intent
 * through createIntent, which returns the instance built at construction.
 */
package unnamed;

import android.content.Intent;

import kpw.ebook.activity.AppExtensions;
import kpw.ebook.activity.BookListFragment;
import kpw.ebook.activity.BookListsFragment;
import kpw.ebook.activity.EBookEditFragment;
import kpw.ebook.activity.EBookInfoFragment;
import kpw.ebook.activity.EBookTocList;
import kpw.ebook.activity.ELibrary;
import kpw.ebook.activity.ELibraryFragment;
import kpw.ebook.activity.ELibrarySettings;
import kpw.ebook.activity.EPubReader;
import kpw.ebook.activity.EPubReaderSettings;
import kpw.ebook.activity.ExportFilesFragment;
import kpw.ebook.service.EBookService;
import kpw.eula.activity.AcceptEula;
import kpw.eula.service.EulaService;
import kpw.util.activity.ErrorLogFragment;
import kpw.util.service.ErrorLogService;
import kpw.util.service.StorageService;

public final class ServiceIntent extends BoundServiceConnection {
    /**
     * Tags which constructor built this instance: 0 for AcceptEula, 1 to 11 and 14 for the
     * EBookService callers, and the caller's own byte for the error-log constructor.
     */
    public final byte type;
    public final Intent intent;

    public ServiceIntent(AppExtensions componentActivity) {
        super(0);
        type = 1;
        // Activities are passed straight in as the Context. Fragments go through getContext or
        // requireContext.
        intent = new Intent(componentActivity, EBookService.class);
    }

    public ServiceIntent(BookListFragment listFragment) {
        super(0);
        type = 2;
        // Fragment.getContext returns null when the fragment is not attached, so the fragment
        // constructors should run only while the fragment is attached.
        intent = new Intent(listFragment.getContext(), EBookService.class);
    }

    public ServiceIntent(BookListsFragment listsFragment) {
        super(0);
        type = 3;
        intent = new Intent(listsFragment.getContext(), EBookService.class);
    }

    public ServiceIntent(EBookEditFragment editFragment) {
        super(0);
        type = 4;
        intent = new Intent(editFragment.getContext(), EBookService.class);
    }

    public ServiceIntent(EBookInfoFragment infoFragment) {
        super(0);
        type = 5;
        intent = new Intent(infoFragment.getContext(), EBookService.class);
    }

    public ServiceIntent(EBookTocList tocList) {
        super(0);
        type = 6;
        intent = new Intent(tocList, EBookService.class);
    }

    public ServiceIntent(ELibrary library) {
        super(0);
        type = 7;
        intent = new Intent(library, EBookService.class);
    }

    public ServiceIntent(ELibraryFragment libraryFragment) {
        super(0);
        type = 8;
        intent = new Intent(libraryFragment.getContext(), EBookService.class);
    }

    public ServiceIntent(ELibrarySettings librarySettings) {
        super(0);
        type = 9;
        intent = new Intent(librarySettings, EBookService.class);
    }

    public ServiceIntent(EPubReader reader) {
        super(0);
        type = 10;
        intent = new Intent(reader, EBookService.class);
    }

    public ServiceIntent(EPubReaderSettings readerSettings) {
        super(0);
        type = 11;
        intent = new Intent(readerSettings, EBookService.class);
    }

    public ServiceIntent(ExportFilesFragment filesFragment) {
        super(0);
        type = 14;
        // Unlike the other fragment constructors, requireContext throws IllegalStateException on a
        // detached fragment instead of handing null to the Intent.
        intent = new Intent(filesFragment.requireContext(), EBookService.class);
    }

    public ServiceIntent(AcceptEula activity) {
        super(0);
        type = 0;
        intent = new Intent(activity, EulaService.class);
    }

    public ServiceIntent(ErrorLogFragment logFragment, byte type) {
        // Tag 13 gives superclass value 101 and targets StorageService. Any other byte, for
        // example 12, gives 100 and targets ErrorLogService.
        super(type == 13 ? 101 : 100);
        this.type = type;
        intent = new Intent(logFragment.getContext(), type == 13 ? StorageService.class : ErrorLogService.class);
    }

    @Override
    public final Intent createIntent() {
        // Returns the same Intent object on every call, so any change a caller makes to it
        // persists for later calls.
        return intent;
    }
}
