package unnamed;

import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;
import java.util.Objects;

import kpw.ebook.activity.EBookTocList;
import kpw.ebook0.R;
import kpw.util.view.BreadcrumbBar;
import kpw.util.view.NumberPicker;

/**
 * One click handler shared by many dialogs and views. actionType picks the branch. target and
 * argument must have the types that branch casts to, or onClick throws ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {
    // selects which target/argument pair this listener acts on
    public final byte actionType;
    public final Object target;
    public final Object argument;

    public ActionClickListener(Object target, Object argument, byte actionType) {
        this.actionType = actionType;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Values 0 to 13 each have a case. Every other value, negatives included, falls to the
        // scheme entry branch at the end.
        switch (actionType) {
            case 0:
                FolderNameDialog tmp9 = (FolderNameDialog) this.target;
                String tag7 = (String) this.argument;
                // Without a callback the click does nothing and the dialog stays open.
                if (tmp9.mListener != null) {
                    String string3 = tmp9.getFolderNameField().getText().toString();
                    // trim characters up to ' ' from both ends
                    int folderEnd = string3.length() - 1;
                    int folderStart = 0;
                    boolean folderStartFound = false;
                    while (folderStart <= folderEnd) {
                        boolean blank = string3.charAt(!folderStartFound ? folderStart : folderEnd) <= ' ';
                        if (!folderStartFound) {
                            if (!blank) {
                                folderStartFound = true;
                            } else {
                                folderStart++;
                            }
                        } else {
                            if (!blank) {
                                break;
                            }
                            folderEnd--;
                        }
                    }
                    // After the loop, folderStart is the first non-blank index and folderEnd the
                    // last. Empty or all-blank text leaves folderStart equal to folderEnd + 1.
                    String folderName = StringUtils2.slice(folderEnd, 1, folderStart, string3);
                    PathListener pathListener = tmp9.mListener;
                    int validationError = pathListener.findPathIndex(tag7, folderName);
                    // findPathIndex returns zero or less for an acceptable name, and otherwise a
                    // string resource id. On an error the message goes on the field and the dialog
                    // stays open.
                    if (validationError <= 0) {
                        PathListener pathListener2 = tmp9.mListener;
                        pathListener2.onPathSelected(tag7, folderName);
                        tmp9.dismiss();
                        return;
                    } else {
                        tmp9.getFolderNameField().setError(tmp9.getContext().getString(validationError));
                        return;
                    }
                }
                return;
            case 1:
                BreadcrumbBar breadcrumbBar = (BreadcrumbBar) this.target;
                NamedAction namedAction = (NamedAction) this.argument;
                breadcrumbBar.popToAction(namedAction);
                return;
            case 2:
                DurationPickerDialogImpl tmp8 = (DurationPickerDialogImpl) this.target;
                String tag6 = (String) this.argument;
                // Clicks before the dialog is ready are ignored. Once it is ready, the dialog
                // dismisses even when no callback is set.
                if (tmp8.ready) {
                    ProgressCallback progressCallback = tmp8.callback;
                    if (progressCallback != null) {
                        // The tag comes first and the value second here.
                        progressCallback.onProgress(tag6, tmp8.getNumberPicker().getMValue());
                    }
                    tmp8.dismiss();
                    return;
                }
                return;
            case 3:
                EBookTocList tmp3 = (EBookTocList) this.target;
                Bundle parentBundle = (Bundle) this.argument;
                tmp3.showSubContents(parentBundle);
                return;
            case 4:
                IdentifierDialog2 tmp2 = (IdentifierDialog2) this.target;
                String tag2 = (String) this.argument;
                String string = tmp2.getSchemeChoice().getStringValue();
                // trim characters up to ' ' from both ends
                int schemeEnd = string.length() - 1;
                int schemeStart = 0;
                boolean schemeStartFound = false;
                while (schemeStart <= schemeEnd) {
                    boolean blank = string.charAt(!schemeStartFound ? schemeStart : schemeEnd) <= ' ';
                    if (!schemeStartFound) {
                        if (!blank) {
                            schemeStartFound = true;
                        } else {
                            schemeStart++;
                        }
                    } else {
                        if (!blank) {
                            break;
                        }
                        schemeEnd--;
                    }
                }
                // Lowercasing with Locale.ROOT keeps the check independent of the device language.
                String scheme = StringUtils2.slice(schemeEnd, 1, schemeStart, string).toLowerCase(Locale.ROOT);
                int messageId;
                // A colon is rejected, and "calibre" and "uuid" are refused in any letter case. -1
                // means no error.
                if (StringUtils.contains(scheme, ":")) {
                    messageId = R.string.kpw_ebook_dialog_message_invalidChar;
                } else if (!"calibre".equals(scheme) && !"uuid".equals(scheme)) {
                    messageId = -1;
                } else {
                    messageId = R.string.kpw_ebook_dialog_message_invalidScheme;
                }
                if (messageId <= 0) {
                    String valueText = tmp2.getIdentifierEntry().getText().toString();
                    // trim characters up to ' ' from both ends
                    int valueEnd = valueText.length() - 1;
                    int valueStart = 0;
                    boolean valueStartFound = false;
                    while (valueStart <= valueEnd) {
                        boolean blank = valueText.charAt(!valueStartFound ? valueStart : valueEnd) <= ' ';
                        if (!valueStartFound) {
                            if (!blank) {
                                valueStartFound = true;
                            } else {
                                valueStart++;
                            }
                        } else {
                            if (!blank) {
                                break;
                            }
                            valueEnd--;
                        }
                    }
                    String value = StringUtils2.slice(valueEnd, 1, valueStart, valueText);
                    // The scheme is read and trimmed again for the identifier, so the composed
                    // value keeps the letter case the user typed. The lowercase copy serves only
                    // the check above.
                    String rawScheme = tmp2.getSchemeChoice().getStringValue();
                    // trim characters up to ' ' from both ends
                    int rawSchemeEnd = rawScheme.length() - 1;
                    int rawSchemeStart = 0;
                    boolean rawSchemeStartFound = false;
                    while (rawSchemeStart <= rawSchemeEnd) {
                        boolean blank = rawScheme.charAt(!rawSchemeStartFound ? rawSchemeStart : rawSchemeEnd) <= ' ';
                        if (!rawSchemeStartFound) {
                            if (!blank) {
                                rawSchemeStartFound = true;
                            } else {
                                rawSchemeStart++;
                            }
                        } else {
                            if (!blank) {
                                break;
                            }
                            rawSchemeEnd--;
                        }
                    }
                    // The end is rawSchemeEnd + 1 because the loop leaves rawSchemeEnd on the last
                    // non-blank index, inclusive.
                    String identifier = EpubMetadata.makeIdentifier(value, rawScheme.subSequence(rawSchemeStart, rawSchemeEnd + 1).toString());
                    EditIdentifierHost identifierListener = tmp2.controller;
                    if (identifierListener != null) {
                        identifierListener.onIdentifierEdited(tag2, identifier);
                    }
                    tmp2.dismiss();
                    return;
                }
                // On an invalid scheme the error is shown on the scheme field and the dialog stays
                // open. Unlike most branches, this one has no ready check.
                Resources resources = tmp2.getContext().getResources();
                tmp2.getSchemeChoice().setError(resources.getString(messageId));
                return;
            case 5:
                LongTextDialog tmp = (LongTextDialog) this.target;
                String tag = (String) this.argument;
                if (tmp.ready) {
                    LongTextCallback listener = tmp.callback;
                    if (listener != null) {
                        EditText longText = tmp.messageView;
                        if (longText == null) {
                            // A missing text field is reported by its field name, and this branch
                            // never continues past it.
                            DocumentStorageUtils.throwUninitialized("mLongText");
                            throw null;
                        }
                        String text = longText.getText().toString();
                        // trim characters up to ' ' from both ends
                        int textEnd = text.length() - 1;
                        int textStart = 0;
                        boolean textStartFound = false;
                        while (textStart <= textEnd) {
                            boolean blank = text.charAt(!textStartFound ? textStart : textEnd) <= ' ';
                            if (!textStartFound) {
                                if (!blank) {
                                    textStartFound = true;
                                } else {
                                    textStart++;
                                }
                            } else {
                                if (!blank) {
                                    break;
                                }
                                textEnd--;
                            }
                        }
                        // The listener gets only the trimmed range of the text.
                        listener.onTextEntered(tag, StringUtils2.slice(textEnd, 1, textStart, text));
                    }
                    tmp.dismiss();
                    return;
                }
                return;
            case 6:
                ExportDialog tmp4 = (ExportDialog) this.target;
                String tag3 = (String) this.argument;
                if (tmp4.ready) {
                    ExportDialogHost exportDialogHost = tmp4.host;
                    if (exportDialogHost != null) {
                        // The five option states are passed in option1 to option5 order, and the
                        // host's parameters must follow that order.
                        exportDialogHost.requestSync(tag3, tmp4.bookId, tmp4.getOption1().isChecked(), tmp4.getOption2().isChecked(), tmp4.getOption3().isChecked(), tmp4.getOption4().isChecked(), tmp4.getOption5().isChecked());
                    }
                    tmp4.dismiss();
                    return;
                }
                return;
            case 7:
                FilePickerDialog tmp11 = (FilePickerDialog) this.target;
                String tag9 = (String) this.argument;
                boolean isReady;
                // ready is read while holding the dialog's monitor, so a write made under the same
                // monitor is seen here.
                synchronized (tmp11) {
                    isReady = tmp11.ready;
                }
                if (isReady) {
                    if (tmp11.listener != null) {
                        String label;
                        String fileName;
                        // Type 1 takes the name and label from the breadcrumb's current action.
                        // Any other type takes them from the checked row of the file list.
                        if (tmp11.pickerType == 1) {
                            BreadcrumbBar breadcrumbBar2 = tmp11.navigator;
                            if (breadcrumbBar2 == null) {
                                DocumentStorageUtils.throwUninitialized("mNavigator");
                                throw null;
                            }
                            NamedAction currentAction = breadcrumbBar2.getMCurrentAction();
                            if (currentAction != null) {
                                fileName = currentAction.actionId;
                                label = currentAction.actionLabel;
                            } else {
                                label = null;
                                fileName = null;
                            }
                        } else {
                            ListItemAdapter listItemAdapter = tmp11.fileItemAdapter;
                            if (listItemAdapter == null) {
                                DocumentStorageUtils.throwUninitialized("mFileItemAdapter");
                                throw null;
                            }
                            int checkedIndex = listItemAdapter.findCheckedIndex();
                            // A negative index means no row is checked. The dialog then closes
                            // without notifying the listener.
                            if (checkedIndex >= 0) {
                                BundleItemAdapter bundleAdapter = tmp11.fileItemAdapter;
                                if (bundleAdapter == null) {
                                    DocumentStorageUtils.throwUninitialized("mFileItemAdapter");
                                    throw null;
                                }
                                BaseBundle bundle = bundleAdapter.getItemBundle(checkedIndex);
                                fileName = bundle.getString("filename");
                                label = bundle.getString("label");
                            } else {
                                label = null;
                                fileName = null;
                            }
                        }
                        if (fileName != null) {
                            ExportService filePickerListener = tmp11.listener;
                            // Whenever a file name was found, its label must be non-null too.
                            // Otherwise this throws NullPointerException before the listener is
                            // called.
                            Objects.requireNonNull(label);
                            String error = filePickerListener.resolveExportPath(tag9, fileName, label);
                            // A non-null result is an error message shown as a snackbar. The
                            // dialog stays open and the export is not recorded.
                            if (error != null) {
                                View dialogView = tmp11.dialogView;
                                if (dialogView == null) {
                                    DocumentStorageUtils.throwUninitialized("mDialogView");
                                    throw null;
                                }
                                BundleUtils.show(CustomSnackbar.make(dialogView, error));
                                return;
                            }
                            ExportService filePickerListener2 = tmp11.listener;
                            // This runs only after resolveExportPath returned null.
                            filePickerListener2.recordExport(tag9, fileName, label);
                        }
                    }
                    tmp11.dismiss();
                    return;
                }
                return;
            case 8:
                WorkingDialog tmp12 = (WorkingDialog) this.target;
                String dialogTag2 = (String) this.argument;
                if (tmp12.ready) {
                    WorkingDialogListener listener6 = (WorkingDialogListener) tmp12.settingsButton;
                    if (listener6 != null) {
                        listener6.onConfirm(dialogTag2);
                    }
                    tmp12.dismiss();
                    return;
                }
                return;
            case 9:
                ValueDialog tmp13 = (ValueDialog) this.target;
                String tag10 = (String) this.argument;
                // This branch has no ready check and always dismisses. setActive(false) runs
                // before the value is read and the listener is told.
                tmp13.setActive(false);
                ValueDialogListener valueListener = tmp13.listener;
                if (valueListener != null) {
                    valueListener.onValueSet(tag10, tmp13.getValue());
                }
                tmp13.dismiss();
                return;
            case 10:
                NumberPickerDialog tmp10 = (NumberPickerDialog) this.target;
                String tag8 = (String) this.argument;
                if (tmp10.ready) {
                    NumberPickerListener listener5 = tmp10.listener;
                    if (listener5 != null) {
                        NumberPicker numberPicker3 = tmp10.numberPicker;
                        if (numberPicker3 == null) {
                            DocumentStorageUtils.throwUninitialized("mNumberPicker");
                            throw null;
                        }
                        // The value comes first and the tag second, unlike the duration picker,
                        // which passes the tag first.
                        listener5.onNumberSet(numberPicker3.getMValue(), tag8);
                    }
                    tmp10.dismiss();
                    return;
                }
                return;
            case 11:
                DoNotShowAgainDialog tmp6 = (DoNotShowAgainDialog) this.target;
                String dialogTag = (String) this.argument;
                if (tmp6.ready) {
                    PermissionsInfoDialogListener listener3 = tmp6.callback;
                    if (listener3 != null) {
                        // Passes whether the do-not-show-again box is ticked at the moment of the
                        // click.
                        listener3.onInfoDialogResult(dialogTag, tmp6.getDoNotShowAgainBox().isChecked());
                    }
                    tmp6.dismiss();
                    return;
                }
                return;
            case 12:
                RatingPickerDialog tmp7 = (RatingPickerDialog) this.target;
                String tag5 = (String) this.argument;
                if (tmp7.ready) {
                    RatingPickerListener listener4 = tmp7.listener;
                    if (listener4 != null) {
                        NumberPicker numberPicker = tmp7.ratingPicker;
                        if (numberPicker == null) {
                            DocumentStorageUtils.throwUninitialized("mRatingPicker");
                            throw null;
                        }
                        listener4.onRatingSet(numberPicker.getMValue(), tag5);
                    }
                    tmp7.dismiss();
                    return;
                }
                return;
            case 13:
                // The snackbar's action runs first. The bar is dismissed only after the action
                // returns, and not at all if it throws.
                TransientBar bar = (CustomSnackbar) this.target;
                ((android.view.View.OnClickListener) this.argument).onClick(view);
                bar.dismissWithReason(1);
                return;
            default:
                // Reached for every actionType without its own case.
                SchemeEntryDialog tmp5 = (SchemeEntryDialog) this.target;
                String tag4 = (String) this.argument;
                if (tmp5.ready) {
                    boolean schemeOK = tmp5.isFilled(tmp5.getSchemeField());
                    boolean valueOK = tmp5.isFilled(tmp5.getValueField());
                    // If either field fails isFilled, nothing happens and the dialog stays open.
                    if (schemeOK && valueOK) {
                        SchemeEntryListener listener2 = tmp5.listener;
                        if (listener2 != null) {
                            String string2 = tmp5.getSchemeField().getStringValue();
                            // trim characters up to ' ' from both ends
                            int entrySchemeEnd = string2.length() - 1;
                            int entrySchemeStart = 0;
                            boolean entrySchemeStartFound = false;
                            while (entrySchemeStart <= entrySchemeEnd) {
                                boolean blank = string2.charAt(!entrySchemeStartFound ? entrySchemeStart : entrySchemeEnd) <= ' ';
                                if (!entrySchemeStartFound) {
                                    if (!blank) {
                                        entrySchemeStartFound = true;
                                    } else {
                                        entrySchemeStart++;
                                    }
                                } else {
                                    if (!blank) {
                                        break;
                                    }
                                    entrySchemeEnd--;
                                }
                            }
                            String entryScheme = StringUtils2.slice(entrySchemeEnd, 1, entrySchemeStart, string2);
                            String stringValue = tmp5.getValueField().getStringValue();
                            // trim characters up to ' ' from both ends
                            int entryValueEnd = stringValue.length() - 1;
                            int entryValueStart = 0;
                            boolean entryValueStartFound = false;
                            while (entryValueStart <= entryValueEnd) {
                                boolean blank = stringValue.charAt(!entryValueStartFound ? entryValueStart : entryValueEnd) <= ' ';
                                if (!entryValueStartFound) {
                                    if (!blank) {
                                        entryValueStartFound = true;
                                    } else {
                                        entryValueStart++;
                                    }
                                } else {
                                    if (!blank) {
                                        break;
                                    }
                                    entryValueEnd--;
                                }
                            }
                            // Both scheme and value are trimmed. Unlike the identifier dialog, the
                            // scheme here is neither lowercased nor checked.
                            listener2.onSchemeSaved(tag4, entryScheme, StringUtils2.slice(entryValueEnd, 1, entryValueStart, stringValue), tmp5.flagA, tmp5.flagB);
                        }
                        tmp5.dismiss();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
