/*
 * Lists user feedback entries (Datum) in a RecyclerView and opens a near-full-screen popup with a
 * feedback text and the admin's reply to it. Each row binds the comment and its creation time. The
 * View Reply button appears only when an admin reply exists, while tapping the row itself opens
 * the popup for any entry. The popup is built in popupAdminFeedbackAndReply and cannot be
 * cancelled, so it closes only through its OK button. That button also stores true under
 * first_run_up through PersistData.
 */
package demo.kolorob.kolorobdemoversion.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Layout;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.model.admin_feedback_reply.Datum;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class AdminReplyListAdapter extends RecyclerView.Adapter<AdminReplyListAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<Datum> replyList = new ArrayList<>();
    private PersistData persistData;
    private Operations operations;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvFeedbackText, tvDateTime;
        private Button btnViewReply;
        private LinearLayout layoutMain;

        public MyViewHolder(View view) {
            super(view);
            tvFeedbackText = (TextView) view.findViewById(R.id.tvFeedbackText);
            tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
            btnViewReply = (Button) view.findViewById(R.id.btnViewReply);
            layoutMain = (LinearLayout) view.findViewById(R.id.layoutMain);
        }
    }


    public AdminReplyListAdapter(Context context, ArrayList<Datum> replyList) {
        this.context = context;
        this.replyList = replyList;
        // PersistData is created once here so the popup's OK handler can write its flag without
        // building a new instance per click.
        persistData = new PersistData(context);
        operations = new Operations(context);
    }

    /**
     * Display a popup with the feedback and the admin's reply to it
     *
     * @param global the feedback entry to show
     */
    private void popupAdminFeedbackAndReply(Datum global) {
        Log.i("testing","block 8");

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_admin_feedback_reply);
        // With cancelling turned off, back presses and outside taps do not close the popup; btnOk
        // is the only way to dismiss it.
        dialog.setCancelable(false);

        // Display metrics calculation
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        // Calculation for required width and height of popup
        int width = point.x - 10;
        // The popup is the screen size less 10 px wide and 80 px high; a 1080x1920 display gives a
        // 1070x1840 popup.
        int height = point.y - 80;

        // Setting popup width and height
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current window attributes first keeps the dialog's other window settings;
        // only width and height are then overridden.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = height;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        // Replaces the default dialog window background with a transparent one, so only what the
        // inflated layout draws is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);

        TextView tvFeedback = (TextView) dialog.findViewById(R.id.tvFeedback);
        TextView tvFeedbackDateTime = (TextView) dialog.findViewById(R.id.tvFeedbackDateTime);
        TextView tvReply = (TextView) dialog.findViewById(R.id.tvReply);
        TextView tvReplyDateTime = (TextView) dialog.findViewById(R.id.tvReplyDateTime);

        // setJustificationMode exists only from API 26 (Android O), so on older devices the texts
        // keep the default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tvFeedback.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            tvReply.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }

        // Set data to view component
        tvFeedback.setText(global.getComments());
        tvFeedbackDateTime.setText(global.getCreatedAt());

        // Without an admin reply, the reply area shows a fixed placeholder and the reply timestamp
        // view is removed from the layout.
        if (global.getAdminReply() != null) {
            tvReply.setText(global.getAdminReply().getComments());
            tvReplyDateTime.setVisibility(View.VISIBLE);
            tvReplyDateTime.setText(global.getCreatedAt());
        } else {
            tvReply.setText("No Reply found");
            tvReplyDateTime.setVisibility(View.GONE);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                persistData.saveBooleanData("first_run_up", true);
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_admin_feedback, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // reply is captured by the listeners set below; they are replaced on every bind, so a
        // recycled holder always acts on its current entry.
        Datum reply = replyList.get(position);
        holder.tvFeedbackText.setText(reply.getComments());
        holder.tvDateTime.setText(reply.getCreatedAt());

        // Visibility is set in both branches because holders are recycled; otherwise a row without
        // a reply could inherit a visible button.
        if (reply.getAdminReply() != null) {
            holder.btnViewReply.setVisibility(View.VISIBLE);
        } else {
            holder.btnViewReply.setVisibility(View.GONE);
        }
        holder.btnViewReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply is checked again at click time, so this button never opens the popup
                // for an entry without a reply.
                if (reply.getAdminReply() != null) {
                    popupAdminFeedbackAndReply(reply);
                }

            }
        });

        // Tapping the row opens the popup whether or not a reply exists; without one, the popup
        // shows the No Reply found placeholder.
        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reply != null) {
                    popupAdminFeedbackAndReply(reply);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return replyList.size();
    }
}
