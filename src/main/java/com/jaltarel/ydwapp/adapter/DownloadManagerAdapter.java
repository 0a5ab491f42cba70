/*
 * Binds a list of FileInfo download entries into RecyclerView rows that show the title, class
 * title, a size string, a progress bar, a check icon and a start/stop toggle. The toggle flips the
 * entry's status between 45 and 44. It then starts or stops the transfer, through
 * VodDownloadManager for type 0 and through Aria by URL for any other type, and redraws the whole
 * list. Tapping a row flips its check flag, setVisibile shows or hides every check icon, and
 * removeDataAt deletes one entry. The constructor keeps the caller's list reference, so all of
 * these edits change that same list.
 */
package com.jaltarel.ydwapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.live.VodDownloadManager;
import com.jaltarel.ydwapp.utils.download.FileInfo;

import java.text.DecimalFormat;
import java.util.List;

public class DownloadManagerAdapter extends RecyclerView.Adapter<DownloadManagerAdapter.DownloadManagerViewHolder> {

    /**
     * Shared with the caller by reference; removeDataAt and both click handlers change it in
     * place.
     */
    private List<FileInfo> list;
    private Context context;
    /**
     * Decides for every row at once whether the check icon shows; it changes only through
     * setVisibile.
     */
    private boolean isVisibile = false;


    public DownloadManagerAdapter(List<FileInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }


    @NonNull
    @Override
    public DownloadManagerAdapter.DownloadManagerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int i) {
        // Inflated with a null parent, so the layout_ attributes on the item's root view are not
        // resolved against the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_download_manager, null);
        DownloadManagerAdapter.DownloadManagerViewHolder pvh = new DownloadManagerAdapter.DownloadManagerViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(@NonNull final DownloadManagerAdapter.DownloadManagerViewHolder downloadManagerViewHolder, final int i) {
        if (isVisibile){
            downloadManagerViewHolder.iv_check.setVisibility(View.VISIBLE);
        }else {
            downloadManagerViewHolder.iv_check.setVisibility(View.GONE);
        }

        downloadManagerViewHolder.tv_title.setText(list.get(i).getTitle());
        downloadManagerViewHolder.tv_down_class.setText(list.get(i).getClassTitle());
        // Status 45 picks one toggle label and any other status picks the other; the click handler
        // below tests the same value to choose between start and stop.
        if (list.get(i).getDownloadStatus()== 45){
            downloadManagerViewHolder.iv_down.setText("暂停下载");
        }else {
            downloadManagerViewHolder.iv_down.setText("正在下载");
        }
        if (list.get(i).isCheck()){
            downloadManagerViewHolder.iv_check.setImageResource(R.drawable.icon_pay_check);
        }else {
            downloadManagerViewHolder.iv_check.setImageResource(R.drawable.icon_pay_uncheck);
        }
        // Zero or negative sizes show no text. Otherwise both downloaded and total bytes are
        // scaled by the unit chosen from the total, e.g. 512000 of 2097152 falls in the MB branch
        // and shows 0.49/2.00MB.
        if (0>=list.get(i).getSize()){
            downloadManagerViewHolder.tv_size.setText("");
        }else if (0<list.get(i).getSize()&&list.get(i).getSize()<1024){
            downloadManagerViewHolder.tv_size.setText(df.format((double)list.get(i).getDownloadLocation())
                    +"/"+df.format((double)list.get(i).getSize())+"B");
        }else if (1024<=list.get(i).getSize()&&list.get(i).getSize()<1024*1024){
            downloadManagerViewHolder.tv_size.setText(df.format((double)list.get(i).getDownloadLocation()/1024)
                    +"/"+df.format((double)list.get(i).getSize()/1024)+"KB");
        }else if (1024*1024<=list.get(i).getSize()){
            downloadManagerViewHolder.tv_size.setText(df.format((double)list.get(i).getDownloadLocation()/(1024*1024))
                    +"/"+df.format((double)list.get(i).getSize()/(1024*1024))+"MB");
        }
        // Only types 1, 2 and 3 take the percentage branch; any other type passes downloadLocation
        // straight to the bar, so for those it must already be on the bar's scale.
        if (list.get(i).getType() != 1&&list.get(i).getType() != 2&&list.get(i).getType() != 3){
            downloadManagerViewHolder.pb_download.setProgress((int) list.get(i).getDownloadLocation());
        }else {
            // Progress is shown as a percentage of the total size
            if (list.get(i).getDownloadLocation()==0||list.get(i).getSize()==0){
                // A zero size would make the long division below throw ArithmeticException, so
                // zero size, like zero progress, shows 0.
                downloadManagerViewHolder.pb_download.setProgress(0);
            }else {
                // Multiplying before dividing keeps integer precision: 250 of 1000 gives
                // 250*100/1000 = 25, whereas dividing first would give 0.
                downloadManagerViewHolder.pb_download
                        .setProgress((int) (list.get(i).getDownloadLocation() * 100 / list.get(i).getSize()));
            }
        }
        downloadManagerViewHolder.iv_down.setOnClickListener(v->{
            // The position is read at click time rather than taken from the bound i, because rows
            // shift after removeDataAt; NO_POSITION means the row is no longer in the adapter.
            int pos = downloadManagerViewHolder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            if (list.get(pos).getDownloadStatus()== 45){
                // The status is set before the transfer call so that the redraw at the end shows
                // the new label.
                list.get(pos).setDownloadStatus((byte) 44);
                if (list.get(pos).getType()==0){
                    //继续下载
                    VodDownloadManager.getIns().download(list.get(pos).getContent());
                }else {
                    Aria.download(this).load(list.get(pos).getDownloadUrl()).start();
                }

            }else {
                list.get(pos).setDownloadStatus((byte) 45);
                if (list.get(pos).getType()==0){
                    VodDownloadManager.getIns().stop(list.get(pos).getContent());
                }else {
                    Aria.download(this).load(list.get(pos).getDownloadUrl()).stop();
                }
            }
            // Redraws every row, not just this one, so the label and progress are rebound from the
            // updated entry.
            notifyDataSetChanged();
        });
        downloadManagerViewHolder.rl_content.setOnClickListener(v->{
            int pos = downloadManagerViewHolder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            // Only the flag changes here; the icon is visible only while isVisibile is true.
            list.get(pos).setCheck(!list.get(pos).isCheck());
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public void setVisibile(boolean visibile) {
        isVisibile = visibile;
        notifyDataSetChanged();
    }

    /**
     * Removes from the shared list and animates only that row; later rows move up one position,
     * which is why the click handlers re-read getAdapterPosition.
     */
    public void removeDataAt(int pos) {
        list.remove(pos);
        notifyItemRemoved(pos);
    }

    class DownloadManagerViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title,tv_size,tv_down_class;
        ImageView iv_check;
        TextView iv_down;

        ProgressBar pb_download;
        RelativeLayout rl_content;

        public DownloadManagerViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_check = itemView.findViewById(R.id.iv_check);
            iv_down = itemView.findViewById(R.id.iv_down);
            tv_title = itemView.findViewById(R.id.tv_down_title);
            tv_size = itemView.findViewById(R.id.tv_size);
            tv_down_class = itemView.findViewById(R.id.tv_down_class);
            pb_download = itemView.findViewById(R.id.pb_download);
            // The item layout's root must be a RelativeLayout, otherwise this cast throws
            // ClassCastException.
            rl_content = (RelativeLayout) itemView;
        }
    }

    /**
     * Always two decimals with at least one integer digit, e.g. 0.5 formats as 0.50.
     */
    DecimalFormat df = new DecimalFormat("#0.00");
}
