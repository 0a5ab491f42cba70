/*
 * Shows up to 50 numbered student rows, each with an EditText, and keeps the typed text in
 * mTextCache keyed by adapter position so the text survives view recycling. Each holder gets a
 * single TextWatcher that writes edits into the cache, and the EditText's tag is set to true to
 * mark that the watcher exists. onBindViewHolder puts the cached text back into the field on every
 * bind. getData hands out the cache itself, so a caller sees only the positions that were edited,
 * keyed by row index.
 */
package com.jaltarel.ydwapp.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltarel.ydwapp.R;

public class CoursePhoneEditAdapter extends RecyclerView.Adapter {

    int mEditTextIndex = -1;
    private int mSimpleNum = 0;
    /**
     * These counters only number the log lines for holder creation and binding.
     */
    private int mCreateTimes = 0;
    private int mBindTimes = 0;
    /**
     * 为 true 时给列表项绑定 TextWatcher
     */
    private final boolean mBoundWatcher = true;

    public CoursePhoneEditAdapter(int size) {
        mSimpleNum = size;

    }

    /**
     * 按位置缓存输入的内容
     */
    private SparseArray<String> mTextCache = new SparseArray<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_phone_list, parent, false);
        Log.i("onCreateViewHolder", "CreateTimes == " + mCreateTimes++);
        return new SimpleHolder(v);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        Log.i("onBindViewHolder", "BindTimes == " + mBindTimes++ + " Position == " + holder.getAdapterPosition());
        Log.i("TEXT_SHOW", "ShowPosition == " + holder.getAdapterPosition());

        SimpleHolder viewHolder = ((SimpleHolder) holder);
        viewHolder.name.setText("学员" + (i + 1) + "：");
        // A position that was never edited has no entry, so SparseArray.get returns null and the
        // field is cleared of text left from a recycled row.
        viewHolder.mEtSimple.setText(mTextCache.get(holder.getAdapterPosition()));
        // The true tag means this holder already has a watcher, so repeated binds do not stack
        // more watchers that would each write the same edit.
        if (viewHolder.mEtSimple.getTag() == null || !(boolean) viewHolder.mEtSimple.getTag()) {
            if (!mBoundWatcher) {
                return;
            }
            /**
             * 确定此 viewHolder 创建后,没有添加过TextWatcher
             */
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The setText in onBindViewHolder also fires this watcher, and the equality
                    // check stops it from storing the value it just restored. The key comes from
                    // holder.getAdapterPosition(), not from the bound index, so it follows the row
                    // the holder shows now.
                    if (TextUtils.equals(mTextCache.get(holder.getAdapterPosition()), s.toString())) {
                        return;
                    }
                    mTextCache.put(holder.getAdapterPosition(), s.toString());
                    Log.i("TEXT_SHOW", "ShowText == " + mTextCache.toString());
                    Log.i("TEXT_PUT", "PutPosition == " + holder.getAdapterPosition());
                }

            };
            viewHolder.mEtSimple.addTextChangedListener(textWatcher);
            viewHolder.mEtSimple.setTag(true);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the row count at 50: a size of 80 shows 50 rows, and a size of 3 shows 3.
        return mSimpleNum <= 50 ? mSimpleNum : 50;
    }


    /**
     * Returns the live cache, so edits made after this call also appear in it.
     */
    public SparseArray<String> getData() {
        return mTextCache;
    }

    class SimpleHolder extends RecyclerView.ViewHolder {
        TextView name;
        EditText mEtSimple;


        SimpleHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_buy_name);
            mEtSimple = itemView.findViewById(R.id.et_simple);

        }
    }
}
