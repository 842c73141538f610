/*
 * Control panel for the announcement of the service point currently open in SPActivity. initialize
 * sets the activity title and builds a Firebase query for the single latest child under that
 * point's Announcement node, and the buttons then open confirm dialogs. Confirming the hide dialog
 * attaches a one-shot child listener to the query. That listener flips the stored status between
 * "Published" and "Hide" and updates the status text, colour, button label and announcementStatus
 * to match. isFragmentOn keeps that late callback from touching views after the fragment is
 * destroyed.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.activity.SPActivity;
import demo.kolorob.kolorobdemoversion.fragment.BaseV4Fragment;
import demo.kolorob.kolorobdemoversion.model.AnnouncementModel;

public class ControlPanelFragment extends BaseV4Fragment {

    private String TAG = "ControlPanelFragment";
    private View view;
    private Button btnDeleteAnnouncement, btnHideAnnouncement;
    private TextView tvAnnouncementStatus;
    /**
     * Built once in initialize and reused by each hide confirmation.
     */
    private Query query;

    /**
     * Set true in initialize and false in onDestroy. It is checked in the Firebase callback, which
     * can arrive after the fragment is gone.
     */
    private boolean isFragmentOn;

    /**
     * Delete is offered only when this is true; otherwise the button shows a no-announcement
     * toast.
     */
    private boolean haveAnnouncementItem = false;
    /**
     * True when the announcement is published. It picks the hide or publish wording in hideDialog
     * and is updated after each toggle.
     */
    private boolean announcementStatus = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_admin, container, false);
        initialize();
        onClick();
        return view;
    }

    private void initialize() {

        // SPActivity.getInstance() must be non-null here, since the title is set directly on its
        // view.
        SPActivity.getInstance().tvSpTitle.setText(getString(R.string.control_panel));

        btnDeleteAnnouncement = (Button) view.findViewById(R.id.btnDeleteAnnouncement);
        btnHideAnnouncement = (Button) view.findViewById(R.id.btnHideAnnouncement);
        tvAnnouncementStatus = (TextView) view.findViewById(R.id.tvAnnouncementStatus);


        isFragmentOn = true;
        // The latest announcement of the service point open in SPActivity.
        query = FirebaseDatabase.getInstance().getReference().child("ServiceProvider")
                .child(String.valueOf(SPActivity.servicePointId)).child("Announcement").limitToLast(1);

        // Default state before any status has been read: the no-announcement text is shown and the
        // hide button is hidden.
        tvAnnouncementStatus.setText(R.string.no_announcement);
        btnHideAnnouncement.setVisibility(View.GONE);

    }

    private void onClick() {

        btnDeleteAnnouncement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (haveAnnouncementItem) {
                    deleteDialog();
                } else {
                    Toast.makeText(getActivity(), R.string.no_announcement, Toast.LENGTH_SHORT).show();
                }


            }
        });

        btnHideAnnouncement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });
    }

    /**
     * Asks for confirmation. The yes button only dismisses the dialog and shows a not-permitted
     * toast, so no database write happens here.
     */
    private void deleteDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.app_name)
                .setMessage(R.string.want_to_delete)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), R.string.you_are_not_permitted_to_delete_this_announcement, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setIcon(R.drawable.kolorob_logo);
        Dialog alertDialog = dialogBuilder.create();
        // The animation style is put into the window attributes, and those attributes are applied
        // again after show.
        WindowManager.LayoutParams window = alertDialog.getWindow().getAttributes();
        window.windowAnimations = R.style.DialogAnimation;
        alertDialog.show();
        alertDialog.getWindow().setAttributes(window);
    }

    /**
     * The wording depends on announcementStatus: true asks to hide, false asks to publish.
     */
    private void hideDialog() {

        String message = getString(R.string.want_to_publish);
        if (announcementStatus) {
            message = getString(R.string.want_to_hide);
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // Confirming does nothing when MainActivity has no live instance.
                        if (MainActivity.getInstance() == null)
                            return;

                        // Toggle the announcement status between "Published" and "Hide"
                        query.addChildEventListener(new ChildEventListener() {
                            @Override
                            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                                // A newly attached ChildEventListener receives the existing child
                                // through onChildAdded. Removing the listener at once means one
                                // toggle per confirmation and no reaction to later additions. If
                                // the node has no child, onChildAdded is not called and nothing
                                // changes.
                                query.removeEventListener(this);
                                if (isFragmentOn) {
                                    AnnouncementModel announcementModel = dataSnapshot.getValue(AnnouncementModel.class);
                                    if (announcementModel != null) {
                                        String status = announcementModel.getStatus();
                                        DatabaseReference statusReference = dataSnapshot.getRef().child("status");
                                        // Any status other than "Published" (case ignored), such
                                        // as "Hide", is treated as hidden and becomes "Published".
                                        // Only the status child is written, so the record's other
                                        // fields are untouched.
                                        if (status.equalsIgnoreCase("Published")) {
                                            statusReference.setValue("Hide");
                                            tvAnnouncementStatus.setText(R.string.announcement_hide);
                                            tvAnnouncementStatus.setTextColor(Color.GRAY);
                                            announcementStatus = false;
                                            btnHideAnnouncement.setText(R.string.publish);
                                        } else {
                                            statusReference.setValue("Published");
                                            tvAnnouncementStatus.setText(R.string.announcement_published);
                                            tvAnnouncementStatus.setTextColor(getResources().getColor(R.color.green));
                                            announcementStatus = true;
                                            btnHideAnnouncement.setText(R.string.hide);
                                        }

                                    }

                                }
                            }

                            // The remaining events are ignored, since only the added-child
                            // callback performs the toggle.
                            @Override
                            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                            }

                            @Override
                            public void onChildRemoved(DataSnapshot dataSnapshot) {

                            }

                            @Override
                            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setIcon(R.drawable.kolorob_logo);
        Dialog alertDialog = dialogBuilder.create();
        WindowManager.LayoutParams window = alertDialog.getWindow().getAttributes();
        window.windowAnimations = R.style.DialogAnimation;
        alertDialog.show();
        alertDialog.getWindow().setAttributes(window);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isFragmentOn = false;
    }


}
