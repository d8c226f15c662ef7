/*
 * Lists Templates in row_template rows and hands the tapped item itself to the TemplateListener.
 * The text a row shows depends on the static TemplateActivity.filterFlag at bind time: when it is
 * set the row shows getType(), otherwise getName(). setData only swaps the list reference, so the
 * caller must then call a notify method for the rows to redraw.
 */
package com.galdator.letterdesigns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdator.letterdesigns.Interface.TemplateListener;
import com.galdator.letterdesigns.R;
import com.galdator.letterdesigns.models.Templates;
import com.galdator.letterdesigns.views.TemplateActivity;

import java.util.ArrayList;

/**
 * TemplateActivity's list: category names, or template titles while TemplateActivity.filterFlag
 * is set (search results). A tap hands the shown item to the screen.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.ViewHolder> {

    Context context;
    ArrayList<Templates> templateList;
    TemplateListener listener;

    public TemplateAdapter(Context context, ArrayList<Templates> templateList, TemplateListener listener) {
        this.context = context;
        this.templateList = templateList;
        this.listener = listener;
    }

    public void setData(ArrayList<Templates> templateList) {
        this.templateList = templateList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_template, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Templates templates = templateList.get(position);
        // filterFlag is read on every bind, so rows bound before it changed keep their old text
        // until they are bound again.
        holder.txtTemplateName.setText(TemplateActivity.filterFlag ? templates.getType() : templates.getName());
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
                    if (pos != RecyclerView.NO_POSITION) {
                        // The item is looked up in the current templateList at tap time, so after
                        // setData a tap returns the entry from the new list.
                        listener.onTemplateClickListener(templateList.get(pos));
                    }
                }
            });
        }
    }
}
