/*
 * `ListView` adapter over a list of `QuestionBean`. Each row shows the question text. A click on
 * the row's inner layout reports the bean and its position to an optional `ItemClickListener`.
 * Rows reuse inflated views through a `ViewHolder` stored in the view tag. `setData` swaps the
 * whole list and refreshes the list.
 */
package com.lordalia.stvgamesdk.plugin.secretquestion;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.QuestionBean;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

import java.util.List;

public class SecretQuestionAdapter extends BaseAdapter {


    private Context context;
    private List<QuestionBean> data;
    private SecretQuestionAdapter.ItemClickListener itemClickListener;


    public SecretQuestionAdapter(Context context, List<QuestionBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * A null list is ignored, and the previous list stays in place.
     */
    public void setData(List<QuestionBean> data) {
        if (data == null) {
            return;
        }
        this.data = data;
        notifyDataSetChanged();
    }

    public void setItemClickListener(SecretQuestionAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public Object getItem(int position) {

        // Positions at or past the list size return null instead of throwing.
        if (data == null || data.size() <= position) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row view is inflated only when no recycled view is given. Otherwise the holder
        // cached in the tag avoids repeating `findViewById`.
        if (null == convertView) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_secret_question, parent, false);
            holder = new ViewHolder();

            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);

            holder.layout = (PercentLinearLayout) convertView.findViewById(R.id.layout);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        final QuestionBean questionBean = data.get(position);

        // Falls back to a single space when the bean or its question is empty. `setText` is then
        // always called, so a recycled row never keeps the previous row's text.
        String name = " ";
        if (questionBean != null && !TextUtils.isEmpty(questionBean.getQuestion())) {
            name = questionBean.getQuestion();
        }
        holder.tvName.setText(name);


        // The listener is reattached on every bind, so it captures the bean and position currently
        // shown. The field is read at click time, so a listener set later still takes effect.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(questionBean, position);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the two child views of a row between binds.
     */
    private class ViewHolder {

        private TextView tvName;
        private PercentLinearLayout layout;

    }

    /**
     * Click callback receiving the clicked bean and its position in the data list.
     */
    public interface ItemClickListener {

        void onItemClick(QuestionBean questionBean, int position);
    }
}
