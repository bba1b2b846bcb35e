/*
 * Dialog that shows a Throwable either as a chain of messages or as a full stack trace, chosen by
 * mDetailToggle. updateMessage reads the toggle, mMessage and mException, each of which must be
 * set before it is called, and writes the chosen text into mMessage. When the trace is shown on an
 * explicit update, a copy hint appears on mDialogView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import kpw.ebook0.R;

/**
 * 実行時エラーの詳細情報を表示するダイアログ。
 */
public final class ErrorDetailDialog extends BaseDialog
{
    public View mDialogView;
    public TextView mMessage;
    public Throwable mException;
    public CompoundButton mDetailToggle;

    public ErrorDetailDialog(final Context context, final int textResId, final int duration
        , final boolean asyncUpdate)
    {
        super(context, textResId, duration, asyncUpdate);
    }

    /**
     * メッセージ欄の表示内容を更新する。
     *
     * <p>{@code #mDetailToggle}がチェックされていればスタックトレースを、
     * そうでなければ例外とその原因のメッセージを表示する。
     * {@code isExplicit}が真の場合、{@code showing}が偽なら何も行わず、
     * スタックトレースの表示時にはコピーのヒントを表示する。
     * </p>
     */
    public final void updateMessage(final boolean isExplicit)
    {
        // Explicit requests are ignored while the dialog is not showing.
        if (isExplicit && !showing) {
            return;
        }

        // Each late-set field is checked before use; an unset one ends in an exception rather than
        // a partial update.
        if (mDetailToggle == null) {
            DocumentStorageUtils.throwUninitialized("mDetailToggle");
            throw null;
        }

        final boolean isChecked = mDetailToggle.isChecked();

        if (mMessage == null) {
            DocumentStorageUtils.throwUninitialized("mMessage");
            throw null;
        }

        final CharSequence messageText;

        if (isChecked) {
            if (mException == null) {
                DocumentStorageUtils.throwUninitialized("mException");
                throw null;
            }

            messageText = ReaderUtils.getStackTraceWithCauses(mException);

        } else {
            if (mException == null) {
                DocumentStorageUtils.throwUninitialized("mException");
                throw null;
            }

            // A null or empty message falls back to toString, which starts with the exception's
            // class name.
            String message = mException.getMessage();

            if (message == null || message.length() == 0) {
                message = mException.toString();
            }

            Throwable cause = mException.getCause();

            message.getClass();

            final StringBuilder sb = new StringBuilder(message);

            // Each cause adds one line formatted with CAUSED_BY_MESSAGE, so an exception with two
            // nested causes gives three lines.
            while (cause != null) {
                sb.append(IoConstants.LINE_SEPARATOR);

                message = cause.getMessage();

                if (message == null || message.length() == 0) {
                    message = cause.toString();
                }

                sb.append(LogTag.Messages2.format("CAUSED_BY_MESSAGE", message));
                cause = cause.getCause();
            }

            message = sb.toString();

            messageText = message;
        }

        mMessage.setText(messageText);

        if (!isChecked || !isExplicit) {
            return;
        }

        if (mDialogView == null) {
            DocumentStorageUtils.throwUninitialized("mDialogView");
            throw null;
        }

        BundleUtils.show(CustomSnackbar.make(mDialogView
            , mDialogView.getResources().getText(R.string.kpw_util_view_msg_copyHint)));
    }
}
