/*
 * WebResourceResponse subclass built from a MIME type, encoding and data stream, adding nothing.
 */
package unnamed;

import android.webkit.WebResourceResponse;

import java.io.InputStream;

public final class WebResponse extends WebResourceResponse {

  public WebResponse(String mimeType, String encoding, InputStream data) {
    super(mimeType, encoding, data);
  }
}
