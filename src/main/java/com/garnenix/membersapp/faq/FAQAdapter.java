/*
 * Binds each FAQ to a row that shows the question, the answer, language-dependent labels and a
 * play button. The button and its icon rely on the FAQAdapterCallBack given through setCallback
 * and on FAQActivity.itemPlayingId. A row shows the stop icon only while speech is running and its
 * position equals that id. The callback has to be set before any row binds, since binding calls
 * it.
 */
package com.garnenix.membersapp.faq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.model.FAQModels.FAQ;
import com.garnenix.membersapp.model.FAQModels.Question;

import java.util.List;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ViewHolder> {
    private List<FAQ> mDataSet;
    /**
     * Set through setCallback, not the constructor; it is dereferenced on every bind and every
     * click.
     */
    private FAQAdapterCallBack mCallback;
    private Context context;

    public interface FAQAdapterCallBack{
        boolean isSpeaking();
        void speak(String question, String answer, long itemPosition);
        void stop();
    }

    public FAQAdapter(List<FAQ> mDataSet, Context context) {
        this.mDataSet = mDataSet;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_faq, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        //So we wont get repetitive data every time bindview is called
        viewHolder.tv_Q.setText("");
        viewHolder.tv_A.setText("");
        viewHolder.tv_Question.setText("");
        viewHolder.tv_Answer.setText("");

        // Views are recycled, so the icon is reset to play first and switched to stop only for the
        // row being spoken.
        viewHolder.iv_play_audio.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);

        if(mCallback.isSpeaking() && viewHolder.getAdapterPosition() == FAQActivity.itemPlayingId){
            viewHolder.iv_play_audio.setImageResource(R.drawable.ic_stop_black_24dp);
        }

        Question questionAnswer = mDataSet.get(position).getQuestion();
        viewHolder.tv_Question.setText(questionAnswer.getQuestion());
        viewHolder.tv_Answer.setText(questionAnswer.getAnswer());

        // This uses the same "en" test that FAQActivity uses to choose the speech language; any
        // other language gets the P and R labels.
        String lang = Helper.getCurrentLanguage(context);
        if (lang.equals("en")) {
            viewHolder.tv_Q.setText("Q");
            viewHolder.tv_A.setText("A");
        } else {
            viewHolder.tv_Q.setText("P");
            viewHolder.tv_A.setText("R");
        }

        viewHolder.iv_play_audio.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The adapter position is read at click time, so a row that moved since binding
                // still matches itemPlayingId. Clicking the row being spoken stops it, and
                // clicking any other row starts speaking that row.
                if(mCallback.isSpeaking() && viewHolder.getAdapterPosition() == FAQActivity.itemPlayingId){
                    mCallback.stop();
                    viewHolder.iv_play_audio.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
                }else {
                    // The text is read back from the row's views, so the speech matches the
                    // question and answer shown on screen.
                    mCallback.speak(viewHolder.tv_Question.getText().toString(), viewHolder.tv_Answer.getText().toString(), viewHolder.getAdapterPosition());
                    viewHolder.iv_play_audio.setImageResource(R.drawable.ic_stop_black_24dp);
                }
            }
        });
    }

    /**
     *Return the total number of items in the data set held by the adapter.
     */
    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public void setCallback(FAQAdapterCallBack mCallback){
        this.mCallback = mCallback;
    }

    /**
     * Provide a reference to the type of views that are being displayed.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_Question;
        private final TextView tv_Answer;
        private final TextView tv_Q;
        private final TextView tv_A;
        /**
         * Public so that FAQActivity.setPlayingRowIcon can change the icon of a row it finds by
         * position.
         */
        public final ImageView iv_play_audio;

        public ViewHolder(View v) {
            super(v);
            //Provide a reference to the views for each data item
            tv_Question = v.findViewById(R.id.tv_Question);
            tv_Answer = v.findViewById(R.id.tv_Answer);
            tv_Q = v.findViewById(R.id.tv_Q);
            tv_A = v.findViewById(R.id.tv_A);
            iv_play_audio = v.findViewById(R.id.iv_play_audio);
        }
    }
}
