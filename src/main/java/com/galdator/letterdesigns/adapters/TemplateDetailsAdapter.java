/*
 * Shows each Templates entry's type text in a row_template row and reports a tap's position, read
 * when the tap happens, to SendData. The list is held by reference and never replaced here, so the
 * caller resolves the position against that same list.
 */
package com.galdator.letterdesigns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdator.letterdesigns.Interface.SendData;
import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.models.Templates;

import java.util.ArrayList;

/**
 * The template titles of one category. A tap reports the row index.
 */
public class TemplateDetailsAdapter extends RecyclerView.Adapter<TemplateDetailsAdapter.ViewHolder> {

    Context context;
    ArrayList<Templates> templateList;
    SendData sendData;

    public TemplateDetailsAdapter(Context context, ArrayList<Templates> templateList, SendData sendData) {
        this.context = context;
        this.templateList = templateList;
        this.sendData = sendData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_template, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Always shows getType(), whereas TemplateAdapter switches on filterFlag.
        holder.txtTemplateName.setText(templateList.get(position).getType());
    }

    @Override
    public int getItemCount() {
        return templateList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTemplateName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTemplateName = itemView.findViewById(R.id.txtTemplateName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // A NO_POSITION tap, which happens while the row is detached or not yet laid
                    // out, is dropped.
                    if (pos != RecyclerView.NO_POSITION) {
                        sendData.callBack(pos);
                    }
                }
            });
        }
    }
}
