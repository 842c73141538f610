/*
 * Shows downloaded content (videos and PDFs) as rows in a RecyclerView, with a title search that
 * narrows the visible rows. The adapter keeps three parallel structures: the visible list it
 * renders, a full backup list taken at construction, and, while a search is active, an index map
 * from each visible row to its spot in the backup list. Tapping a row, choosing Open from the row
 * menu, or choosing Open after a long press launches a player for MP4 items or a PDF viewer for
 * PDF items. Delete asks for confirmation, removes the item from both lists using the index map,
 * rebinds every row and then deletes the item's file or folder from storage.
 */
package demo.kolorob.kolorobdemoversion.content.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.content.activity.PdfViewActivity;
import demo.kolorob.kolorobdemoversion.content.activity.PlayerActivity;
import demo.kolorob.kolorobdemoversion.content.commoninterface.MenuItemClickListener;
import demo.kolorob.kolorobdemoversion.content.model.ContentInfo;
import demo.kolorob.kolorobdemoversion.content.utils.CommonOperations;
import demo.kolorob.kolorobdemoversion.content.utils.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Locale;

public class RvFileListAdapter extends RecyclerView.Adapter<RvFileListAdapter.MyViewHolder> {
    private final String TAG = getClass().getSimpleName();
    private Context context;
    private String requestCode;
    /**
     * pdfFileList is the list currently rendered and can shrink under a search; branchData keeps
     * every item so an empty search can restore them all, and deletes must be applied to both.
     */
    private ArrayList<ContentInfo> branchData, pdfFileList = new ArrayList<>();
    /**
     * While a search is active, entry k holds the branchData index of the item shown at row k, in
     * ascending order; it is empty when no search narrows the list, and then row indexes match
     * branchData indexes directly.
     */
    private ArrayList<Integer> positionNumber;
    private File imageFile;
    private int columnNumber;
    private String filePath;

