/*
 * Shows a full-screen popup where the user enters a title and a list of values, checks them, asks
 * for confirmation and then sends them to the server as a new entry or an update. onCreateView
 * calls initialize, which reads the "info_edit_add" flag, takes the provider Data from the
 * matching parent singleton and opens the popup, prefilled from keyModel if setKeyModel was called
 * first. makeValue adds value rows, which are tracked in three parallel lists and a counter that
 * the submit and delete handlers read. After the request, the parent is told through
 * callAdditionalFragment, with true as the second argument only on success.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.fragment.BaseFragment;
import demo.kolorob.kolorobdemoversion.fragment.SpInfoFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments.EditInfoFragment;
import demo.kolorob.kolorobdemoversion.model.QuestionOptionLayoutModel;
import demo.kolorob.kolorobdemoversion.model.additional_info.AdditionalInfo;
import demo.kolorob.kolorobdemoversion.model.additional_info.KeyModel;
import demo.kolorob.kolorobdemoversion.model.additional_info.ValueModel;
import demo.kolorob.kolorobdemoversion.model.params.UpdateParams.UpdateAdditional;
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the popup's row state in its fields, so each new popup resets those lists before rows are
 * added.
 */
public class AdditionalEditableFragment extends BaseFragment {
    // Constants
    private final String TAG = "Additional info";

    //Layouts
    private View view;

    // Widget
    private ArrayList<QuestionOptionLayoutModel> questionOptionLayoutListADI;
    /**
     * Number of value rows now shown; it equals the size of each of the three lists below, because
     * makeValue increments it after adding and the delete handler decrements it after removing.
     */
    private int countAdditionalInfo;
    /**
     * Delete icons, one per row; index i in this list, the layout list and the text list always
     * refer to the same row.
     */
    private ArrayList<ImageView> imageViewListAdditionalInfo;
    /**
     * Row containers; a row is removed from the popup by removing its entry here from
     * layoutDynamicView.
     */
    private ArrayList<RelativeLayout> relativeLayoutListAdditionalInfo;
    /**
     * Value inputs; a tag on an input holds the server id of a value loaded from keyModel, and new
     * rows have no tag.
     */
    private ArrayList<EditText> etValueListAdditionalInfo;

    //Model
    private KeyModel keyModel;

    //Variables
    private int flag = 0, mode = 0;

