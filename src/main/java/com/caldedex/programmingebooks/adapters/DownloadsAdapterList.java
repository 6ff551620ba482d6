/*
 * Lists downloaded files by name in a ListView-style adapter. getView inflates a row only when no
 * recycled view is given; otherwise it reuses the holder stored in that view's tag. Every position
 * reports its own view type, and the type count follows the list size.
 */
package com.caldedex.programmingebooks.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.caldedex.programmingebooks.R;

import java.io.File;
import java.util.List;

public class DownloadsAdapterList extends ArrayAdapter<File> {
    List<File> fileList;
    Context context;

    public DownloadsAdapterList(Context context, List<File> fileList) {
        // The row layout and the list go to ArrayAdapter, which then answers count and item
        // lookups from this same list.
        super(context, R.layout.downloaded_item,fileList);
        this.context = context;
        this.fileList = fileList;

    }

    public static class ViewHolder
    {
        TextView txt_file;
    }

    /**
     * Holds the holder of the row most recently bound; each getView call overwrites it.
     */
    ViewHolder mViewHolder;

    @Override
    public int getViewTypeCount() {
        // The count matches one type per position, as returned by getItemViewType. For an empty
        // list it is 1, so the type count never drops to zero.
        if (fileList.size() > 0) {
            return fileList.size();
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

         LayoutInflater inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(R.layout.downloaded_item,parent,false);

        mViewHolder = new ViewHolder();
        mViewHolder.txt_file = convertView.findViewById(R.id.file_name);

        // The holder is kept in the view's tag so a recycled view skips findViewById.
        convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the last part of the path is shown, for example "/x/y/book.pdf" shows "book.pdf".
        mViewHolder.txt_file.setText(fileList.get(position).getName());
        return convertView;
}

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
