package unnamed;

import java.util.LinkedHashMap;

/**
 * The app's built-in text templates by name. EULA_CONTENT is the HTML licence agreement that the
 * EULA screen shows; its {companyName}, {companyEmail} and {companyWebsite} placeholders are filled
 * by the callers.
 */
public final class Assets {
    public static final Assets contents = new Assets();

    public final LinkedHashMap<String, String> texts = new LinkedHashMap<>();

    private Assets() {
        texts.put("EULA_CONTENT",
                "<h3>End-user licence agreement</h3>"
                + "<p>This app is licensed to you by {companyName}, not sold. You may install and use it"
                + " on devices that you own or control, to read and manage your own e-books.</p>"
                + "<p>You may not rent, lend, sell or redistribute the app, nor decompile it except where"
                + " the law allows.</p>"
                + "<p>The app is provided as it is, without warranty of any kind. {companyName} is not liable"
                + " for any loss of data or other damage that comes from using it.</p>"
                + "<p>Third-party software in the app is covered by its own licences, listed in the about box.</p>"
                + "<p>Questions: {companyEmail}, {companyWebsite}</p>"
                + "<p>Choose OK to accept this agreement, or Cancel to close the app.</p>");
    }

    public String get(String name) {
        return texts.get(name);
    }

    public String read(String name) {
        return get(name);
    }
}