    //Objects
    private PersistData persistData;
    private Operations operations;
    /**
     * Set only when flag is 1 or 2; the confirm handler reads its id for both the add and the
     * update request.
     */
    private Data data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is returned as the fragment's view, but all input happens in the
        // popup opened from initialize.
        view = inflater.inflate(R.layout.content_editable_additional, container, false);
        initialize();
        onClick();
        return view;
    }

    private void initialize() {
        operations = new Operations(BaseActivity.appContext);
        persistData = new PersistData(BaseActivity.appContext);
        Bundle bundle = getArguments();
        // A missing bundle or key leaves flag at 0, so no Data is loaded and no parent is notified
        // on cancel or result.
        if (bundle != null)
            flag = bundle.getInt("info_edit_add", 0);
        // 1: opened from the edit screen, 2: opened from the add screen
        if (flag == 1) {
            data = EditInfoFragment.getInstance().getData();
        } else if (flag == 2) {
            data = SpInfoFragment.getInstance().getData();
        }
        // The popup opens as soon as the view is created; a null keyModel gives an empty form for
        // a new entry.
        additionalInfoPopup(keyModel);
    }

    private void onClick() {

    }

    /**
     * Builds and shows the popup, wires its buttons and fills it from the given model, which is
     * the keyModel field passed from initialize.
     */
    private void additionalInfoPopup(final KeyModel keyModel) {
        View popupView = BaseActivity.appContext.getLayoutInflater().inflate(R.layout.popup_sp_additional_info, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setOutsideTouchable(true);
        // The window is created non-focusable, so this call is what lets the title and value
        // inputs receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        TextView tvTitle = (TextView) popupView.findViewById(R.id.tvTitle);
        TextView tvHintText = (TextView) popupView.findViewById(R.id.tvHintText);
        final EditText etUserInput = (EditText) popupView.findViewById(R.id.etUserInput);
        Button btnCancel = (Button) popupView.findViewById(R.id.btnCancel);
        Button btnSubmit = (Button) popupView.findViewById(R.id.btnSubmit);
        final LinearLayout layoutDynamicView = (LinearLayout) popupView.findViewById(R.id.layoutDynamicView);
        ImageView ivAddQuestionOption = (ImageView) popupView.findViewById(R.id.ivAddQuestionOption);
        ScrollView scrollView = (ScrollView) popupView.findViewById(R.id.scrollview);
        etUserInput.setHint("Title");
        // Cancel closes the popup and has the parent show its section again, passing false for
        // success.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (flag == 1) {
                    EditInfoFragment.getInstance().callAdditionalFragment(false, false, null);
                } else if (flag == 2) {
                    SpInfoFragment.getInstance().callAdditionalFragment(false, false, null);
                }
            }
        });
        final TextView textView = new TextView(BaseActivity.appContext);
        textView.setTextColor(Color.BLACK);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ValueModel> valueModelList = new ArrayList<>();
                // Checks run in order (title, then at least one row, then each value), and the
                // first failure shows a toast and stops without building a model.
                if (etUserInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(BaseActivity.appContext, "Add Title", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etValueListAdditionalInfo == null) {
                    Toast.makeText(BaseActivity.appContext, "Add Value", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etValueListAdditionalInfo.size() < 1) {
                    Toast.makeText(BaseActivity.appContext, "Add Value", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Builds the value list in row order, so values are sent in the order they appear
                // on screen.
                for (int i = 0; i < etValueListAdditionalInfo.size(); i++) {
                    String value = etValueListAdditionalInfo.get(i).getText().toString().trim();
                    if (value.isEmpty()) {
                        Toast.makeText(BaseActivity.appContext, "Value Empty", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Existing values keep the id their row was filled with, new ones are sent with
                    // id 0
                    if (etValueListAdditionalInfo.get(i).getTag() != null) {
                        valueModelList.add(new ValueModel((Integer) etValueListAdditionalInfo.get(i).getTag(), value, ""));
                    } else {
                        valueModelList.add(new ValueModel(0, value, ""));
                    }
                }
                KeyModel model;
                // The key id is kept only when the loaded model has a value list; for example, a
                // model with id 7 and no values is sent with id 0.
                if (keyModel != null && keyModel.getValues() != null) {
                    model = new KeyModel(keyModel.getId(), etUserInput.getText().toString().trim(), "", valueModelList);
                } else {
                    model = new KeyModel(0, etUserInput.getText().toString().trim(), "", valueModelList);
                }
                // Nothing is sent yet; the user must confirm in the dialog first.
                submitDialog(model, popupWindow);
            }
        });
        ivAddQuestionOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap of the add icon appends one empty row with the hint "Value".
                makeValue(layoutDynamicView, "Value", null);
            }
        });
        // Fresh lists and a zero count for each popup, so rows from an earlier popup are never
        // counted.
        questionOptionLayoutListADI = new ArrayList<QuestionOptionLayoutModel>();
        imageViewListAdditionalInfo = new ArrayList<ImageView>();
        relativeLayoutListAdditionalInfo = new ArrayList<RelativeLayout>();
        etValueListAdditionalInfo = new ArrayList<EditText>();
        countAdditionalInfo = 0;
        if (keyModel != null) {
            if (keyModel.getValues() != null) {
                for (ValueModel valueModel : keyModel.getValues()) {
                    makeValue(layoutDynamicView, "Value", valueModel.getName());
                    // After makeValue the counter points one past the new row, so count minus one
                    // is that row's index; with two loaded values, the tags go on rows 0 and 1.
                    etValueListAdditionalInfo.get(countAdditionalInfo - 1).setTag(valueModel.getId());
                }
            }
            etUserInput.setText(keyModel.getName());
        }
    }

    /**
     * Asks for confirmation; on yes, it serializes the model, stores a copy through saveJson,
     * sends it according to mode and closes both the dialog and the popup.
     */
    private void submitDialog(final KeyModel keyModel, final PopupWindow popupWindow) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.appContext);
        String message = BaseActivity.appContext.getResources().getString(R.string.do_you_want_to_add_this_information);
        builder.setTitle(R.string.app_name).setMessage(message).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String json = new GsonBuilder().create().toJson(keyModel);
                Log.d(TAG, "getAdditionalInfoData = " + json);
                saveJson(json);
                // mode is read when the user confirms, so setMode must be called before then; a
                // value other than 0 or 1 sends nothing, but the popup still closes.
                if (mode == 0) {
                    callSubmitApi(new AdditionalInfo(data.getId(), keyModel));
                } else if (mode == 1) {
                    callUpdateApi(new UpdateAdditional(data.getId(), keyModel));
                }
                dialog.dismiss();
                popupWindow.dismiss();
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .setIcon(R.drawable.kolorob_logo);

        AlertDialog dialog = builder.create();
        // The animation style is set on the attributes taken before show and applied again after
        // show.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.windowAnimations = R.style.DialogAnimation;

        dialog.show();

        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Parses the serialized model back and replaces the keyModel field with a copy built from its
     * "id", "name" and each "values" entry's "name".
     */
    private void saveJson(String getAdditionalInfoJson) {

        JSONObject jsonObjectglobal = null;
        try {
            jsonObjectglobal = new JSONObject(getAdditionalInfoJson);
        } catch (JSONException e) {
            // On a parse failure the object stays null, so the value list stays empty and keyModel
            // is left unchanged.
            e.printStackTrace();
        }


        JSONObject jsonObject;
        JSONArray jsonArray;


        ArrayList<ValueModel> valueModelList = new ArrayList<ValueModel>();
        if (jsonObjectglobal != null) {
            jsonArray = jsonObjectglobal.optJSONArray("values");
        } else {
            jsonArray = null;
        }
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.optJSONObject(i);
                // Every stored value gets id 0, so the stored copy keeps the values' names but not
                // their server ids.
                valueModelList.add(new ValueModel(0, jsonObject.optString("name"), ""));
            }
        }
        if (jsonObjectglobal != null) {
            try {
                // If "id" is missing or not a number, getInt throws, the exception is caught and
                // keyModel keeps its previous value.
                keyModel = new KeyModel(jsonObjectglobal.getInt("id"), jsonObjectglobal.optString("name"), "", valueModelList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a new entry with the stored access token as a bearer header; the request runs
     * asynchronously, and its callbacks close the progress dialog and report back to the parent.
     */
    private void callSubmitApi(AdditionalInfo additionalInfo) {
        if (operations.isConnected()) {
            // The progress dialog is not cancelable, so it stays until a callback dismisses it.
            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
            Call<MessageResponse> call = apiInterface.postAdditionalInfo("Bearer " + persistData.getStringData("access_token", null),
                    additionalInfo);
            String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setPrettyPrinting().create().toJson(additionalInfo);
            Log.e("json", "JSON POST: " + json);
            call.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    // The network call itself failed, so the parent is told with false for
                    // success.
                    operations.dismissProgressDialog();
                    // The popup is gone, so the user is told and the parent shows its section again.
                    Toast.makeText(BaseActivity.appContext, BaseActivity.appContext.getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                    if (flag == 1) {
                        EditInfoFragment.getInstance().callAdditionalFragment(false, false, null);
                    } else if (flag == 2) {
                        SpInfoFragment.getInstance().callAdditionalFragment(false, false, null);
                    }
                }

                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    // On a 2xx status the server message is shown if present, and the parent gets
                    // true for success so it can refresh the section.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            MessageResponse messageResponse = response.body();
                            if (messageResponse.getMessage() != null)
                                Toast.makeText(BaseActivity.appContext, messageResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        operations.dismissProgressDialog();
                        if (flag == 1) {
                            EditInfoFragment.getInstance().callAdditionalFragment(false, true, null);
                        } else if (flag == 2) {
                            SpInfoFragment.getInstance().callAdditionalFragment(false, true, null);
                        }
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                // The error body is read as JSON; a missing "message" key makes
                                // getString throw, which falls through to the generic error toast.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String msg = jObjError.getString("message");
                                Toast.makeText(BaseActivity.appContext, (msg != null ? msg : getString(R.string.add_error)), Toast.LENGTH_LONG).show();

                            } catch (Exception e) {
                                Toast.makeText(BaseActivity.appContext, getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                            }
                            operations.dismissProgressDialog();
                        }
                    }
                }
            });
        } else {
            // When offline, only a toast is shown; the popup was already closed by the confirm
            // handler.
            Toast.makeText(BaseActivity.appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as callSubmitApi, but sends an UpdateAdditional through the update endpoint.
     */
    private void callUpdateApi(UpdateAdditional additionalInfo) {
        if (operations.isConnected()) {
            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
            Call<MessageResponse> call = apiInterface.updateAdditionalInfo("Bearer " + persistData.getStringData("access_token", null), additionalInfo);
            String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setPrettyPrinting().create().toJson(additionalInfo);
            Log.e("json", "JSON POST: " + json);
            call.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    operations.dismissProgressDialog();
                    // The popup is gone, so the user is told and the parent shows its section again.
                    Toast.makeText(BaseActivity.appContext, BaseActivity.appContext.getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                    if (flag == 1) {
                        EditInfoFragment.getInstance().callAdditionalFragment(false, false, null);
                    } else if (flag == 2) {
                        SpInfoFragment.getInstance().callAdditionalFragment(false, false, null);
                    }
                }

                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            MessageResponse messageResponse = response.body();
                            if (messageResponse.getMessage() != null)
                                Toast.makeText(BaseActivity.appContext, messageResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        operations.dismissProgressDialog();
                        if (flag == 1) {
                            EditInfoFragment.getInstance().callAdditionalFragment(false, true, null);
                        } else if (flag == 2) {
                            SpInfoFragment.getInstance().callAdditionalFragment(false, true, null);
                        }
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                // For updates the server's error text is only logged, and the user
                                // always sees the generic error.
                                Toast.makeText(BaseActivity.appContext, getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                                Log.e("update", response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            operations.dismissProgressDialog();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(BaseActivity.appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflates one value row, appends it to the three parallel lists and to the popup, and wires
     * its delete icon.
     */
    private void makeValue(final LinearLayout layoutDynamicView, String hint, String et) {
        LayoutInflater layoutInflater = (LayoutInflater) BaseActivity.appContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View addView = layoutInflater.inflate(R.layout.question_option, null);
        final RelativeLayout relativeLayout = (RelativeLayout) addView.findViewById(R.id.relativeLayout);
        final EditText editText = (EditText) addView.findViewById(R.id.etQuestionOption);
        final ImageView imageViewDelete = (ImageView) addView.findViewById(R.id.ivDelete);
        editText.setHint(hint);
        // A null or empty text leaves the row blank so that the hint shows.
        if (et != null && !et.equalsIgnoreCase(""))
            editText.setText(et);
        imageViewListAdditionalInfo.add(imageViewDelete);
        relativeLayoutListAdditionalInfo.add(relativeLayout);
        etValueListAdditionalInfo.add(editText);
        // Before this row is counted, the counter equals its index; for example, with two rows the
        // counter is 2 and the new icon is at index 2.
        imageViewListAdditionalInfo.get(countAdditionalInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView imageView = (ImageView) v;
                // The index is looked up at click time rather than captured, because earlier
                // deletions shift later rows; after deleting row 0 of three, the old row 2 is
                // found at index 1.
                int index = imageViewListAdditionalInfo.indexOf(imageView);
                relativeLayoutListAdditionalInfo.get(index).removeView(etValueListAdditionalInfo.get(index));
                relativeLayoutListAdditionalInfo.get(index).removeView(imageViewListAdditionalInfo.get(index));
                layoutDynamicView.removeView(relativeLayoutListAdditionalInfo.get(index));

                // The same index is removed from all three lists and the counter is decremented,
                // so the lists stay aligned with each other and with the count.
                relativeLayoutListAdditionalInfo.remove(index);
                etValueListAdditionalInfo.remove(index);
                imageViewListAdditionalInfo.remove(index);
                countAdditionalInfo--;
            }
        });

        // Focus moves to the new row so the user can type in it at once.
        editText.requestFocus();
        layoutDynamicView.addView(relativeLayoutListAdditionalInfo.get(countAdditionalInfo));
        countAdditionalInfo++;
    }

    /**
     * Returns the model last set by setKeyModel or rebuilt by saveJson after a confirmed submit.
     */
    public KeyModel getKeyModel() {
        return keyModel;
    }

    /**
     * Must be called before onCreateView so the popup opens prefilled with this model's title and
     * values.
     */
    public void setKeyModel(KeyModel keyModel) {
        this.keyModel = keyModel;
    }

    /**
     * 0 sends a new entry and 1 sends an update when the user confirms.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
