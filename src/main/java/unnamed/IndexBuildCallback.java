/*
 * Receives the result of a metadata load for an EmojiProcessor. A failure goes to the compat
 * holder's onLoadFailed. On success it stores the result and builds a KeyUtils index seeded with
 * the platform's emoji consistency set. It then marks the holder loaded under its write lock and
 * posts the queued callbacks to the main handler.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;

public final class IndexBuildCallback extends CornerCalculator
{
	public final EmojiProcessor owner;

	public IndexBuildCallback(EmojiProcessor outer)
	{
		this.owner = outer;
	}

	@Override
	public final void onError(Throwable throwable)
	{
		owner.compat.onLoadFailed(throwable);
	}

	@Override
	public final void onComplete(Result metadata)
	{
		EmojiProcessor processor = this.owner;
		processor.result = metadata;
		{
			Result current = processor.result;
			EmojiCompatHolder owningCompat = processor.compat;
			ResourceState metadataRepo = owningCompat.resourceState;
			ObserverList sf = owningCompat.observers;
			Set emojis;
			// API 34 and later take the set from EmojiSets; older releases use AndroidUtils.
			if (Build.VERSION.SDK_INT >= 34)
			{
				emojis = EmojiSets.getConsistencySet();
			}
			else
			{
				emojis = AndroidUtils.getEmojiConsistencySet();
			}
			KeyUtils keys = new KeyUtils(0);
			keys.resourceState = metadataRepo;
			keys.result = current;
			keys.observers = sf;
			if (!emojis.isEmpty())
			{
				// Each entry is an array of code points. It is turned into a string and inserted
				// over its full length.
				for (int[] codePoints : (Set<int[]>) emojis)
				{
					int len = codePoints.length;
					String emojiStr = new String(codePoints, 0 /*offset*/, len /*count*/);
					LiteralMatcher emoji = new LiteralMatcher(emojiStr,
						(byte) 0);
					keys.insert(emojiStr, 0, emojiStr.length(), 1, true, emoji);
				}
			}
			processor.keys = keys;
		}

		{
			EmojiCompatHolder compat = processor.compat;
			ArrayList list = new ArrayList();
			((ReadWriteLock) compat.lock).writeLock().lock();
			try
			{
				compat.loadState = 1;
				// The copy and clear happen under the same write lock as setting loadState, so the
				// copied list matches the new state. Dispatch happens after the lock is released.
				list.addAll(compat.pendingCallbacks);
				compat.pendingCallbacks.clear();
			}
			finally
			{
				((ReadWriteLock) compat.lock).writeLock().unlock();
			}
			Handler handler = compat.mainHandler;
			byte state = compat.loadState;
			handler.post(new CallbackDispatcher(list, state, null));
		}
	}
}
