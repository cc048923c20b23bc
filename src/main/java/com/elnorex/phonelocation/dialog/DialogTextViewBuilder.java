/*
 * Builds, shows and returns an AlertDialog with a title, a message and a positive button, plus a
 * negative button once twoButton has been called. Builder collects the settings through chained
 * calls. Button taps go to a DialogOnClickListener: oneClick for the first button and twoClick for
 * the second. The default ListenerRealize ignores both.
 */
package com.elnorex.phonelocation.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * A text dialog with one or two buttons.
 */
public class DialogTextViewBuilder {

    public interface DialogOnClickListener {
        void oneClick();

        void twoClick();
    }

    /**
     * Empty defaults, for overriding only the needed button.
     */
    public static class ListenerRealize implements DialogOnClickListener {
        @Override
        public void oneClick() {
        }

        @Override
        public void twoClick() {
        }
    }

    public static class Builder {
        private Context context;
        private String title;
        private String content;
        private String firstButton;
        private String secondButton;
        /**
         * False unless isCancelable is called, so by default back does not close the dialog.
         */
        private boolean cancelable;
        /**
         * Starts as the empty ListenerRealize, so a tap with no listener set does nothing. Passing
         * null to listener would make a tap throw.
         */
        private DialogOnClickListener listener = new ListenerRealize();

        public Builder(Context context, String title, String content, String firstButton) {
            this.context = context;
            this.title = title;
            this.content = content;
            this.firstButton = firstButton;
        }

        public Builder twoButton(String secondButton) {
            this.secondButton = secondButton;
            return this;
        }

        /**
         * Lets back close the dialog; without it one of the buttons must be chosen.
         */
        public Builder isCancelable() {
            this.cancelable = true;
            return this;
        }

        public Builder listener(DialogOnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Shows the dialog; canceledOnTouchOutside says whether a touch outside closes it.
         */
        public AlertDialog build(boolean canceledOnTouchOutside) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setCancelable(cancelable)
                    .setPositiveButton(firstButton, (dialog, which) -> listener.oneClick());
            // Without twoButton the dialog shows only the positive button.
            if (secondButton != null) {
                builder.setNegativeButton(secondButton, (dialog, which) -> listener.twoClick());
            }
            AlertDialog dialog = builder.create();
            // Passing true also lets back close the dialog, even without isCancelable, because
            // Dialog.setCanceledOnTouchOutside(true) turns cancelable on.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.show();
            // The dialog is returned already showing, so a caller can keep it to dismiss later.
            return dialog;
        }
    }
}
