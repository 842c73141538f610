/*
 * Lists quizzes in row_quiz rows, showing title, objective, upload date, a participant count that
 * is hidden at zero, a participated marker, and an image loaded from BASE_IMAGE_URL3 or a default
 * drawable. Tapping a row stores the quiz in the static quizInfoStatic and opens one of two
 * activities. MakeQuizQuestionActivity opens when flag equals QUIZ_FLAG_MAKE_QUIZ (ignoring case)
 * and QuizParticipationActivity otherwise. Both receive the quiz id, image path, list position,
 * service point id, objective and title as extras.
 */
package demo.kolorob.kolorobdemoversion.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.content.activity.quiz.MakeQuizQuestionActivity;
import demo.kolorob.kolorobdemoversion.content.activity.quiz.QuizParticipationActivity;
import demo.kolorob.kolorobdemoversion.content.model.QuizInfo;
import demo.kolorob.kolorobdemoversion.content.utils.Constant;
import demo.kolorob.kolorobdemoversion.content.utils.ShareOperations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class QuizListAdapter extends RecyclerView.Adapter<QuizListAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<QuizInfo> contentInfos;
    /**
     * Picks which activity a row tap opens; it is fixed for the adapter's lifetime.
     */
    private String flag;
    private PersistData persistData;

    public QuizListAdapter(Context context, ArrayList<QuizInfo> contentInfos,String flag) {
        this.context = context;
        this.contentInfos = contentInfos;
        this.flag=flag;
        persistData = new PersistData(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_quiz, parent, false);
        return new MyViewHolder(itemView);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public ImageView ivMenu;


        public TextView tvTitle;
        public TextView tvSubTitle;
        public TextView tvDateTime;
        public TextView tvDuration;
        public TextView tvTotalParticipate;
        public TextView tvParticipateStatus;

        public CardView cardView;
        public LinearLayout linearLayout;

        public MyViewHolder(@NonNull View mainView) {
            super(mainView);
            ivImage = (ImageView) mainView.findViewById(R.id.ivImage);
            ivMenu = (ImageView) mainView.findViewById(R.id.ivMenu);


            tvTitle = (TextView) mainView.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) mainView.findViewById(R.id.tvSubTitle);
            tvDateTime = (TextView) mainView.findViewById(R.id.tvDateTime);
            tvDuration = (TextView) mainView.findViewById(R.id.tvDuration);
            tvTotalParticipate = (TextView) mainView.findViewById(R.id.tvTotalParticipate);

            tvParticipateStatus = (TextView) mainView.findViewById(R.id.tvParticipateStatus);
            cardView = (CardView) mainView.findViewById(R.id.cardView);
            linearLayout = (LinearLayout) mainView.findViewById(R.id.linearLayout);


        }
    }


    /**
     * Static, so it is shared by every adapter instance and holds the quiz from the most recent
     * tap. It is assigned just before startActivity.
     */
    public static QuizInfo quizInfoStatic;

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final QuizInfo quizInfo = contentInfos.get(position);
        holder.tvTitle.setText(quizInfo.getQuizTitle());
        holder.tvSubTitle.setText(quizInfo.getQuizObjective());
        holder.tvDateTime.setText(quizInfo.getUploadDate());

        // A count of 0 hides the view; any other count is shown as plain digits, such as 5
        // becoming "5". Setting VISIBLE restores rows recycled from a hidden state.
        if (quizInfo.getNumberOfParticipate()==0){
            holder.tvTotalParticipate.setVisibility(View.GONE);
        }else {
            holder.tvTotalParticipate.setVisibility(View.VISIBLE);
            holder.tvTotalParticipate.setText(String.valueOf(quizInfo.getNumberOfParticipate()));
        }


        flag.equalsIgnoreCase("QUIZ_FLAG_MAKE_QUIZ");

        // The participated marker follows isParticipate on every bind, so recycled rows do not
        // keep a stale marker.
        if (quizInfo.isParticipate()){
            holder.tvParticipateStatus.setVisibility(View.VISIBLE);
        } else {
            holder.tvParticipateStatus.setVisibility(View.GONE);
        }





        // An empty image URL uses ic_quiz_image directly; otherwise the URL is relative to
        // BASE_IMAGE_URL3, with the same drawable if loading fails.
        if (quizInfo.getQuizImageUrl().equalsIgnoreCase("")) {
            holder.ivImage.setImageResource(R.drawable.ic_quiz_image);
        } else {
            Glide.with(holder.ivImage.getContext())
                    .load(Constant.BASE_IMAGE_URL3 + quizInfo.getQuizImageUrl())
                    .error(R.drawable.ic_quiz_image)
                    .into(holder.ivImage);


        }


        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quizInfoStatic = quizInfo;
                Intent intent=null;
                Bundle bundle=null;
                // The flag comparison ignores case; any value other than QUIZ_FLAG_MAKE_QUIZ opens
                // the participation screen.
                if (flag.equalsIgnoreCase("QUIZ_FLAG_MAKE_QUIZ")){
                    intent= new Intent(context, MakeQuizQuestionActivity.class);
                    bundle=new Bundle();
                    // A quiz is published as a general survey (flag 11).
                    bundle.putInt("flag", 11);
                } else {
                    intent=new Intent(context, QuizParticipationActivity.class);
                    bundle=new Bundle();
                }
                // These extras are common to both targets and are added after the branch, so the
                // make-quiz bundle carries its extra int as well.
                bundle.putString("PATH", quizInfo.getQuizImageUrl());
                bundle.putInt("survey_id", quizInfo.getQuizId());
                // The position is the one captured at bind time, not re-read at click.
                bundle.putInt("LIST_POSITION", position);
                bundle.putInt("service_point_id", quizInfo.getSpId());
                bundle.putString("SURVEY_REASON", quizInfo.getQuizObjective());
                bundle.putString("survey_name", quizInfo.getQuizTitle());
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });
    }

    public ShareOperations shareOperations;


    @Override
    public int getItemCount() {
        // The count always reflects the list passed to the constructor, which this adapter never
        // replaces.
        return contentInfos.size();
    }

}
