/*
 * A loading dialog with one line of text. It uses the app's Dialog style and the dialog_loading
 * layout, ignores touches outside it, and setTextContent replaces its text.
 */
package com.velvabex.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    private final TextView textView;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        textView = findViewById(R.id.text);
    }

    public void setTextContent(String text) {
        textView.setText(text);
    }
}
