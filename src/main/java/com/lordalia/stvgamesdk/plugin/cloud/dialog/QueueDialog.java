/*
 * BaseDialog subclass that inflates layout_cloud_queue and lets the caller replace the queue text
 * shown in it.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * Shown while the stream waits in the cloud's queue: the user's place in it.
 */
public class QueueDialog extends BaseDialog {
    private TextView tvQueueNum;

    public QueueDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_cloud_queue;
    }

    @Override
    public void initView(View view) {
        // tvQueueNum is only assigned here, so setTvQueueNum depends on initView having run first;
        // until then the field is null.
        tvQueueNum = (TextView) view.findViewById(R.id.tv_queue_num);
    }

    public void setTvQueueNum(String queueNum) {
        tvQueueNum.setText(queueNum);
    }
}
