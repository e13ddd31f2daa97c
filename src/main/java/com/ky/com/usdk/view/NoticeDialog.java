/*
 * Modal notice dialog that shows a title and a body with one button that closes it. show(title,
 * content) stores the text and then calls show(). onCreate, which Dialog runs the first time the
 * dialog is shown, inflates the layout and copies the stored text into it. Because that happens
 * only once per instance, a later show(title, content) on the same dialog leaves the displayed
 * text unchanged.
 */
package com.ky.com.usdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ky.com.usdk.tool.MResource;

/**
 * 通知弹框
 */

public class NoticeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tvNoticeTitle;
    private TextView tvNoticeContent;
    private Button btnGoin;
    private String contentMsg;
    private String titleMsg;

    public NoticeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, MResource.getIdByName(context, "layout", "layout_notice_yfjh"), null);
        tvNoticeTitle = (TextView) view.findViewById(MResource.getIdByName(context, "id", "tv_notic_title_yfjh"));
        tvNoticeContent = (TextView) view.findViewById(MResource.getIdByName(context, "id", "tv_notice_content_yfjh"));
        btnGoin = (Button) view.findViewById(MResource.getIdByName(context, "id", "btn_goin_yfjh"));
        tvNoticeTitle.setText(titleMsg);
        tvNoticeContent.setText(contentMsg);
        btnGoin.setOnClickListener(this);
        // With both outside touches and back-key cancelling disabled, the button is the only way
        // to close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(view);
    }

    public void show(String title, String content) {
        this.contentMsg = content;
        this.titleMsg = title;
        try {
            // Any exception thrown while showing is printed and swallowed, so the caller never
            // sees a failure.
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by the resource id looked up by name, the same lookup
        // onCreate used to find the button.
        if (v.getId() == MResource.getIdByName(context, "id", "btn_goin_yfjh")) {
            dismiss();
        }
    }
}
