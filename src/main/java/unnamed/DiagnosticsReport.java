/*
 * Formats work records into a text table with one header row and one row per record, looking up
 * each record's job id, unique names and tags in three separate stores.
 */
package unnamed;

import java.util.List;

public abstract class DiagnosticsReport
{

	public static final String TAG = LogSink.tag("DiagnosticsWrkr");


	/**
	 * Builds a tab-separated table describing the given work records.
	 * @return A report to be logged or stored
	 */
	public static final String buildDiagnostics(TagHolder nameHolder, ComponentHolder tagHolder, ControllerHolder jobHolder, List workRecords)
	{
		// The header starts with a newline, and so does each row, so every row sits on its own
		// line. Each row also ends with a tab, like the header.
		StringBuilder sb = new StringBuilder("\n Id \t Class Name\t Job Id\t State\t Unique Name\t Tags\t");
		for (WorkRecord workRecord : (List<WorkRecord>) workRecords)
		{
			Mange workPageInfo = ReaderUtils.createPageInfo(workRecord);
			String id = workRecord.id;
			JobRecord jobRecord = (JobRecord) BundleUtils.query(jobHolder.database, true, false, new JobRecordQuery(workPageInfo.workId, workPageInfo.index, (byte)0));
			// A record with no job prints "null" in the Job Id column, because string
			// concatenation turns a null Integer into that text.
			Integer jobId = jobRecord != null ? Integer.valueOf(jobRecord.jobId) : null;
			String uniqueNames = ListUtils.join((List) BundleUtils.query(nameHolder.database, true, false, new StringQuery(id, (byte)5)), ",", null, null, null, 62);
			String tags = ListUtils.join((List) BundleUtils.query(tagHolder.database, true, false, new StringQuery(id, (byte)18)), ",", null, null, null, 62);
			sb.append(
					"\n" + id +
					"\t " + workRecord.className +
					"\t " + jobId +
					"\t " + workRecord.state.name() +
					"\t " + uniqueNames +
					"\t " + tags +
					"\t");
		}
		return sb.toString();
	}


}
