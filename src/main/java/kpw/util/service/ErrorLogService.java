/*
 * FontCache subclass that adds one field, errorLog, a ResultHolder created with 0.
 */
package kpw.util.service;

import unnamed.FontCache;
import unnamed.ResultHolder;

public final class ErrorLogService extends FontCache {
   public final ResultHolder errorLog;
   
   public ErrorLogService() {
      super();
      errorLog = new ResultHolder(0);
   }
   
}
