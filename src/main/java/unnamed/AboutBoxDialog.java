/*
 * Builds an About dialog from resource ids, a description, a third-party license JSON object and a
 * build string, all held in public fields. The caller sets these fields before the dialog is
 * shown. onSaveInstanceState writes every field to the Bundle under its own name, and
 * onCreateDialog reads them back when it gets a saved state, so a recreated dialog shows the same
 * content. onCreateDialog then inflates the about-box layout inside a CustomView, stores the
 * AboutBox view on it, and pushes each field into that view in turn.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.MessageFormat;

import kpw.about.view.AboutBox;

import org.json.JSONObject;

public final class AboutBoxDialog extends BaseDialogFragment {
  public final String dialogTag;
  /**
   * iconId and applicationNameId count as set only when greater than zero; the other ids are
   * passed to the AboutBox as they are.
   */
  public int iconId;
  public int applicationNameId;
  public int companyNameId;
  public int companyLogoId;
  public int companyEmailId;
  public int companyWebsiteId;
  public int copyrightId;
  public CharSequence description;
  public JSONObject thirdPartyLicense;
  public String buildNum;

  public AboutBoxDialog() {
    this.dialogTag = "kpw.about.view.AboutBoxDialog";
  }

  @Override
  public final String getDialogTag() {
    return this.dialogTag;
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("iconId", this.iconId);
    outState.putInt("applicationNameId", this.applicationNameId);
    outState.putInt("companyNameId", this.companyNameId);
    outState.putInt("companyLogoId", this.companyLogoId);
    outState.putInt("companyEmailId", this.companyEmailId);
    outState.putInt("companyWebsiteId", this.companyWebsiteId);
    outState.putInt("copyrightId", this.copyrightId);
    outState.putCharSequence("description", this.description);
    // A Bundle has no slot for a JSONObject, so the object is stored as its string form. When the
    // field is null, String.valueOf stores the text "null", and restoring goes through
    // ReaderUtils.parseJsonObjectOrNull.
    outState.putString("thirdPartyLicense", String.valueOf(this.thirdPartyLicense));
    outState.putString("buildNum", this.buildNum);
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedState) {
    // Saved values replace whatever the fields hold, so after recreation the dialog shows the
    // state saved earlier.
    if(savedState != null) {
      this.iconId = savedState.getInt("iconId");
      this.applicationNameId = savedState.getInt("applicationNameId");
      this.companyNameId = savedState.getInt("companyNameId");
      this.companyLogoId = savedState.getInt("companyLogoId");
      this.companyEmailId = savedState.getInt("companyEmailId");
      this.companyWebsiteId = savedState.getInt("companyWebsiteId");
      this.copyrightId = savedState.getInt("copyrightId");
      this.description = savedState.getCharSequence("description");
      this.thirdPartyLicense = ReaderUtils.parseJsonObjectOrNull(savedState.getString("thirdPartyLicense"));
      this.buildNum = savedState.getString("buildNum");
    }

    HostActivity host = this.requireHostActivity();
    int theme = this.getDialogTheme(host);
    int resId = this.iconId;
    int appNameId = this.applicationNameId;
    int companyName = this.companyNameId;
    CustomView dialog = new CustomView(host, theme, 400, true);
    String title;
    String label;
    // With an application name id, the title is the about-application pattern formatted with that
    // name as argument {0}. With an id of 0 or less, the short fixed label is used instead.
    if(appNameId > 0) {
      label = MessageFormat.format(dialog.getContext().getString(kpw.ebook0.R.string.kpw_about_view_label_aboutApplication), new Object[]{dialog.getContext().getString(appNameId)});
      title = label;
    } else {
      label = dialog.getContext().getString(kpw.ebook0.R.string.kpw_about_view_label_aboutApplicationShort);
      title = label;
    }

    // The window feature must be requested before setContentView, while its drawable is set only
    // after the content view exists; that is why there are two separate icon checks around the
    // layout call.
    if(resId > 0) {
      dialog.requestWindowFeature(3);
    }

    dialog.setContentView(kpw.ebook0.R.layout.kpw_about_internal_about_box_dialog);
    if(resId > 0) {
      dialog.setFeatureDrawableResource(3, resId);
    }

    dialog.setTitle((CharSequence)title);
    View view = dialog.findViewById(kpw.ebook0.R.id.aboutBox);
    view.getClass();
    AboutBox aboutBox = (AboutBox)view;
    // The AboutBox is stored on the dialog before any of the setters below, because each setter
    // reads it back through dialog.view and stops through throwUninitialized if it is missing.
    dialog.view = aboutBox;
    aboutBox.setCompanyName(companyName);
    ((Button)dialog.findViewById(kpw.ebook0.R.id.cancelButton)).setOnClickListener(new CancelClickListener(dialog, (byte)1));
    resId = this.companyLogoId;
    aboutBox = (AboutBox)dialog.view;
    if(aboutBox == null) {
      DocumentStorageUtils.throwUninitialized("mAboutBox");
      throw null;
    }

    aboutBox.setCompanyLogo(resId);
    resId = this.companyEmailId;
    aboutBox = (AboutBox)dialog.view;
    if(aboutBox == null) {
      DocumentStorageUtils.throwUninitialized("mAboutBox");
      throw null;
    }

    aboutBox.setCompanyEmail(resId);
    resId = this.companyWebsiteId;
    aboutBox = (AboutBox)dialog.view;
    if(aboutBox == null) {
      DocumentStorageUtils.throwUninitialized("mAboutBox");
      throw null;
    }

    aboutBox.setCompanyWebsite(resId);
    resId = this.copyrightId;
    aboutBox = (AboutBox)dialog.view;
    if(aboutBox == null) {
      DocumentStorageUtils.throwUninitialized("mAboutBox");
      throw null;
    }

    aboutBox.setCopyright(resId);
    CharSequence text = this.description;
    aboutBox = (AboutBox)dialog.view;
    if(aboutBox == null) {
      DocumentStorageUtils.throwUninitialized("mAboutBox");
      throw null;
    }

    aboutBox.setDescription(text);
    JSONObject license = this.thirdPartyLicense;
    aboutBox = (AboutBox)dialog.view;
    if(aboutBox == null) {
      DocumentStorageUtils.throwUninitialized("mAboutBox");
      throw null;
    }

    // The license is assigned directly and licenseInitialized is set to true. The third-party
    // link's visibility and click listener are then set to match.
    aboutBox.thirdPartyLicense = license;
    aboutBox.licenseInitialized = true;
    view = aboutBox.findViewById(kpw.ebook0.R.id.thirdPartySoftware);
    TextView thirdPartyView = (TextView)view;
    // The third-party software link is only shown when license data is present
    if(aboutBox.thirdPartyLicense != null) {
      thirdPartyView.setVisibility(0);
      thirdPartyView.setOnClickListener(new CancelClickListener(aboutBox, (byte)0));
    } else {
      thirdPartyView.setVisibility(8);
      thirdPartyView.setOnClickListener(null);
    }

    String build = this.buildNum;
    aboutBox = (AboutBox)dialog.view;
    if(aboutBox == null) {
      DocumentStorageUtils.throwUninitialized("mAboutBox");
      throw null;
    }

    aboutBox.setBuildNum(build);
    return (Dialog)dialog;
  }
}
