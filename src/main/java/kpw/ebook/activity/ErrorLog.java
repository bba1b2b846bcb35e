package kpw.ebook.activity;

import java.text.MessageFormat;

import androidx.core.text.HtmlCompat;

import company.DrawableIds;
import company.StringIds;
import app.AppIds;
import kpw.about.view.AboutBox;
import kpw.util.activity.BaseActivity;
import about.LabelIds;
import about.ViewIds;

public final class ErrorLog extends BaseActivity {
    
    /**
     * Method that is called when AboutBox needs to be populated. This implementation
     * populates the AboutBox with the company details, the version and a description with links.
     */
    @Override protected void populateAboutBox() {
        AboutBox token;
        
        token = (AboutBox)findViewById(ViewIds.aboutBox);
        // When the layout holds no view with this id, findViewById returns null and nothing is
        // set.
        if(token!=null) {
            token.setCompanyName(StringIds.companyName);
            token.setCompanyLogo(DrawableIds.companyLogo);
            token.setCompanyEmail(StringIds.companyEmail);
            token.setCompanyWebsite(StringIds.companyWebsite);
            token.setCopyright(StringIds.copyright);
            // The localized version label is handed over together with the build number "57" as a
            // string.
            token.setBuildNumFormat(getString(LabelIds.version), "57");
            // MessageFormat fills the description format with the app name, then five anchors
            // joined by line breaks are appended, and the whole markup is parsed in legacy mode
            // into styled text.
            token.setDescription(HtmlCompat.fromHtml(MessageFormat.format(getString(StringIds.descriptionFormat),getString(AppIds.appName))+"<br/>"+
                                       "\t<a href=\""+getString(StringIds.firstLinkUrl)+"\">"+getString(StringIds.firstLinkTitle)+"</a><br/>"+
                                       "\t<a href=\""+getString(StringIds.secondLinkUrl)+"\">"+getString(StringIds.secondLinkTitle)+"</a><br/>"+
                                       "\t<a href=\""+getString(StringIds.thirdLinkUrl)+"\">"+getString(StringIds.thirdLinkTitle)+"</a><br/>"+
                                       "\t<a href=\""+getString(StringIds.fourthLinkUrl)+"\">"+getString(StringIds.fourthLinkTitle)+"</a><br/>"+
                                       "\t<a href=\""+getString(StringIds.fifthLinkUrl)+"\">"+getString(StringIds.fifthLinkTitle)+"</a>",
                                       HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
    }
}
