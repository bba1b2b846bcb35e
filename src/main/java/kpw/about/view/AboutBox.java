package kpw.about.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import kpw.ebook0.R;

import org.json.JSONObject;

import unnamed.BaseAttributeView;
import unnamed.BookNameValidator;
import unnamed.BundleUtils;

public final class AboutBox extends BaseAttributeView {
    public static final int DEFAULT_VALUE;
    /**
     * Resource ids for the logo drawable and the text rows; a value of 0 or less leaves the
     * matching row hidden.
     */
    public int companyLogoRes;
    public int companyNameRes;
    public int companyEmailRes;
    public int companyWebsiteRes;
    public int copyrightRes;
    public boolean licenseInitialized;
    /**
     * Shown as given in the description row; null hides the row.
     */
    public CharSequence description;
    public JSONObject thirdPartyLicense;
    /**
     * Build text that is already formatted; null hides the whole build info row.
     */
    public String buildNum;
    static {
        DEFAULT_VALUE = 0;
    }
    public AboutBox(Context context) {
        this(context, null);
    }
    public AboutBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;

        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.kpw_about_internal_about_box, this, true);

        // Every bind uses the field's current value, and a resource of 0 or null text hides that
        // row.
        updateCompanyLogo();
        // Link masks: 0 adds no links, 2 is Linkify.EMAIL_ADDRESSES and 1 is Linkify.WEB_URLS. The
        // setters pass the same masks, so later changes keep the same link style.
        bindTextResource(R.id.companyName, companyNameRes, 0);
        bindTextResource(R.id.companyEmail, companyEmailRes, 2);
        bindTextResource(R.id.companyWebsite, companyWebsiteRes, 1);
        // The description gets no Linkify mask but uses LinkMovementMethod, so link spans already
        // in the CharSequence respond to taps.
        bindText(R.id.description, 0, description).setMovementMethod(LinkMovementMethod.getInstance());
        bindTextResource(R.id.copyright, copyrightRes, 0);
        updateBuildInfo();

    }
    public final void updateBuildInfo() {
        // Hides the build info row when there is no build number.
        ((TextView) findViewById(R.id.buildNum)).setText(buildNum);
        ((LinearLayout) findViewById(R.id.buildInfo)).setVisibility(buildNum != null ? VISIBLE : GONE);
    }
    public final void updateCompanyLogo() {
        ImageView view = findViewById(R.id.companyLogo);
        // Only positive ids load a drawable; 0 clears any previous image as well as hiding the
        // view, so no old logo stays behind.
        if (companyLogoRes > 0) {
            view.setImageDrawable(BundleUtils.getDrawable(getContext(), companyLogoRes));
            view.setVisibility(VISIBLE);
        } else {
            view.setImageDrawable(null);
            view.setVisibility(GONE);
        }
    }
    /**
     * Shared by all text rows, and returns the TextView so callers can add a movement method. Text
     * is set as SPANNABLE so Linkify can add URL spans, and links are added only for a positive
     * mask. Null text clears the view and collapses it with GONE.
     */
    public final TextView bindText(int viewId, int linkMask, CharSequence text) {
        TextView view = findViewById(viewId);
        if (text != null) {
            view.setText(text, TextView.BufferType.SPANNABLE);
            if (linkMask > 0) {
                Linkify.addLinks(view, linkMask);
            }
            view.setVisibility(VISIBLE);
        } else {
            view.setText(null);
            view.setVisibility(GONE);
        }
        return view;
    }
    public final void bindTextResource(int viewId, int stringRes, int linkMask) {
        bindText(viewId, linkMask, stringRes > 0 ? getContext().getString(stringRes) : null);
    }
    /**
     * Sets a message string for the build number.
     * @param format Format string for the message.
     * @param args Format arguments.
     */
    public final void setBuildNumFormat(String format, String... args) {
        // The varargs array is copied before it is passed on, and the result goes through
        // setBuildNum, so a null result hides the build row.
        setBuildNum(BookNameValidator.format(getContext(), format, Arrays.copyOf(args, args.length)));
    }
    public final void setBuildNum(String buildNum) {
        this.buildNum = buildNum;
        updateBuildInfo();
    }
    public final void setCompanyEmail(int companyEmailRes) {
        this.companyEmailRes = companyEmailRes;
        bindTextResource(R.id.companyEmail, companyEmailRes, 2);
    }
    public final void setCompanyLogo(int companyLogoRes) {
        this.companyLogoRes = companyLogoRes;
        updateCompanyLogo();
    }
    public final void setCompanyName(int companyNameRes) {
        this.companyNameRes = companyNameRes;
        bindTextResource(R.id.companyName, companyNameRes, 0);
    }
    public final void setCompanyWebsite(int companyWebsiteRes) {
        this.companyWebsiteRes = companyWebsiteRes;
        bindTextResource(R.id.companyWebsite, companyWebsiteRes, 1);
    }
    public final void setCopyright(int copyrightRes) {
        this.copyrightRes = copyrightRes;
        bindTextResource(R.id.copyright, copyrightRes, 0);
    }
    public final void setDescription(CharSequence description) {
        this.description = description;
        bindText(R.id.description, 0, description).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
