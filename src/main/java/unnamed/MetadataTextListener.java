/*
 * Receives the text of one metadata element and stores it in the shared Bundle under a key chosen
 * by kind. Creator, subject, publisher and, for any other kind, language are added as values;
 * description (as html) and date are set as single values.
 */
package unnamed;

import android.os.Bundle;
import android.sax.EndTextElementListener;

public final class MetadataTextListener implements EndTextElementListener
{

	public final Bundle bundle;

	public final byte kind;


	public MetadataTextListener(OpfMetadataReader cachedInstance, Bundle cachedInstance2, byte kind)
	{
		this.kind = kind;

		this.bundle = cachedInstance2;
	}


	@Override
	public final void end(String body)
	{
		switch (this.kind)
		{
		case 0:
			{
				OpfMetadataReader.addMetadataValue(this.bundle, "creator", null, body, "text", true, null);
				break;
			}
		case 1:
			{
				// Throws NullPointerException on a null body before the value is set; date does
				// the same.
				body.getClass();
				OpfMetadataReader.setMetadataValue(this.bundle, "description", null, body, "text", false, "html", false);
				break;
			}
		case 2:
			{
				OpfMetadataReader.addMetadataValue(this.bundle, "subject", null, body, "text", true, null);
				break;
			}
		case 3:
			{
				OpfMetadataReader.addMetadataValue(this.bundle, "publisher", null, body, "text", true, null);
				break;
			}
		case 4:
			{
				body.getClass();
				OpfMetadataReader.setMetadataValue(this.bundle, "date", null, body, "text", false, "date", false);
				break;
			}
		default:
			{
				OpfMetadataReader.addMetadataValue(this.bundle, "language", null, body, "text", true, null);
			}
		}
	}


}
