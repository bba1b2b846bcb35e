package kpw.util.workmanager;

import unnamed.BundleUtils;

import android.content.Context;
import android.os.Bundle;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Map;
import java.util.Objects;

/**
 * An abstract class containing base information on how sync data is to be handled.
 * It is designed in a way that generic input data is provided for the work tasks.
 */
abstract public class SyncWorkManager {
	/**
	 * A holder api used for retrieving the {@link SyncWorkManager} that is in charge of the worker task implementing the api.
	 */
	public static interface ManagerHolder {
		/**
		 * Method that returns the {@link SyncWorkManager} implementation in charge of the worker task.
		 * @return {@link SyncWorkManager}
		 */
		public SyncWorkManager getManager();
	}

	/**
	 * {@link Worker} that hands its input data, converted to a {@link Bundle}, to the controller of its {@link SyncWorkManager}.
	 */
	abstract public static class ScheduleOneTimeSyncWorker extends Worker implements ManagerHolder {
		/**
		 * Constructor of the task.
		 * @param context see {@link Worker#Worker(Context,WorkerParameters)}
		 * @param workerParameters see {@link Worker#Worker(Context,WorkerParameters)}
		 */
		public ScheduleOneTimeSyncWorker(Context context,WorkerParameters workerParameters) {
			super(context,workerParameters);
		}
		/** {@inheritDoc} */
		@Override public ListenableWorker.Result doWork() {
			// toBundle returns null for empty input, or input holding only unsupported types, so
			// onScheduledUpdate must cope with a null bundle. Keys added by buildData, such as
			// workerInstance, arrive in the bundle too.
			return getManager().mController.onScheduledUpdate(SyncWorkManager.Companion.toBundle(getInputData()),this);
		}
	}
	
	
    /**
     * {@link Worker} that asks the controller of its {@link SyncWorkManager} to handle a recurring sync.
     * @see ScheduleOneTimeSyncWorker
     */
    abstract public static class ScheduleRecurringSyncWorker extends Worker implements ManagerHolder {
        /**
         * Constructor of the worker task.
         * @param context see {@link Worker#Worker(Context,WorkerParameters)}
         * @param workerParameters see {@link Worker#Worker(Context,WorkerParameters)}
         */
        public ScheduleRecurringSyncWorker(Context context,WorkerParameters workerParameters) {
            super(context,workerParameters);
        }
        /** {@inheritDoc}  */
        @Override public ListenableWorker.Result doWork(){
            // No input data is read here; the controller receives only the worker.
            return getManager().mController.onScheduledSyncWorkRequest(this);
        }
    }


    /**
     * The implementation of the {@link Worker} that performs the update of a directory.
     * The input data must contain the directory path under the key <code>directoryPath</code>.
     */
    abstract public static class SyncWorker extends Worker implements ManagerHolder {
        /**
         * Simple constructor
         * @param context see {@link Worker#Worker(Context,WorkerParameters)}
         * @param workerParameters see {@link Worker#Worker(Context,WorkerParameters)}
         */
        public SyncWorker(Context context,WorkerParameters workerParameters) {
            super(context,workerParameters);
        }
        /** {@inheritDoc} */
        @Override public ListenableWorker.Result doWork() {
            Data token;
            SyncWorkManager manager;

            token = getInputData();
            // A missing or null directoryPath throws NullPointerException before the controller is
            // called. Data from createData never carries this key, so it cannot drive this worker.
            String folderPath = Objects.requireNonNull(token.getString("directoryPath"));
            manager = getManager();
            return manager.mController.onUpdate(folderPath,token,manager.mInterval,this);
        }
    }
    
	/**
	 * Interface housing the methods needed to take action with the workers of a {@link SyncWorkManager}.
	 */
	public static interface SyncController {

		/**
		 * Called when the directory at the specified path is to be updated.
		 * @param folderPath the folder path as an absolute directory location that is to be updated.
		 * @param data the input data of the worker.
		 * @param interval the sync interval of the {@link SyncWorkManager}.
		 * @param worker the worker that has triggered this call.
		 * @return the result of the work.
		 */
		ListenableWorker.Result onUpdate(String folderPath,Data data,long interval,SyncWorker worker);
		
		/**
		 * Called when a recurring sync is to be scheduled.
		 * @param worker the worker that has triggered this call.
		 * @return the result of the work.
		 */
		ListenableWorker.Result onScheduledSyncWorkRequest(ScheduleRecurringSyncWorker worker);
		
		/**
		 * Called when a single sync is to be scheduled.
		 * @param data the input data of the worker as a {@link Bundle}. May be <code>null</code>.
		 * @param worker the worker that has triggered this call.
		 * @return the result of the work.
		 */
		ListenableWorker.Result onScheduledUpdate(Bundle data,ScheduleOneTimeSyncWorker worker);
	}
	
