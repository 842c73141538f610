/*
 * Shows one card per quiz question with the question text, a right/wrong badge and every option
 * marked. onBindViewHolder walks the question's options, records the index of the option that is
 * both right and chosen, and calls makeOptionLayout for each option. makeOptionLayout inflates a
 * row for that option and appends it to the card's option container. QuizPortfolioAdapter supplies
 * the question list and shows the cards in a horizontal list inside its result popup.
 */
package demo.kolorob.kolorobdemoversion.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.content.model.QuizQuestion;
import demo.kolorob.kolorobdemoversion.content.model.QuizQuestionOption;
import demo.kolorob.kolorobdemoversion.content.utils.ShareOperations;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class ResultAnsAdapter extends RecyclerView.Adapter<ResultAnsAdapter.MyViewHolder> {

    private Context context;
    /**
     * The questions to show, one card each; every question's option list is read while binding.
     */
    private ArrayList<QuizQuestion>quizQuestions;
    private PersistData persistData;

    public ShareOperations shareOperations;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvSubTitle,tvResultStatus,tvDateTime, tvDuration;
        public LinearLayout linearLayout,layoutOption;
        public ImageView ivImage, ivMenu;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            tvTitle =  view.findViewById(R.id.tvTitle);
            tvSubTitle =  view.findViewById(R.id.tvSubTitle);
            tvResultStatus =  view.findViewById(R.id.tvResultStatus);
            cardView =  view.findViewById(R.id.cardView);
            linearLayout =  view.findViewById(R.id.linearLayout);
            layoutOption =  view.findViewById(R.id.layoutOption);


        }
    }


    public ResultAnsAdapter(Context context, ArrayList<QuizQuestion> quizQuestions) {
        this.context = context;
        this.quizQuestions = quizQuestions;

        persistData=new PersistData(context);
    }


    /**
     * Inflating with a null parent means the root layout attributes of row_quiz_option are not
     * applied when the row is added to layoutOption. Marking follows a fixed priority: the chosen
     * right option first, then any right option, then the chosen wrong option, and otherwise gray
     * with a blank status.
     */
    private void makeOptionLayout(LinearLayout layoutOption, QuizQuestionOption questionOption, int position, boolean isQuestionRight,int rightPositon) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.row_quiz_option, null);

        final LinearLayout linearSpItem = view.findViewById(R.id.sp_item_layout);
        final TextView tvOptionTitle = view.findViewById(R.id.tvTitle);
        final TextView tvResultStatus = view.findViewById(R.id.tvSubTitle);
        final TextView tvOptionNumber = view.findViewById(R.id.tvNumber);
        // Option numbers are shown 1-based; position is the option's 0-based index in the list.
        tvOptionNumber.setText(String.valueOf(position + 1));
        tvOptionTitle.setText(questionOption.getQuestionOptionText());


        // rightPositon stays -1 until the loop in onBindViewHolder reaches the chosen right
        // option, so only that option's own row can match here.
        if( position==rightPositon){
            tvResultStatus.setText(R.string.given_answer_correct_answer);
            tvOptionTitle.setTextColor(context.getResources().getColor(R.color.green));
            tvResultStatus.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        else if(questionOption.getIsItRightAns()){
            tvResultStatus.setText(R.string.correct_answer);
            tvOptionTitle.setTextColor(context.getResources().getColor(R.color.green));
        }else if(questionOption.getParticipantsAns()==1){
            tvResultStatus.setText(R.string.given_answer);
            tvOptionTitle.setTextColor(context.getResources().getColor(R.color.red));

        }
        else {
            tvOptionTitle.setTextColor(context.getResources().getColor(R.color.gray));
            tvResultStatus.setText("");
        }



        layoutOption.addView(view);
    }

    @Override
    public int getItemCount() {
        return  quizQuestions.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if(getItemCount()>1){
            // The row count is the same for every row, so with two or more questions every card
            // gets this width: half the screen width plus 200 pixels, for example 1080 / 2 + 200 =
            // 740. A single card keeps its inflated width.
            holder.cardView.getLayoutParams().width=Operations.getScreenWidth(context)/2+200;
        }


        final QuizQuestion quizQuestion=quizQuestions.get(position);
        holder.tvSubTitle.setText(quizQuestion.getQuestionText());
        String counter=context.getString(R.string.question_number) +" "+ Operations.getBanglaNumber(position+1);
        holder.tvTitle.setText(counter);
        int rightPositon=-1;
        // A recycled holder still holds the option rows of the question it showed before, so they
        // are cleared before new ones are added.
        holder.layoutOption.removeAllViews();
        boolean isQuestionRight=false;
         for (int i=0;i<quizQuestion.getQuestionOptionList().size();i++){
             QuizQuestionOption questionOption=quizQuestion.getQuestionOptionList().get(i);
            // isQuestionRight only ever turns from false to true, so the badge set during the last
            // iteration shows "right" exactly when some option was both right and chosen.
            if(questionOption.getIsItRightAns() && questionOption.getParticipantsAns()==1){
                rightPositon=i;
                isQuestionRight=true;
            }
            if(isQuestionRight)
            {
                holder.tvResultStatus.setText(R.string.right);
                holder.tvResultStatus.setBackgroundColor(context.getResources().getColor(R.color.green));
            }else
            {
                holder.tvResultStatus.setText(R.string.wrong);
                holder.tvResultStatus.setBackgroundColor(context.getResources().getColor(R.color.red));
            }
            makeOptionLayout(holder.layoutOption,questionOption,i,isQuestionRight,rightPositon);

         }


    }




    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_result_ans, parent, false);
        return new MyViewHolder(itemView);
    }
}
