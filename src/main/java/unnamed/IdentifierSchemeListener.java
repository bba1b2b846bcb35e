/*
 * Handles one OPF identifier element during SAX parsing and decides what, if anything, goes into
 * the bundle under "identifier". start stores the element's opf:scheme attribute in the shared
 * scheme field, so it must run before end for the same element. end trims and lowercases the
 * scheme and skips the element when that value is in OpfMetadataReader.knownSchemes. Otherwise it
 * trims the text and the raw scheme and joins them with EpubMetadata.makeIdentifier.
 */
package unnamed;

import android.os.Bundle;
import android.sax.TextElementListener;

import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

public final class IdentifierSchemeListener implements TextElementListener
{
	public final Bundle bundle;
	public String scheme;

	/**
	 * owner is not stored; only the bundle is kept.
	 */
	public IdentifierSchemeListener(OpfMetadataReader owner,
	                                Bundle bundle)
	{
		super();

		this.bundle = bundle;
	}

	@Override
	public final void end(String str)
	{
		str.getClass();

		List<String> known = OpfMetadataReader.knownSchemes;

		String origScheme = scheme;
		String identifier = null;
		String value;
		if (origScheme != null)
		{
			// Trim characters up to ' ' from both ends.
			int end = origScheme.length() - 1;
			int idx = 0;
			boolean done = false;

			while (idx <= end)
			{
				// done switches the loop from scanning forward for the first char above ' ' to
				// scanning backward for the last one. For " ISBN " it ends with idx 1 and end 4.
				boolean isWhitespace = origScheme.charAt(done ? end : idx) <= ' ';

				if (!done)
				{
					if (!isWhitespace)
					{
						done = true;
					}
					else
					{
						++idx;
					}
				}
				else if (!isWhitespace)
				{
					break;
				}
				else
				{
					--end;
				}
			}

			// Lowercased with Locale.ROOT so the known-scheme lookup does not depend on the device
			// locale.
			value = StringUtils2.slice(end, 1, idx, origScheme).toLowerCase(Locale.ROOT);
			value.getClass();
		}
		else
		{
			value = null;
		}

		// Identifiers whose scheme is in the list are not added.
		if (!ListUtils.contains(known, value))
		{
			// The scheme is read again and trimmed below without lowercasing, because the stored
			// identifier keeps the scheme's own case.
			String rawScheme = this.scheme;

			int end = str.length() - 1;
			int start = 0;
			boolean done = false;
			while (start <= end)
			{
				boolean isWhitespace = str.charAt(done ? end : start) <= ' ';
				if (!done)
				{
					if (!isWhitespace)
					{
						done = true;
					}
					else
					{
						++start;
					}
				}
				else if (!isWhitespace)
				{
					break;
				}
				else
				{
					--end;
				}
			}

			// If the text is empty after trimming, identifier stays null, and the entry is still
			// added below with that null value.
			if (str.subSequence(start, end + 1).toString().length() > 0)
			{
				end = str.length() - 1;
				start = 0;
				done = false;
				while (start <= end)
				{
					boolean isWhitespace = str.charAt(done ? end : start) <= ' ';
					if (!done)
					{
						if (!isWhitespace)
						{
							done = true;
						}
						else
						{
							++start;
						}
					}
					else if (!isWhitespace)
					{
						break;
					}
					else
					{
						--end;
					}
				}

				String id = StringUtils2.slice(end, 1, start, str);

				if (rawScheme != null)
				{
					end = rawScheme.length() - 1;
					start = 0;
					done = false;
					while (start <= end)
					{
						boolean isWhitespace = rawScheme.charAt(done ? end : start) <= ' ';
						if (!done)
						{
							if (!isWhitespace)
							{
								done = true;
							}
							else
							{
								++start;
							}
						}
						else if (!isWhitespace)
						{
							break;
						}
						else
						{
							--end;
						}
					}

					identifier = StringUtils2.slice(end, 1, start, rawScheme);
				}

				// At this point identifier holds the trimmed scheme, or null when the element had
				// no scheme attribute.
				identifier = EpubMetadata.makeIdentifier(id, identifier);
			}

			OpfMetadataReader.addMetadataValue(
				this.bundle, "identifier", null, identifier, "text", true, null);
		}
	}

	@Override
	public final void start(Attributes attrs)
	{
		attrs.getClass();
		// The attribute is looked up by namespace URI and local name. When it is absent the result
		// is null, which end treats as having no scheme.
		this.scheme = attrs.getValue("http://www.idpf.org/2007/opf", "scheme");
	}
}
