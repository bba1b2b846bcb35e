/*
 * The constructor used sets the mode byte, and execute switches on it to run one book-service
 * call. Every branch makes its call only if LockUtil.acquire succeeds, and releases the lock in a
 * finally block. The outcome goes into the result Bundle, which getResult returns: mode 0 stores
 * "metaValues", mode 1 stores "success" and, when there are any, "sharedPrefs", and mode 2 stores
 * "taggedHtmlDoc".
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook.service.BookServiceBase;
import kpw.ebook.service.EBookService;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Runs one service call while holding the shared lock; the constructor chosen fixes the mode: 0
 * reads a property's values, 1 imports a library configuration .zip (key: its path) or, without a
 * key, exports it, 2 tags an HTML text.
 */
public final class EBookServiceTask extends QueuedTask
{

	public final EBookService service;

	public Bundle result;

	public final int bookId;

	public final String key;

	public final byte mode;

	public EBookServiceTask(EBookService service, int bookId, String key, ValueListCallback diagnosticsBuilder)
	{
		super(service, diagnosticsBuilder, false);
		this.mode = 0;
		// Throws NullPointerException at once for a null key, since getMetaValues looks values up
		// by it.
		key.getClass();

		this.service = service;
		this.bookId = bookId;
		this.key = key;
	}

	/**
	 * The key is not null-checked here; the export without a key goes through the byte-tagged
	 * constructor below.
	 */
	public EBookServiceTask(EBookService service, int bookId, String key, ImportExportCallback iReadDrawerListener)
	{
		super(service, iReadDrawerListener, false);
		this.mode = 1;

		this.service = service;
		this.bookId = bookId;
		this.key = key;
	}

	/**
	 * Mode 1 without a path: exports the library configuration of drive bookId into the export
	 * folder; the byte only selects this constructor.
	 */
	public EBookServiceTask(EBookService service, int bookId, ImportExportCallback callback, byte unused)
	{
		super(service, callback, false);
		this.mode = 1;
		this.service = service;
		this.bookId = bookId;
		this.key = null;
	}

	public EBookServiceTask(EBookService service, int bookId, String key, ResultCallback2 resultCallback2)
	{
		super(service, resultCallback2, false);
		this.mode = 2;
		// Null-checked as in mode 0. The result Bundle is created here because mode 2 of execute
		// writes into it instead of replacing it.
		key.getClass();

		this.service = service;
		this.bookId = bookId;
		this.key = key;
		this.result = new Bundle();
	}


	@Override
	public final void execute()
	{
		byte kind = this.mode;
		EBookService eBookService = this.service;
		int bookId = this.bookId;
		String key = this.key;
		switch (kind)
		{
			case 0:
			{
				ArrayList<String> values = null;
				ReentrantLock reentrantLock = FontCache.lock;
				// If the lock is not acquired, or getMetaValues returns null, result is never
				// assigned, so getResult returns null in this mode.
				if (LockUtil.acquire(false))
				{
					try { values = eBookService.createBinder().getMetaValues(bookId, key); }
					finally { LockUtil.release(false); }
				}
				Boolean success = (values != null);
				if (success)
				{
					this.result = new Bundle();
					this.result.putStringArrayList("metaValues", values);
				}
				break;
			}
			case 1:
			{
				Object value = null;
				// Collects whatever the import or export reports here; it is attached to the
				// result only when non-empty.
				Bundle sharedPrefs = new Bundle();
				ReentrantLock reentrantLock = FontCache.lock;
				if (LockUtil.acquire(false))
				{
					try { value = ColorUtils2.runImportExport(eBookService, bookId, key, sharedPrefs); }
					finally { LockUtil.release(false); }
				}
				// success is what objectsEqual gives for the returned value against Boolean.TRUE.
				// The result Bundle is created even when the lock was not acquired, and value then
				// stays null.
				boolean success = DocumentStorageUtils.objectsEqual(value, Boolean.TRUE);
				this.result = new Bundle();
				this.result.putBoolean("success", success);
				if (!sharedPrefs.isEmpty())
				{
					Bundle result = this.result;
					result.getClass();
					result.putBundle("sharedPrefs", sharedPrefs);
				}
				break;
			}
			default:
			{
				ReentrantLock reentrantLock = FontCache.lock;
				// Without the lock nothing is stored, and getResult returns the empty Bundle made
				// by the constructor.
				if (LockUtil.acquire(false))
				{
					try
					{
						String convertedHtml = BookServiceBase.convertHtmlEntities(bookId, null, eBookService, key);
						BaseBundle result = this.result;
						// If conversion returns null, the original key text is stored as is.
						String taggedHtml = key;
						if (convertedHtml != null)
						{
							// The span gives the pull parser a single root element, even when the
							// converted HTML has several top-level nodes or loose text.
							taggedHtml = "<span>" + convertedHtml + "</span>";
							StringReader sr = null;
							try
							{
								sr = new StringReader(taggedHtml);
								StringBuilder sb = new StringBuilder();
								XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
								xpp.setInput(sr);
								List<ParenthesisGroup> matchingGroups = CornerCalculator.findGroups(eBookService, bookId, null, null, 124);
								if (matchingGroups == null) matchingGroups = (List<ParenthesisGroup>)EmptyCollections.EMPTY_LIST;
								CornerCalculator.tagElements(xpp, matchingGroups, sb);
								taggedHtml = sb.toString();
							}
							catch (Throwable e)
							{
								// on failure the wrapped, untagged markup is kept
							}
							finally
							{
								AndroidUtils.closeSilently(sr);
							}
						}
						result.putString("taggedHtmlDoc", taggedHtml);
					}
					finally { LockUtil.release(false); }
				}
				break;
			}
		}
	}


	@Override
	public final Bundle getResult()
	{
		// Each mode returns the Bundle filled by execute.
		switch (this.mode)
		{
			case 0:
			{
				return this.result;
			}
			case 1:
			{
				return this.result;
			}
			default:
			{
				return this.result;
			}
		}
	}


}
