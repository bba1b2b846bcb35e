/*
 * Tracks one Android service binding. onServiceConnected stores the binder's owner and, on a first
 * connect, takes a connection id from that owner's incremented connectionCount and tells the host
 * it is bound. unbind and onServiceDisconnected clear that state again. serviceHandler must be set
 * before unbind or a first connect runs, or throwUninitialized is called.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public abstract class BoundServiceConnection implements ServiceConnection
{
	public final byte type;
	public boolean bound;
	public FileLocks service;
	public LoaderState serviceHandler;
	public Integer connectionId;

	public BoundServiceConnection(int type)
	{
		super();
		this.type = (byte) type;
	}

	public abstract Intent createIntent();
	public final void attach(ComponentName name, IBinder service)
	{
		name.getClass();
		service.getClass();

		bound = true;
		// The binder must be a ServiceBinder; any other IBinder throws ClassCastException here.
		this.service = ((ServiceBinder) service).owner;
	}
	public final void detach(ComponentName name)
	{
		name.getClass();
		if (bound)
		{
			unbind();
		}
	}
	public final void unbind()
	{
		{
			LoaderState handler = serviceHandler;
			if (handler == null)
			{
				DocumentStorageUtils.throwUninitialized("mServiceHandler");
				throw null;
			}
			handler.reset();
		}
		// Cleared before the bound check, so the next onServiceConnected hands out a fresh id even
		// when nothing was bound.
		connectionId = null;
		if (bound)
		{
			LoaderState handler = serviceHandler;
			if (handler == null)
			{
				DocumentStorageUtils.throwUninitialized("mServiceHandler");
				throw null;
			}
			((ServiceHost) handler.target).getHostContext().unbindService(this);
			bound = false;
			service = null;
		}
	}
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service)
	{
		name.getClass();
		service.getClass();

		attach(name, service);

		// An id is issued only once: a reconnect while connectionId is still set keeps the old id
		// and does not call onServiceBound again.
		Integer id = this.connectionId;
		if (id == null)
		{
			this.service.getClass();

			this.connectionId = id = Integer.valueOf(
				++this.service.connectionCount);
			LoaderState handler = serviceHandler;
			if (handler == null)
			{
				DocumentStorageUtils.throwUninitialized("mServiceHandler");
				throw null;
			}
			((ServiceHost) handler.target).onServiceBound();
		}
	}
	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
		name.getClass();

		detach(name);
		// detach clears the id only when bound was true, so this line also leaves no id after an
		// unbound disconnect.
		this.connectionId = null;
	}
}
