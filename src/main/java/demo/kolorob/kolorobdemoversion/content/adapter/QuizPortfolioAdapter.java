/*
 * Lists a user's submitted quizzes as cards and, on tap, shows a scored result popup for the
 * chosen submission. onBindViewHolder fills each card from a SubmittedData entry and loads its
 * image with Glide. A tap shows a progress dialog, asks NetworkCall for the answer data by
 * submission id, and dismisses the progress dialog on both success and failure. On success,
 * showResultDialog scores the answers with result(), picks a message by percentage band, and hands
 * the question list to a horizontal ResultAnsAdapter.
 */
package demo.kolorob.kolorobdemoversion.content.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Layout;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.content.model.QuizQuestion;
import demo.kolorob.kolorobdemoversion.content.model.QuizQuestionOption;
import demo.kolorob.kolorobdemoversion.content.model.SubmittedData;
import demo.kolorob.kolorobdemoversion.content.model.quiz.AnsData;
import demo.kolorob.kolorobdemoversion.content.model.quiz.AnsDataParams;
import demo.kolorob.kolorobdemoversion.content.networkcall.NetworkCall;
import demo.kolorob.kolorobdemoversion.content.networkcall.NetworkListener;
import demo.kolorob.kolorobdemoversion.content.utils.Constant;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class QuizPortfolioAdapter extends RecyclerView.Adapter<QuizPortfolioAdapter.MyViewHolder> {

    private Context context;
    /**
     * Backing list for the rows; getItemCount and onBindViewHolder read it by position, so it must
     * not be null.
     */
    private ArrayList<SubmittedData>submittedDataList;
    private int listStyle;
    private PersistData persistData;
    /**
     * Fetches the answer data for a tapped card; its listener callbacks drive the progress dialog
     * and the result popup.
     */
    private NetworkCall networkCall;
    /**
     * Shows and hides the progress dialog around the answer-data request.
     */
    public Operations operations;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvSubTitle,tvDateTime, tvDuration;
        public LinearLayout linearLayout;
        public ImageView ivImage, ivMenu;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            ivMenu = view.findViewById(R.id.ivMenu);
            tvTitle =  view.findViewById(R.id.tvTitle);
            tvSubTitle =  view.findViewById(R.id.tvSubTitle);
            tvDateTime =  view.findViewById(R.id.tvDateTime);
            tvDuration =  view.findViewById(R.id.tvDuration);
            cardView =  view.findViewById(R.id.cardView);
            linearLayout =  view.findViewById(R.id.linearLayout);


        }
    }


    public QuizPortfolioAdapter(Context context, ArrayList<SubmittedData> submittedDataList) {
        this.context = context;
        this.submittedDataList = submittedDataList;
        this.listStyle = listStyle;
        persistData=new PersistData(context);
        networkCall=new NetworkCall(context);
        operations=new Operations(context);
    }

    // Counts the questions whose chosen option is the right one
    private int result(ArrayList<QuizQuestion> quizQuestionList) {
        // A question adds at most one point, because the inner loop breaks after its first option
        // that is both right and chosen (participantsAns equal to 1).
        int scoreCount = 0;
        for (QuizQuestion quizQuestion : quizQuestionList) {
            for (QuizQuestionOption questionOption : quizQuestion.getQuestionOptionList()) {
                if (questionOption.getIsItRightAns() && questionOption.getParticipantsAns()==1) {
                    scoreCount++;
                    break;

                }
            }
        }
        return scoreCount;
    }
    @Override
    public int getItemCount() {
        return  submittedDataList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final SubmittedData submittedData=submittedDataList.get(position);
        holder.tvTitle.setText(submittedData.getTitle());
        holder.tvSubTitle.setText(submittedData.getSubtitle());
        // The upload date is passed through Operations.getBanglaNumber before display, just as the
        // popup does with its score figures.
        holder.tvDateTime.setText(Operations.getBanglaNumber(submittedData.getUpLoadedDate()));
        // The image path from the submission is appended to Constant.BASE_IMAGE_URL3; if the load
        // fails, Glide shows the ic_quiz_image drawable instead.
        Glide.with(holder.ivImage.getContext())
                .load(Constant.BASE_IMAGE_URL3+submittedData.getImageUrl())
                .error(R.drawable.ic_quiz_image)
                .into(holder.ivImage);

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog opened here must be closed in both callbacks below, or it
                // would stay on screen after the request ends.
                operations.buildProgressDialog(null,context.getString(R.string.please_wait),true);
                AnsDataParams ansDataParams=new AnsDataParams(submittedData.getSubmission_id());
                networkCall.getAnsData(ansDataParams, new NetworkListener<AnsData>() {
                    @Override
                    public void onFailure(Throwable t) {
                        operations.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(AnsData data) {
                        operations.dismissProgressDialog();
                        // Passing false makes the popup not cancelable, so Back and outside taps
                        // do nothing and only its OK button closes it.
                        showResultDialog(false,data.getQuizInfo().getQuizQuestionList());
                    }
                });
            }
        });

        holder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }




    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_quiz_portfolio, parent, false);
        return new MyViewHolder(itemView);
    }


    public void showResultDialog(boolean cancable, ArrayList<QuizQuestion> quizQuestionList) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_show_result);
        dialog.setCancelable(cancable);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The popup is sized from the display in pixels, 10 narrower and 80 shorter than the
        // screen; for a 1080x1920 display that gives 1070x1840.
        int width = size.x - 10;
        int height = size.y - 80;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Starting from the dialog window's current attributes keeps every other window setting
        // and overrides only the size and the animation style.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = width;
        params.height = height;

        params.windowAnimations = R.style.DialogAnimationDownToUp;
        dialog.getWindow().setAttributes(params);


        dialog.show();

        // Replaces the window's default background with transparent, so only what the
        // popup_show_result layout itself draws is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final Button btnOk = dialog.findViewById(R.id.btnOk);
        final TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        final TextView tvSubtitle = dialog.findViewById(R.id.tvSubtitle);
        final TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        final TextView tvScore = dialog.findViewById(R.id.tvScore);
        final TextView tvPercentage = dialog.findViewById(R.id.tvPercentage);
        final ImageView ivEmogi = dialog.findViewById(R.id.ivEmogi);

        final RecyclerView recyclerView=dialog.findViewById(R.id.recyclerView);
        // A GridLayoutManager with span count 1 in horizontal orientation lays the questions out
        // as a single row that scrolls sideways.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 1);
        ((GridLayoutManager) layoutManager).setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new ResultAnsAdapter(context,quizQuestionList));
        recyclerView.setHasFixedSize(true);
        // setJustificationMode exists only from API 26 (Android O), so older devices keep the
        // default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tvTitle.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
        int score=result(quizQuestionList);
        int totalQuestion=quizQuestionList.size();
        int excellentPoint=100;
        // Integer division truncates the percentage: 7 right out of 9 gives 700 / 9 = 77, which
        // lands in the 60–79 band. The question list must be non-empty, because a zero divisor
        // throws ArithmeticException.
        int percentage=(score*excellentPoint)/totalQuestion;
        // The bands are 100, 80–99, 60–79, 40–59 and below 40; the two lowest bands share the
        // need_more_development message and differ only in the subtitle.
        if(percentage==100){
            tvSubtitle.setText(R.string.very_excellent_work);
            tvMessage.setText(R.string.you_did_a_tremendous_job_carry_on);
        }
        else if(percentage>=80 && percentage<100){
            tvSubtitle.setText(R.string.excellent_work);
            tvMessage.setText(R.string.you_did_a_good_job_carry_on);
        }
        else if(percentage>=60 && percentage<80){
            tvSubtitle.setText(R.string.good_work);
            tvMessage.setText(R.string.need_to_develop);
        }
        else if(percentage>=40 && percentage<60){
            tvSubtitle.setText(R.string.sorry_with_);
            tvMessage.setText(R.string.need_more_development);
        }
        else{
            tvSubtitle.setText(R.string.sorry_this_is_not_your_day);
            tvMessage.setText(R.string.need_more_development);
        }

        // The score line joins the converted score and question count with string resources in
        // between, so word order comes from the resources.
        tvScore.setText(Operations.getBanglaNumber(score)+context.getString(R.string.correct_ans_from)+Operations.getBanglaNumber(totalQuestion)+context.getString( R.string.question_with));
        tvPercentage.setText(Operations.getBanglaNumber(percentage)+context.getString(R.string.marks_with_percent));

        // Because the popup from a card tap is not cancelable, this button is the only way to
        // close it.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
