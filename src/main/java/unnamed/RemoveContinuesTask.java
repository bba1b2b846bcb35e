/*
 * Batch task that runs removeContinues through the service's binder on each batch of refs. It
 * reports progress with the removeContinues message.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook.service.EBookService;
import kpw.ebook0.R;

public final class RemoveContinuesTask extends BatchTask
{
	public final EBookService service2;

	public RemoveContinuesTask(EBookService service,
	                           int all,
	                           long[] refs,
	                           ProgressHandler handler)
	{
		super(service, all, refs, R.string.kpw_ebook_activity_message_removeContinues,
		      handler);

		this.service2 = service;
	}

	@Override
	public final boolean processBatch(ArrayList batch)
	{
		ReentrantLock lockObj = FileLocks.LOCK;
		Boolean result = null;
		EBookService service = this.service2;
		// The service call runs only if tryLock succeeds, and the finally block unlocks even if
		// the call throws. Without the lock, result stays null. Either way the batch succeeds only
		// when result matches Boolean.TRUE.
		if (LockUtil.tryLock(false))
		{
			try
			{
				result = service.createBinder().removeContinues(this.pageCount, batch);
			}
			finally
			{
				LockUtil.unlock(false);
			}
		}
		return DocumentStorageUtils.objectsEqual(result, Boolean.TRUE);
	}
}
