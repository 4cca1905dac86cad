/*
 * A modal dialog with a title, optional content and one or two buttons. Callers set the texts,
 * colors and listeners before showing; onCreate applies them to the layout, filling in default
 * title and button texts. Calling a setCancel overload switches it to two-button mode; otherwise
 * the cancel button and its divider are hidden and the confirm button spans the row. show keeps
 * the window unfocusable while it applies immersive flags, and back presses and outside touches do
 * not close it, so only the buttons can.
 */
package com.velvabex.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ModalDialog extends Dialog {
    /**
     * Zero means keep the color from the layout, so a color value of 0 can never be applied.
     */
    private int buttonConfirmColor = 0;
    private int buttonCancelColor = 0;

    private String title;
    private String buttonConfirm;
    private String buttonCancel;
    private CharSequence content;

    /**
     * Turned on only by the setCancel overloads and read once in onCreate to choose one- or
     * two-button mode.
     */
    private boolean showCancel = false;

    private View.OnClickListener confirmClickListener;
    private View.OnClickListener cancelClickListener;

    public ModalDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.hideNavigation(this);
        setContentView(R.layout.dialog_custom);
        // Together with the empty onBackPressed, this leaves the buttons as the only way to close
        // the dialog.
        setCanceledOnTouchOutside(false);
        TextView titleTv = findViewById(R.id.dialog_title);
        TextView contentTv = findViewById(R.id.dialog_content);
        TextView confirmTv = findViewById(R.id.dialog_confirm);
        TextView cancelTv = findViewById(R.id.dialog_cancel);
        View lineView = findViewById(R.id.dialog_line);
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // When not in portrait, the container is widened to 600dp.
        if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout linearLayout = findViewById(R.id.container);
            ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
            layoutParams.width = Utils.dip2px(getContext(), 600);
            linearLayout.setLayoutParams(layoutParams);
        }

        if (!TextUtils.isEmpty(title))
            titleTv.setText(title);
        else
            titleTv.setText("提示");

        // Empty content hides the text view so no blank area is left.
        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(buttonConfirm))
            confirmTv.setText(buttonConfirm);
        else
            confirmTv.setText("确认");
        if (buttonConfirmColor != 0)
            confirmTv.setTextColor(buttonConfirmColor);


        if (!TextUtils.isEmpty(buttonCancel))
            cancelTv.setText(buttonCancel);
        else
            cancelTv.setText("取消");
        if (buttonCancelColor != 0)
            cancelTv.setTextColor(buttonCancelColor);

        // In two-button mode the confirm button gets a handler only when a listener was given;
        // cancel falls back to dismiss.
        if (showCancel) {
            if (confirmClickListener != null)
                confirmTv.setOnClickListener(confirmClickListener);
            if (cancelClickListener != null)
                cancelTv.setOnClickListener(cancelClickListener);
            else
                cancelTv.setOnClickListener(v -> dismiss());
        } else {
            // One-button mode hides cancel and the divider and gives confirm the single-button
            // background.
            lineView.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            if (confirmClickListener != null)
                confirmTv.setOnClickListener(confirmClickListener);
            else
                confirmTv.setOnClickListener(v -> dismiss());
            confirmTv.setBackgroundResource(R.drawable.text_selector_one);
        }
    }

    /**
     * This overloads the framework setTitle with a String parameter, so String calls store the
     * title for onCreate instead of setting the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setConfirm(String buttonConfirm, View.OnClickListener confirmClickListener) {
        this.buttonConfirm = buttonConfirm;
        this.confirmClickListener = confirmClickListener;
    }

    /**
     * 设置按钮及颜色
     *
     * @param buttonConfirm      按钮标题
     * @param confirmClickListener  按钮点击事件
     * @param buttonConfirmColor 按钮文字颜色
     */
    public void setConfirm(String buttonConfirm, int buttonConfirmColor,
                           View.OnClickListener confirmClickListener) {
        this.buttonConfirm = buttonConfirm;
        this.buttonConfirmColor = buttonConfirmColor;
        this.confirmClickListener = confirmClickListener;
    }

    public void setCancel(String buttonCancel, View.OnClickListener cancelClickListener) {
        this.buttonCancel = buttonCancel;
        this.cancelClickListener = cancelClickListener;
        this.showCancel = true;
    }

    public void setCancel(String buttonCancel, int buttonCancelColor,
                          View.OnClickListener cancelClickListener) {
        this.buttonCancel = buttonCancel;
        this.buttonCancelColor = buttonCancelColor;
        this.cancelClickListener = cancelClickListener;
        this.showCancel = true;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode on API 19 and later.
     */
    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    public void show() {
        // The window is shown unfocusable so the immersive flags reach its decor view before it
        // takes focus, then made focusable again so the buttons receive input.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        fullScreenImmersive(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Left empty so the back key never closes the dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
