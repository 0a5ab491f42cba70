/*
 * Renders a list of survey questions, choosing each row's form from the question's type string:
 * "1" and "2" show the options in a nested vertical list driven by a new SurveyItemAdapter in
 * single- or multiple-choice mode, and "3" shows a text box whose edits are written back into the
 * question bean's answer. Selections and answers therefore live in the question beans, which
 * setList can replace as a whole.
 */
package com.jaltarel.ydwapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.bean.RespSurveyBean;

import java.util.List;

public class SurveyAdapter extends RecyclerView.Adapter<SurveyAdapter.MainViewHolder> {
    private List<RespSurveyBean.ResultBean.SurveyQuestionsBean> list;
    private Context context;
    /**
     * Refers only to the child adapter created by the most recent bind; each choice row gets its
     * own instance.
     */
    private SurveyItemAdapter surveyItemAdapter;

    public SurveyAdapter(List<RespSurveyBean.ResultBean.SurveyQuestionsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_survey_main,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MainViewHolder mainViewHolder, final int i) {
        // getType() must not be null; a type other than "1", "2" or "3" changes nothing on the
        // holder, so it keeps whatever an earlier bind set.
        if (list.get(i).getType().equals("1")){
            // Index i is zero-based, so the third question gets the prefix "3.".
            mainViewHolder.tv_title.setText((i+1)+"."+list.get(i).getTitle()+"。（单选）");
            mainViewHolder.rv_child.setVisibility(View.VISIBLE);
            mainViewHolder.et_survey.setVisibility(View.GONE);
            // Mode 0 makes the child list single-choice; the same options list object is handed
            // over, so clicks there update this question's option beans.
            surveyItemAdapter = new SurveyItemAdapter(list.get(i).getSurveyQuestionOptions(),context,0);
            mainViewHolder.rv_child.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
            mainViewHolder.rv_child.setAdapter(surveyItemAdapter);

        }else if (list.get(i).getType().equals("2")){
            mainViewHolder.tv_title.setText((i+1)+"."+list.get(i).getTitle()+"。（多选）");
            mainViewHolder.rv_child.setVisibility(View.VISIBLE);
            mainViewHolder.et_survey.setVisibility(View.GONE);

            surveyItemAdapter = new SurveyItemAdapter(list.get(i).getSurveyQuestionOptions(),context,1);
            mainViewHolder.rv_child.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
            mainViewHolder.rv_child.setAdapter(surveyItemAdapter);
        }else if (list.get(i).getType().equals("3")){
            mainViewHolder.tv_title.setText((i+1)+"."+list.get(i).getTitle()+"。（问答）");
            mainViewHolder.et_survey.setVisibility(View.VISIBLE);
            mainViewHolder.rv_child.setVisibility(View.GONE);
            // The previous watcher must be detached before setText, otherwise it would fire and
            // copy this question's answer into the question it was bound to before.
            mainViewHolder.et_survey.removeTextChangedListener(mainViewHolder.textWatcher);
            // A recycled holder shows this question's answer, not the one it showed before.
            mainViewHolder.et_survey.setText(list.get(i).getAnswer());
            mainViewHolder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Stores the trimmed text on each change, so typing " ok " saves "ok"; the
                    // bean follows the box as the user types.
                    list.get(i).setAnswer(mainViewHolder.et_survey.getText().toString().trim());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            // Attached only after setText, so filling in the saved answer is not recorded as an
            // edit.
            mainViewHolder.et_survey.addTextChangedListener(mainViewHolder.textWatcher);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return list!=null?list.size():0;
    }

    public void setList(List<RespSurveyBean.ResultBean.SurveyQuestionsBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    class MainViewHolder extends RecyclerView.ViewHolder{
        TextView tv_title;
        EditText et_survey;
        /**
         * Kept on the holder so the next bind can find and remove it.
         */
        TextWatcher textWatcher;
        RecyclerView rv_child;
        public MainViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_survey_title);
            et_survey = itemView.findViewById(R.id.et_survey);
            rv_child = itemView.findViewById(R.id.rv_survey_main);
        }
    }

}