    public RvFileListAdapter(Context context, ArrayList<ContentInfo> pdfFileList, String requestCode, int columnNumber) {
        this.context = context;
        // The caller's list object is kept, not copied, so filtering and deleting also change the
        // list the caller passed in.
        this.pdfFileList = pdfFileList;
        this.requestCode = requestCode;
        this.columnNumber = columnNumber;

        branchData = new ArrayList<>();
        // The backup copy is taken here, once, so later clearing of pdfFileList by filter does not
        // lose the items.
        branchData.addAll(pdfFileList);
        positionNumber = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_download, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ContentInfo item = pdfFileList.get(position);
        // The row index is captured at bind time; this stays correct only because every delete and
        // search calls notifyDataSetChanged, which rebinds all rows with fresh indexes.
        final int myPosition = position;

        holder.tvTitle.setText(item.getContentTitle());
        holder.tvDuration.setText(item.getContentDuration());

        // Glide loads the thumbnail from the item's stored client path, whatever that path
        // currently points to.
        Glide.with(holder.ivImage.getContext()).load(item.getContentClientPath()).into(holder.ivImage);

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extensions are matched case-insensitively, so "mp4" and "MP4" both open the
                // player; any extension other than MP4 or PDF makes the tap do nothing.
                if (item.getContentExtension().equalsIgnoreCase("MP4")) {
                    // The video path is rebuilt from the download layout instead of using the
                    // stored path, e.g. content id 42, title "Intro" and extension "mp4" give
                    // external storage + "/Kolorob/Download/42/Intro.mp4"; the item's client path
                    // is then overwritten with it, which the thumbnail load and a later delete
                    // both read.
                    String pathVideo = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Kolorob/Download/" + item.getContentId() + "/" +item.getContentTitle() + "." + item.getContentExtension();
                    item.setContentClientPath(pathVideo);
                    final Intent intent = new Intent(context, PlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("PATH", pathVideo);
                    bundle.putInt("POSITION", myPosition);
                    bundle.putString("TITLE", item.getContentTitle());
                    bundle.putInt("ID", item.getId());
                    bundle.putInt("NUMBER_OF_VIEW", item.getNumberOfView());
                    bundle.putString("UPLOAD_DATE", item.getUploadDate());
                    bundle.putInt("LIST_STYLE", 1);
                    bundle.putInt("VIDEO_TYPE", Constant.VIDEO_TYPE_INTERNAL);
                    bundle.putInt("ACTIVITY_FROM", Constant.ACTIVITY_FROM_DOWNLOAD);
                    // The player activity reads these keys, so renaming any of them here must be
                    // matched on the receiving side.
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                } else if (item.getContentExtension().equalsIgnoreCase("PDF")) {
                    Intent intent = new Intent(context, PdfViewActivity.class);
                    // PDF items are opened from their stored client path as-is, with no
                    // rebuilding.
                    intent.putExtra("filePath", item.getContentClientPath());
                    intent.putExtra("fileName", item.getFileName());
                    intent.putExtra("fileType", "101");
                    context.startActivity(intent);
                }
            }
        });

        holder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared download popup menu supplies the Open and Delete entries; Open
                // repeats the tap logic above.
                CommonOperations.popupMenuDownload(context, v, new MenuItemClickListener() {
                    @Override
                    public void onClick(MenuItem menuItem) {
                        int id = menuItem.getItemId();
                        if (id == R.id.action_open) {
                            if (item.getContentExtension().equalsIgnoreCase("MP4")) {
                                String pathVideo = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Kolorob/Download/" + item.getContentId() + "/" +item.getContentTitle() + "." + item.getContentExtension();
                                item.setContentClientPath(pathVideo);
                                final Intent intent = new Intent(context, PlayerActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("PATH", pathVideo);
                                bundle.putInt("POSITION", myPosition);
                                bundle.putString("TITLE", item.getContentTitle());
                                bundle.putInt("ID", item.getId());
                                bundle.putInt("NUMBER_OF_VIEW", item.getNumberOfView());
                                bundle.putString("UPLOAD_DATE", item.getUploadDate());
                                bundle.putInt("LIST_STYLE", 1);
                                bundle.putInt("VIDEO_TYPE", Constant.VIDEO_TYPE_INTERNAL);
                                bundle.putInt("ACTIVITY_FROM", Constant.ACTIVITY_FROM_DOWNLOAD);
                                intent.putExtras(bundle);
                                context.startActivity(intent);

                            } else if (item.getContentExtension().equalsIgnoreCase("PDF")) {
                                Intent intent = new Intent(context, PdfViewActivity.class);
                                intent.putExtra("filePath", item.getContentClientPath());
                                intent.putExtra("fileName", item.getFileName());
                                intent.putExtra("fileType", "101");
                                context.startActivity(intent);
                            }
                        }
                        if (id == R.id.action_delete) {
                            new AlertDialog.Builder(context)
                                    .setTitle(R.string.Delete_e)
                                    .setMessage(R.string.are_you_sure_you_want_to_delete_this_file)
                                    .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The visible list is indexed by row, so the row index
                                            // removes the right item from it directly.
                                            pdfFileList.remove(myPosition);

                                            // With a search active, the index map locates the same
                                            // item in branchData; otherwise both lists share order
                                            // and the row index works for both.
                                            if (positionNumber.size() > 0) {
                                                // remove on a list of Integer with an int argument
                                                // removes by position and returns the stored
                                                // branchData index, not the value itself.
                                                int branchSize = positionNumber.remove(myPosition);
                                                branchData.remove(branchSize);
                                                // Every later map entry pointed past the removed
                                                // branchData slot, so each shifts down by one; e.g.
                                                // map [0, 2] after deleting row 0 removes branchData
                                                // index 0, becomes [2], and is corrected to [1].
                                                for (int k = myPosition; k < positionNumber.size(); k++) positionNumber.set(k, positionNumber.get(k) - 1);
                                            } else branchData.remove(myPosition);

                                            // A full refresh is used rather than an item-removed
                                            // notice so that the indexes captured by each row's
                                            // listeners are rebound.
                                            notifyDataSetChanged();

                                            // The file is deleted after the list update, using the
                                            // item's client path at this moment, which is the
                                            // rebuilt download path if the video was opened
                                            // earlier.
                                            File file = new File(item.getContentClientPath());
                                            deleteBookFile(file);

                                            Toast.makeText(context, context.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                                        }
                                    })
                                    .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setIcon(R.drawable.ic_delete).show();
                        }
                    }
                });
            }
        });

        holder.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongClickItem(item, myPosition);
                // Returning true consumes the long press, so the row's tap listener does not
                // also run when the finger lifts.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts only the visible rows, so during a search this is the number of matches.
        return pdfFileList.size();
    }

    private void deletePermission() {
    }

    /**
     * Walks a directory depth first, deleting plain files and recursing into subfolders, then
     * deletes the directory itself once it is empty; a failed file delete is only logged and the
     * walk continues.
     */
    private void deleteRecursive(File file) {
        Log.d("DeleteRecursive", "DELETEPREVIOUS TOP" + file.getPath());

        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                File childFile = new File(file, children[i]);
                if (childFile.isDirectory()) {
                    Log.d("DeleteRecursive", "Recursive Call" + childFile.getPath());
                    deleteRecursive(childFile);
                } else {
                    Log.d("DeleteRecursive", "Delete File" + childFile.getPath());
                    if (!childFile.delete()) {
                        Log.d("DeleteRecursive", "DELETE FAIL");
                    }
                }
            }
        }
        // Runs for both files and directories; a directory delete succeeds only after all of its
        // children were removed above, and the result is ignored.
        file.delete();
    }

    /**
     * Accepts either a single downloaded file or a download folder; for a folder each entry is
     * removed through deleteRecursive before the folder itself.
     */
    private void deleteBookFile(File file) {
        if (file.isDirectory()) {
            for (File fileIn : file.listFiles()) {
                deleteRecursive(fileIn);
            }
        }
        file.delete();
    }

    // Decodes the image and scales it to a height of 80 px, keeping the aspect ratio
    public static Bitmap getBitmap(String path) {
        // Stays null if the file cannot be opened or decoded, because the null bitmap then throws
        // on getWidth and the catch returns it unchanged.
        Bitmap bitmap = null;
        try {
            FileInputStream stream = new FileInputStream(path);
            try {
                bitmap = BitmapFactory.decodeStream(stream);
            } finally {
                stream.close();
            }
            Float width = new Float(bitmap.getWidth());
            Float height = new Float(bitmap.getHeight());
            // Width over height keeps the aspect ratio; e.g. a 160x120 image gives ratio 1.333, so
            // the result is (int) 106.67 = 106 pixels wide by 80 high.
            Float ratio = width / height;
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (80 * ratio), 80, true);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Looks up each row view once, when the row is inflated, so binding does not repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvSubTitle, tvDateTime, tvDuration;
        public ImageView ivImage, ivMenu;
        public CardView cardView;
        public LinearLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            ivMenu = (ImageView) view.findViewById(R.id.ivMenu);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
            tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
            tvDuration = (TextView) view.findViewById(R.id.tvDuration);
            cardView = (CardView) view.findViewById(R.id.cardView);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        }
    }

    /**
     * Offers Open and Delete in a list dialog titled with the item's name and applies them the
     * same way as the row tap and the row menu.
     */
    private void showLongClickItem(final ContentInfo contentInfo, final int position) {
        final CharSequence[] items = {context.getString(R.string.open), context.getString(R.string.delete)};
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.action_for) + contentInfo.getContentTitle());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen entry is identified by comparing its label with the string resources,
                // so the labels in items must stay equal to those same resources.
                if (items[which].equals(context.getString(R.string.open))) {
                    if (contentInfo.getContentExtension().equalsIgnoreCase("MP4")) {
                        String pathVideo = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Kolorob/Download/" + contentInfo.getContentId() + "/" + contentInfo.getContentTitle() + "." + contentInfo.getContentExtension();
                        contentInfo.setContentClientPath(pathVideo);
                        final Intent intent = new Intent(context, PlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("PATH", pathVideo);
                        bundle.putInt("POSITION", position);
                        bundle.putString("TITLE", contentInfo.getContentTitle());
                        bundle.putInt("ID", contentInfo.getId());
                        bundle.putInt("NUMBER_OF_VIEW", contentInfo.getNumberOfView());
                        bundle.putString("UPLOAD_DATE", contentInfo.getUploadDate());
                        bundle.putInt("LIST_STYLE", 1);
                        bundle.putInt("VIDEO_TYPE", Constant.VIDEO_TYPE_INTERNAL);
                        bundle.putInt("ACTIVITY_FROM", Constant.ACTIVITY_FROM_DOWNLOAD);
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                    } else if (contentInfo.getContentExtension().equalsIgnoreCase("PDF")) {
                        Intent intent = new Intent(context, PdfViewActivity.class);
                        intent.putExtra("filePath", contentInfo.getContentClientPath());
                        intent.putExtra("fileName", contentInfo.getFileName());
                        intent.putExtra("fileType", "101");
                        context.startActivity(intent);
                    }
                } else if (items[which].equals(context.getString(R.string.delete))) {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.Delete_e)
                            .setMessage(R.string.are_you_sure_you_want_to_delete_this_file)
                            .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Delete uses the same two-list bookkeeping as the popup menu
                                    // path: remove the visible row, then map it back to branchData
                                    // when a search is active.
                                    pdfFileList.remove(position);

                                    if (positionNumber.size() > 0) {
                                        // Worked case: branchData [Math, Art, Maths 2] searched
                                        // for "math" shows [Math, Maths 2] with map [0, 2];
                                        // deleting row 1 removes map entry 1, whose value 2
                                        // removes "Maths 2" from branchData.
                                        int branchSize = positionNumber.remove(position);
                                        branchData.remove(branchSize);
                                        for (int k = position; k < positionNumber.size(); k++) positionNumber.set(k, positionNumber.get(k) - 1);
                                    } else branchData.remove(position);

                                    notifyDataSetChanged();

                                    File file = new File(contentInfo.getContentClientPath());
                                    deleteBookFile(file);

                                    Toast.makeText(context, context.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                                }
                            })
                            .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(R.drawable.ic_delete).show();

                }
            }
        });
        builder.show();
    }

    //Searching
    public void filter(String text) {
        // Both the query and each title are lowercased with the same default locale, so matching
        // ignores case consistently.
        String charText = text.toLowerCase(Locale.getDefault());
        pdfFileList.clear();
        // The index map is rebuilt from scratch on every call, so it always describes the list
        // produced by this search.
        positionNumber.clear();
        // An empty query restores every item and leaves the map empty, which tells delete that row
        // indexes match branchData.
        if (charText.length() == 0) pdfFileList.addAll(branchData);
        else {
            Integer i = 0;
            for (ContentInfo model : branchData) {
                // A title matches when it contains the query anywhere, e.g. "math" matches both
                // "Math" and "Maths 2".
                if (model.getContentTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    pdfFileList.add(model);
                    // The counter advances for every backup item, matched or not, so the stored
                    // value is the item's true index in branchData.
                    positionNumber.add(i);
                }
                i++;
            }
        }
        notifyDataSetChanged();
    }

}
