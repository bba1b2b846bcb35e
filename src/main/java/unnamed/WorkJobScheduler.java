/*
 * Returns a JobScheduler scoped to the namespace that androidx.work uses for its system jobs.
 */
package unnamed;

import android.app.job.JobScheduler;

public abstract class WorkJobScheduler {
	public static JobScheduler forWorkNamespace(JobScheduler jobScheduler) {
		return jobScheduler.forNamespace("androidx.work.systemjobscheduler");
	}
}
