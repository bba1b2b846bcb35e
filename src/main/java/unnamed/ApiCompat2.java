/*
 * Static helpers that call two platform methods: one sets a trace tag on a job builder, the other
 * queries a picture-in-picture UI state without returning the result.
 */
package unnamed;

import android.app.PictureInPictureUiState;
import android.app.job.JobInfo;

public abstract class ApiCompat2
{
    public static void applyTraceTag(JobInfo.Builder builder, String traceTag)
    {
        builder.setTraceTag(traceTag);
    }

    public static void queryPipTransition(PictureInPictureUiState pictureInPictureUiState)
    {
        pictureInPictureUiState.isTransitioningToPip();
    }
}
