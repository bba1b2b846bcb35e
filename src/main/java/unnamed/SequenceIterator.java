/*
 * An iterator fed by a suspended producer through the subscriber continuation. States: 0 needs the
 * producer resumed, 1 reads from the current sub-iterator, 2 means that iterator has an element
 * ready, 3 holds one nextValue, 4 is finished once resumeWith runs, and 5 marks the producer as
 * running.
 */
package unnamed;
import kotlin.Unit;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SequenceIterator implements Iterator, Completion, KMappedMarker
{

	public Object nextValue;

	public Completion subscriber;

	public Iterator iterator;

	public byte state;


	@Override
	public final CoroutineContext getContext()
	{
		return EmptyContext.INSTANCE;
	}


	@Override
	public final void resumeWith(Object result)
	{
		ColourUtils.checkResult(result);
		this.state = 4;
	}

	@Override
	public final boolean hasNext()
	{
		for (;;)
		{
			byte state = this.state;
			if (state != 0)
			{
				if (state != 1)
				{
					if (state != 2 && state != 3)
					{
						if (state != 4)
							throw this.stateException();
						return false;
					}
					return true;
				}
				Iterator iterator = this.iterator;
				//noinspection ConstantConditions
				if (iterator.hasNext())
				{
					this.state = 2;
					return true;
				}
				// An exhausted sub-iterator is dropped, and the loop goes on to resume the
				// producer.
				this.iterator = null;
			}
			// State 5 is set before resuming. If the producer throws, it stays 5, and later calls
			// report "Iterator has failed."
			this.state = 5;
			Completion subscriber = this.subscriber;
			subscriber.getClass();
			this.subscriber = null;
			subscriber.resumeWith(Unit.INSTANCE);
		}
	}


	@Override
	public final Object next()
	{
		byte state = this.state;
		if (state == 0 || state == 1)
		{
			if (!this.hasNext())
				throw new NoSuchElementException();
			// hasNext has moved the state to 2 or 3, so the recursive call takes that branch.
			return this.next();
		}
		if (state != 2)
		{
			if (state != 3)
				throw this.stateException();
			this.state = 0;
			Object result = this.nextValue;
			this.nextValue = null;
			return result;
		}
		this.state = 1;
		Iterator iterator = this.iterator;
		//noinspection ConstantConditions
		return iterator.next();
	}


	@Override
	public final void remove()
	{
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	public final RuntimeException stateException()
	{
		byte state = this.state;
		RuntimeException runtimeException = state != 4 ? (state != 5
				? new IllegalStateException("Unexpected state of the iterator: " + this.state)
				: new IllegalStateException("Iterator has failed."))
				: new NoSuchElementException();
		return runtimeException;
	}


}