	/**
	 * Companion variable member that simply houses a {@link BundleDataConverter} reference that can process {@link Data} and {@link Bundle} instances without
	 * hassle.
	 */
	public static final BundleDataConverter Companion = new BundleDataConverter();

	/** Controller that the workers of this manager report to. */
	private SyncController mController;

	/** Interval handed to the controller by {@link SyncWorker}. */
	private long mInterval;

	/**
	 * @param controller the controller that the workers of this manager report to.
	 * @param interval the sync interval handed to the controller by {@link SyncWorker}.
	 */
	protected SyncWorkManager(SyncController controller,long interval) {
		mController = controller;
		mInterval = interval;
	}

    /**
     * Converter between {@link Bundle} and {@link Data}.
     */
	public static final class BundleDataConverter {
		
		/**
		 * Private so that Companion stays the only instance.
		 */
		private BundleDataConverter() {
			super();
		}
		
		/**
		 * Method that builds the {@link Data} object without a directory path.
		 * @param data {@link Bundle} that is to be used to retrieve available data. May be <code>null</code>.
		 * @param workerInstance the worker instance key. May be <code>null</code>.
		 * @return {@link Data}
		 */
		public final Data createData(Bundle data,Long workerInstance) {
			return buildData(data,null,workerInstance);
		}
		   /**
		    * Method that builds generic data. Values of the following types are copied:
		    *  <ul>
		    *     <li>{@link String}</li>
		    *     <li>{@link Long}</li>
		    *     <li>{@link Integer}</li>
		    *     <li>{@link Boolean}</li>
		    *     <li>{@code float[]}</li>
		    *  </ul>
		    *  @param data The {@link Bundle} reference from which you get your data to build the class. May be <code>null</code>.
		    *  @param directoryPath the absolute path to the folder to update. If set to null then no information is saved to {@link Data}.
		    *  @param workerInstance the worker instance key. If set to null then no information is saved to {@link Data}.
		    *  @return generating Data instance.
		    */
		   public final Data buildData(Bundle data,String directoryPath,Long workerInstance) {
			  Data.Builder sample;
			  Data result;

			  sample=new Data.Builder();
			  // A null bundle yields Data holding only the path and instance entries passed in.
			  if(data!=null) for(String key : data.keySet()) {
				  Objects.requireNonNull(key);
				  Object value;
				  // Values of other types, and null values, fail every instanceof check and are
				  // dropped. For example, {title="a", size=3L, ratio=2.5d} keeps title and size
				  // only.
				  value = BundleUtils.getSerializable(data,key);
				  if(value instanceof String) {
					  sample.putString(key,(String)value);
				  }else if(value instanceof Long) {
					  sample.putLong(key,(Long)value);
				  }else if(value instanceof Integer) {
					  sample.putInt(key,(Integer)value);
				  }else if(value instanceof Boolean) {
					  sample.putBoolean(key,(Boolean)value);
				  }else if(value instanceof float[]) {
					  sample.putFloatArray(key,(float[])value);
				  }
			  }
			  // Written after the bundle copy, so these replace any directoryPath or
			  // workerInstance key taken from the bundle.
			  if(directoryPath!=null)
				sample.putString("directoryPath",directoryPath);
			  if(workerInstance!=null) sample.putLong("workerInstance",workerInstance);
			  // build throws IllegalStateException when the serialized data exceeds
			  // Data.MAX_DATA_BYTES, so large strings or float arrays can fail here.
			  result = sample.build();
			  return result;
		   }
		   /**
		   * Method that extracts the data that is available at defined key values from {@link Data}.
		   * Note: Currently only data of type {@link String},{@link Integer},{@link Long},{@link Boolean} and {@code float[]} types are supported. If any other type is found then
		   * that value is ignored.
		   * @param data the {@link Data} that is to be processed. May be <code>null</code>.
		   * @return {@link Bundle}, or <code>null</code> if no value was copied.
		   */
		  public final Bundle toBundle(Data data) {
			   Bundle result;
			   // A null Data is treated like an empty one.
			   Map<String,Object> buffer = data!=null?data.getKeyValueMap():null;
			   
			   result = new Bundle();
			   if(buffer!=null) for(String key : buffer.keySet()) {
				   Object value;
				   value=buffer.get(key);
				   if(value instanceof String) {
					   result.putString(key,(String)value);
				   }else if(value instanceof Long) {
					   result.putLong(key,(Long)value);
				   }else if(value instanceof Integer) {
					   result.putInt(key,(Integer)value);
				   }else if(value instanceof Boolean) {
					   result.putBoolean(key,(Boolean)value);
				   }else if(value instanceof float[]) {
					   result.putFloatArray(key,(float[])value);
				   }
			   }
			   // Null instead of an empty Bundle, so callers must check for null. This covers both
			   // empty input and input holding only unsupported types such as double or byte
			   // values.
			   return result.isEmpty()?null:result;
		   }
    }
}
