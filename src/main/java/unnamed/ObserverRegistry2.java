/*
 * Keeps a list of observers for each string key, all under one fair lock, and notifies them by
 * posting a DelayedPost for each observer to the main handler. Adding, removing and notifying each
 * hold the lock while they touch the map and its lists. The posted work runs later on the main
 * thread, after the lock has been released.
 */
package unnamed;

import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class ObserverRegistry2 {
   public static final ObserverRegistry2 INSTANCE = new ObserverRegistry2();
   public final ReentrantLock lock = new ReentrantLock(true);
   /**
    * Maps each key to its observer list, in insertion order; a list is created on the first add
    * for its key and dropped once it is empty.
    */
   public final LinkedHashMap observers = new LinkedHashMap();

   public static void notifyObservers(ObserverRegistry2 registry, String key, Bundle extras, int defaults) {
      // bit 2 of the mask means no extras were passed
      if((defaults & 2) != 0) {
         extras = null;
      }

      registry.getClass();
      ReentrantLock lock = registry.lock;
      lock.lock();

      try {
         List list = (List)registry.observers.get(key);
         if(list != null) {
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
               TaggedValue observer = (TaggedValue)iterator.next();
               // Each post carries the key as its token and is due at once, so the observers run
               // on the main thread in list order.
               TextCleaner.mainHandler.postAtTime(new DelayedPost(observer, key, extras, (byte)4), key, SystemClock.uptimeMillis());
            }
         }
      } finally {
         lock.unlock();
      }
   }

   public final void addObserver(TaggedValue observer, String key) {
      observer.getClass();
      ReentrantLock lock = this.lock;
      lock.lock();

      try {
         LinkedHashMap observers = this.observers;
         List list = (List)observers.get(key);
         if(list == null) {
            list = new ArrayList();
            observers.put(key, list);
         }

         // Adding an observer that equals one already listed for this key does nothing.
         if(!list.contains(observer)) {
            list.add(observer);
         }
      } finally {
         lock.unlock();
      }
   }

   public final void removeObserver(TaggedValue observer) {
      LinkedHashMap observers = this.observers;
      observer.getClass();
      ReentrantLock lock = this.lock;
      lock.lock();

      try {
         Collection keys = observers.keySet();
         // The keys are copied into an array first, so entries can be removed from the map inside
         // the loop without disturbing its iteration.
         Object[] keyArray = keys.toArray(new String[0]);

         for(String key : (String[])keyArray) {
            List list = (List)observers.get(key);
            if(list != null) {
               list.remove(observer);
            }

            // Any key whose list is empty is dropped here, not only the keys that held this
            // observer.
            if(list == null || list.isEmpty()) {
               observers.remove(key);
            }
         }
      } finally {
         lock.unlock();
      }

   }

   @Override
   public final String toString() {
      return "mObservers: " + this.observers;
   }
}
