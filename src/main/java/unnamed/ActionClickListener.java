/*
 * Handles a click by switching on actionType to one of fifteen behaviours (cases 0 to 13 plus a
 * default), most of which confirm a dialog. A confirming case reads the dialog's input, passes it
 * with the argument tag to the dialog's listener, and dismisses the dialog. target is the object
 * acted on, and argument is either a String tag passed back to the listener or the object to act
 * on, so both must match the cast each case makes. Several cases trim text with the same inline
 * loop and validate it; on failure they set a field error or show a snackbar, and the dialog stays
 * open. Cases that test a ready flag ignore clicks until it is set.
 */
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

public final class ActionClickListener implements View.OnClickListener {
    // selects which target/argument pair this listener acts on
    public final byte actionType;
    /**
     * The object acted on: one of the dialogs, a BreadcrumbBar, an EBookTocList or a
     * CustomSnackbar, depending on actionType.
     */
    public final Object target;
    /**
     * In the dialog cases this is a String tag passed back to the listener. In case 1 it is a
     * NamedAction, in case 3 a Bundle, and in case 13 the OnClickListener to run.
     */
    public final Object argument;

    /**
     * Nothing is type-checked here. A target or argument that does not fit the casts for
     * actionType fails with ClassCastException only when the view is clicked.
     */
    public ActionClickListener(Object target, Object argument, byte actionType) {
        this.actionType = actionType;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any actionType outside 0 to 13, including negative byte values, falls through to the
        // default scheme-entry branch.
        switch (actionType) {
            case 0:
                FolderNameDialog folderDialog = (FolderNameDialog) this.target;
                String folderTag = (String) this.argument;
                // With no listener set, the click does nothing and the dialog stays open.
                if (folderDialog.mListener != null) {
                    String folderText = folderDialog.getFolderNameField().getText().toString();
                    // trim characters up to ' ' from both ends
                    int folderEnd = folderText.length() - 1;
                    int folderStart = 0;
                    boolean folderStartFound = false;
                    // The loop first moves folderStart past leading chars <= ' ', then moves
                    // folderEnd back past trailing ones. For "  ab " it ends with start 2 and end
                    // 3. For an all-blank text, start passes end and the loop exits. For an empty
                    // text, end is -1, so the loop never runs.
                    while (folderStart <= folderEnd) {
                        boolean blank = folderText.charAt(!folderStartFound ? folderStart : folderEnd) <= ' ';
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
                    // The trimmed bounds go to StringUtils2.slice, as in the other trim loops of
                    // this method.
                    String folderName = StringUtils2.slice(folderEnd, 1, folderStart, folderText);
                    int validationError = folderDialog.mListener.findPathIndex(folderTag, folderName);
                    // findPathIndex returns zero or less for an acceptable name, and otherwise a
                    // string resource id. On an error the message goes on the field and the dialog
                    // stays open.
                    if (validationError <= 0) {
                        folderDialog.mListener.onPathSelected(folderTag, folderName);
                        folderDialog.dismiss();
                        return;
                    } else {
                        folderDialog.getFolderNameField().setError(folderDialog.getContext().getString(validationError));
                        return;
                    }
                }
                return;
            case 1:
                BreadcrumbBar breadcrumbBar = (BreadcrumbBar) this.target;
                NamedAction namedAction = (NamedAction) this.argument;
                // Moves the breadcrumb bar back to the tapped action.
                breadcrumbBar.popToAction(namedAction);
                return;
            case 2:
                DurationPickerDialogImpl durationDialog = (DurationPickerDialogImpl) this.target;
                String durationTag = (String) this.argument;
                // Clicks before ready is set are ignored and leave the dialog open.
                if (durationDialog.ready) {
                    ProgressCallback progressCallback = durationDialog.callback;
                    if (progressCallback != null) {
                        // Sends the picker's current value with the tag. The dialog closes even
                        // when no callback is set.
                        progressCallback.onProgress(durationTag, durationDialog.getNumberPicker().getMValue());
                    }
                    durationDialog.dismiss();
                    return;
                }
                return;
            case 3:
                EBookTocList tocList = (EBookTocList) this.target;
                Bundle parentBundle = (Bundle) this.argument;
                // Shows the sub-entries under the entry that parentBundle describes.
                tocList.showSubContents(parentBundle);
                return;
            case 4:
                IdentifierDialog2 identifierDialog = (IdentifierDialog2) this.target;
                String identifierTag = (String) this.argument;
                // The scheme is read from the choice twice: here for validation, and again below
                // to build the identifier.
                String schemeText = identifierDialog.getSchemeChoice().getStringValue();
                // trim characters up to ' ' from both ends
                int schemeEnd = schemeText.length() - 1;
                int schemeStart = 0;
                boolean schemeStartFound = false;
                while (schemeStart <= schemeEnd) {
                    boolean blank = schemeText.charAt(!schemeStartFound ? schemeStart : schemeEnd) <= ' ';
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
                // Lowercasing with Locale.ROOT applies only to the checks below.
                String scheme = StringUtils2.slice(schemeEnd, 1, schemeStart, schemeText).toLowerCase(Locale.ROOT);
                int messageId;
                // A colon is refused first, then the names calibre and uuid in any letter case;
                // any other scheme gets -1 and passes. For example, " UUID " trims and lowers to
                // uuid and gets invalidScheme, while "ISBN" passes.
                if (StringUtils.contains(scheme, ":")) {
                    messageId = R.string.kpw_ebook_dialog_message_invalidChar;
                } else if (!"calibre".equals(scheme) && !"uuid".equals(scheme)) {
                    messageId = -1;
                } else {
                    messageId = R.string.kpw_ebook_dialog_message_invalidScheme;
                }
                // messageId <= 0 means the scheme passed.
                if (messageId <= 0) {
                    String valueText = identifierDialog.getIdentifierEntry().getText().toString();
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
                    // The identifier value is trimmed the same way, and an empty value is not
                    // refused here.
                    String value = StringUtils2.slice(valueEnd, 1, valueStart, valueText);
                    String rawScheme = identifierDialog.getSchemeChoice().getStringValue();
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
                    // The re-read scheme is cut with subSequence(start, end + 1) and not
                    // lowercased, so " Isbn " reaches makeIdentifier as "Isbn".
                    String identifier = EpubMetadata.makeIdentifier(value, rawScheme.subSequence(rawSchemeStart, rawSchemeEnd + 1).toString());
                    EditIdentifierHost identifierListener = identifierDialog.controller;
                    if (identifierListener != null) {
                        identifierListener.onIdentifierEdited(identifierTag, identifier);
                    }
                    // The dialog closes once the scheme passes, whether or not a controller is
                    // set.
                    identifierDialog.dismiss();
                    return;
                }
                // A refused scheme gets the message as an error on the scheme choice, and the
                // dialog stays open.
                Resources resources = identifierDialog.getContext().getResources();
                identifierDialog.getSchemeChoice().setError(resources.getString(messageId));
                return;
            case 5:
                LongTextDialog longTextDialog = (LongTextDialog) this.target;
                String longTextTag = (String) this.argument;
                if (longTextDialog.ready) {
                    LongTextCallback listener = longTextDialog.callback;
                    if (listener != null) {
                        EditText longText = longTextDialog.messageView;
                        // A null view is reported by its field name through throwUninitialized.
                        // The throw null after it ends that path in any case.
                        if (longText == null) {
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
                        // The trimmed text, which may be empty, goes to the callback; all-blank
                        // input is not refused.
                        listener.onTextEntered(longTextTag, StringUtils2.slice(textEnd, 1, textStart, text));
                    }
                    longTextDialog.dismiss();
                    return;
                }
                return;
            case 6:
                ExportDialog exportDialog = (ExportDialog) this.target;
                String exportTag = (String) this.argument;
                if (exportDialog.ready) {
                    ExportDialogHost exportDialogHost = exportDialog.host;
                    if (exportDialogHost != null) {
                        // Passes the tag, the dialog's bookId, and the checked states of the five
                        // options in order.
                        exportDialogHost.requestSync(exportTag, exportDialog.bookId, exportDialog.getOption1().isChecked(), exportDialog.getOption2().isChecked(), exportDialog.getOption3().isChecked(), exportDialog.getOption4().isChecked(), exportDialog.getOption5().isChecked());
                    }
                    exportDialog.dismiss();
                    return;
                }
                return;
            case 7:
                FilePickerDialog filePickerDialog = (FilePickerDialog) this.target;
                String filePickerTag = (String) this.argument;
                boolean isReady;
                // ready is read while holding the dialog's own monitor.
                synchronized (filePickerDialog) {
                    isReady = filePickerDialog.ready;
                }
                if (isReady) {
                    if (filePickerDialog.listener != null) {
                        String label;
                        String fileName;
                        // pickerType 1 takes the navigator's current action, using actionId as the
                        // file name and actionLabel as the label. Any other type takes the
                        // "filename" and "label" strings from the checked list row's bundle.
                        if (filePickerDialog.pickerType == 1) {
                            BreadcrumbBar navigator = filePickerDialog.navigator;
                            if (navigator == null) {
                                DocumentStorageUtils.throwUninitialized("mNavigator");
                                throw null;
                            }
                            NamedAction currentAction = navigator.getMCurrentAction();
                            if (currentAction != null) {
                                fileName = currentAction.actionId;
                                label = currentAction.actionLabel;
                            } else {
                                label = null;
                                fileName = null;
                            }
                        } else {
                            ListItemAdapter listItemAdapter = filePickerDialog.fileItemAdapter;
                            if (listItemAdapter == null) {
                                DocumentStorageUtils.throwUninitialized("mFileItemAdapter");
                                throw null;
                            }
                            // A negative index means no row is checked, so both values stay null.
                            int checkedIndex = listItemAdapter.findCheckedIndex();
                            if (checkedIndex >= 0) {
                                // fileItemAdapter is read again here, now as a BundleItemAdapter,
                                // to fetch the checked row's bundle.
                                BundleItemAdapter bundleAdapter = filePickerDialog.fileItemAdapter;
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
                        // With no file chosen, no listener method is called, but the dialog is
                        // still dismissed below.
                        if (fileName != null) {
                            ExportService filePickerListener = filePickerDialog.listener;
                            // A file name with a null label throws NullPointerException here.
                            Objects.requireNonNull(label);
                            // A non-null result is an error text: it is shown in a snackbar on the
                            // dialog view and the dialog stays open. A null result lets the export
                            // be recorded and the dialog close.
                            String error = filePickerListener.resolveExportPath(filePickerTag, fileName, label);
                            if (error != null) {
                                View dialogView = filePickerDialog.dialogView;
                                if (dialogView == null) {
                                    DocumentStorageUtils.throwUninitialized("mDialogView");
                                    throw null;
                                }
                                BundleUtils.show(CustomSnackbar.make(dialogView, error));
                                return;
                            }
                            filePickerDialog.listener.recordExport(filePickerTag, fileName, label);
                        }
                    }
                    filePickerDialog.dismiss();
                    return;
                }
                return;
            case 8:
                WorkingDialog workingDialog = (WorkingDialog) this.target;
                String workingTag = (String) this.argument;
                if (workingDialog.ready) {
                    // The listener comes from the settingsButton field, cast to
                    // WorkingDialogListener.
                    WorkingDialogListener workingListener = (WorkingDialogListener) workingDialog.settingsButton;
                    if (workingListener != null) {
                        workingListener.onConfirm(workingTag);
                    }
                    workingDialog.dismiss();
                    return;
                }
                return;
            case 9:
                ValueDialog valueDialog = (ValueDialog) this.target;
                String valueTag = (String) this.argument;
                // The dialog is made inactive before the listener reads its value.
                valueDialog.setActive(false);
                ValueDialogListener valueListener = valueDialog.listener;
                if (valueListener != null) {
                    valueListener.onValueSet(valueTag, valueDialog.getValue());
                }
                valueDialog.dismiss();
                return;
            case 10:
                NumberPickerDialog numberDialog = (NumberPickerDialog) this.target;
                String numberTag = (String) this.argument;
                if (numberDialog.ready) {
                    NumberPickerListener numberListener = numberDialog.listener;
                    if (numberListener != null) {
                        NumberPicker valuePicker = numberDialog.numberPicker;
                        if (valuePicker == null) {
                            DocumentStorageUtils.throwUninitialized("mNumberPicker");
                            throw null;
                        }
                        // The picked value comes before the tag here, the reverse of most other
                        // callbacks.
                        numberListener.onNumberSet(valuePicker.getMValue(), numberTag);
                    }
                    numberDialog.dismiss();
                    return;
                }
                return;
            case 11:
                DoNotShowAgainDialog infoDialog = (DoNotShowAgainDialog) this.target;
                String infoTag = (String) this.argument;
                if (infoDialog.ready) {
                    PermissionsInfoDialogListener infoListener = infoDialog.callback;
                    if (infoListener != null) {
                        // Reports the tag and whether the do-not-show-again box is checked.
                        infoListener.onInfoDialogResult(infoTag, infoDialog.getDoNotShowAgainBox().isChecked());
                    }
                    infoDialog.dismiss();
                    return;
                }
                return;
            case 12:
                RatingPickerDialog ratingDialog = (RatingPickerDialog) this.target;
                String ratingTag = (String) this.argument;
                if (ratingDialog.ready) {
                    RatingPickerListener ratingListener = ratingDialog.listener;
                    if (ratingListener != null) {
                        NumberPicker ratingPicker = ratingDialog.ratingPicker;
                        if (ratingPicker == null) {
                            DocumentStorageUtils.throwUninitialized("mRatingPicker");
                            throw null;
                        }
                        // Same order as case 10: rating value first, then tag.
                        ratingListener.onRatingSet(ratingPicker.getMValue(), ratingTag);
                    }
                    ratingDialog.dismiss();
                    return;
                }
                return;
            case 13:
                TransientBar bar = (CustomSnackbar) this.target;
                ((android.view.View.OnClickListener) this.argument).onClick(view);
                bar.dismissWithReason(1);
                return;
            default:
                SchemeEntryDialog schemeEntryDialog = (SchemeEntryDialog) this.target;
                String schemeEntryTag = (String) this.argument;
                if (schemeEntryDialog.ready) {
                    // Both fields are checked with isFilled. If either fails, the click returns
                    // without notifying the listener or dismissing the dialog.
                    boolean schemeOK = schemeEntryDialog.isFilled(schemeEntryDialog.getSchemeField());
                    boolean valueOK = schemeEntryDialog.isFilled(schemeEntryDialog.getValueField());
                    if (schemeOK && valueOK) {
                        SchemeEntryListener schemeEntryListener = schemeEntryDialog.listener;
                        if (schemeEntryListener != null) {
                            String entrySchemeText = schemeEntryDialog.getSchemeField().getStringValue();
                            // trim characters up to ' ' from both ends
                            int entrySchemeEnd = entrySchemeText.length() - 1;
                            int entrySchemeStart = 0;
                            boolean entrySchemeStartFound = false;
                            while (entrySchemeStart <= entrySchemeEnd) {
                                boolean blank = entrySchemeText.charAt(!entrySchemeStartFound ? entrySchemeStart : entrySchemeEnd) <= ' ';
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
                            String entryScheme = StringUtils2.slice(entrySchemeEnd, 1, entrySchemeStart, entrySchemeText);
                            String stringValue = schemeEntryDialog.getValueField().getStringValue();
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
                            // Passes the tag, the trimmed scheme and value, and the dialog's flagA
                            // and flagB.
                            schemeEntryListener.onSchemeSaved(schemeEntryTag, entryScheme, StringUtils2.slice(entryValueEnd, 1, entryValueStart, stringValue), schemeEntryDialog.flagA, schemeEntryDialog.flagB);
                        }
                        // The dialog closes when both checks pass, with or without a listener.
                        schemeEntryDialog.dismiss();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
